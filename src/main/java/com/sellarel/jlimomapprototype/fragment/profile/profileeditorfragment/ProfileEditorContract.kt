/*
 * Splits the profile editor into a passive view and a presenter. The view owns the input fields,
 * the cached profile, every dialog and every navigation step. The presenter keeps the editor's
 * mode and decides what shows. The presenter reads the form through the getters and fills it
 * through the setters. It stores each profile the server returns with cacheProfile, and later
 * reads it back with getCashedProfile.
 */
package com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment

import com.sellarel.jlimomapprototype.dialog.ProfileConfirmFieldsDialog
import com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment.ProfileEditorFragment.ProfileEditorState
import com.sellarel.ws.obj.profile.Ws_EhailProfile
import com.sellarel.ws.obj.profile.Ws_Profile

/**
 * The profile editor and the presenter that creates, shows, edits and activates the profile.
 */
interface ProfileEditorContract {

    interface View {
        /**
         * Only PASSWORD_TOO_SHORT carries its own text, so the view must cope with a null msg for
         * every other entry.
         */
        enum class InputErrorType(val msg: String?) {
            FIRST_NAME(null), LAST_NAME(null), PHONE_NUM(null), EMAIL_EMPTY(null), EMAIL_INVALID(null), USERNAME(null),
            PASSWORD_EMPTY(null), CONF_PASSWORD(null), PASSWORD_TOO_SHORT("Password must be at least 4 characters"),
            CONF_PASSWORD_EMPTY(null)
        }

        fun getFirstName(): String
        fun setFirstName(firstName: String)
        fun getLastName(): String
        fun setLastName(lastName: String)
        fun getEmailAddress(): String
        fun setEmailAddress(emailAddress: String)
        fun getUserName(): String
        fun setUserName(userName: String)
        fun getPassword(): String
        fun setPassword(password: String)
        fun getConfirmationPassword(): String
        fun setConfirmationPassword(confirmationPassword: String)
        fun getPhoneNumber(): String
        fun setPhoneNumber(phoneNumber: String)
        fun isValidPhoneNumber(): Boolean
        fun getAdditionalSignUpOptions(): Map<String, String?>
        /**
         * Returns the profile last stored by cacheProfile, or null if none is cached yet. The
         * presenter edits copies of it before saving rather than the cached object.
         */
        fun getCashedProfile(): Ws_Profile?
        fun cacheProfile(profile: Ws_Profile)

        fun showProfileInfo(show: Boolean)
        fun showProfileActivationCodeView(isShow: Boolean)
        fun showActivateProfileButton(show: Boolean)
        fun activationFailed()
        fun activationCodeHasBeenSent()
        fun isActivationViewOnScreen(): Boolean
        fun showCreateUpdateButton(show: Boolean)
        /**
         * The presenter passes true to hide the button while the activation code view is up, and
         * false to bring it back.
         */
        fun hideCreateUpdateEditButton(b: Boolean)
        fun setCreateUpdateButtonTitle(title: String)
        fun showCancelButton(show: Boolean)
        fun setCancelEditorButtonTitle(title: String)
        fun showGratuityView(show: Boolean)
        /**
         * The flag locks the choice to the default value. The array holds the percentages offered,
         * and the last argument is the percentage to select, such as 15.
         */
        fun setupGratuityView(isCustMobAppDisableChangeOfGratuityAndUseDefaultValue: Boolean, arrayWithIntValues: IntArray, custMobAppDefaultGratuity: Int)
        fun showUsernameView(show: Boolean)
        fun showPasswordConfirmPassword(show: Boolean)
        fun showPasswordConfirmPasswordViews(show: Boolean)
        fun enableUsernameViewEditorMode(enable: Boolean)
        fun enableFirstLastNameViewEditorMode(enable: Boolean)
        fun enableEmailViewEditorMode(enable: Boolean)
        fun enablePhoneNumberViewEditorMode(enable: Boolean)
        fun showOptionsMenu(show: Boolean)
        fun isOptionsFragmentOnScreen(): Boolean
        fun showDebugView(profile: Ws_Profile)

        /**
         * Takes every failed check in one list, in the order the presenter found them.
         */
        fun showUIInputProblems(inputErrors: List<InputErrorType>)
        fun clearAllInputFieldsErrors()
        fun showEmailViewError(errorMessage: String)
        fun showPhoneNumberViewError(errorMsg: String)
        fun showProgressBar(msg: String)
        fun hideProgressBar()
        fun showDialogMessage(title: String, msg: String)
        /**
         * The second argument takes a Toast duration constant such as Toast.LENGTH_SHORT.
         */
        fun showToastMessage(s: String, lengthShort: Int)
        fun showAgreementDialog(profile: Ws_Profile, callback: ProfileEditorFragment.UserAgreementDialogListener)
        fun showProfileConfirmFieldsDialog(profile: Ws_Profile, callback: ProfileConfirmFieldsDialog.ProfileConfirmDialogListener)

        fun openAddCreditCardFragment()
        /**
         * Opened with the unsaved profile when creating it failed because its phone number already
         * belongs to another profile.
         */
        fun openSignInPhoneNumberFragment(profile: Ws_Profile)
        /** A profile created after a social sign-in that found none gets that social account. */
        fun connectSocialSignIn()
        fun storeEhailProfile(eHailProfile: Ws_EhailProfile)
        fun finishProfileActivity()
    }

    interface Presenter {
        /**
         * The editor's current mode. The presenter starts in NEW_PROFILE.
         */
        val profileEditorFragmentState: ProfileEditorState

        fun setProfileFragmentState(state: ProfileEditorState)
        fun setInitialModeEdit()
        fun setAcctDispName(acctDispName: String?)
        fun setAcctVerificationCode(acctVerificationCode: String?)
        fun setCustEmail(email: String?)
        fun setCustPhoneNumber(phoneNumber: String?)
        fun setDebugMode(debugMode: Boolean)
        /**
         * Redraws the editor from the current mode and the cached profile.
         */
        fun onResumeFragment()
        fun createUpdateButtonClick()
        fun onCancelButtonClick()
        fun changeGratuity(gratuity: Double)
        fun showProfileActivationView(show: Boolean)
        /**
         * A null profile makes the call do nothing.
         */
        fun sendActivationCode(profile: Ws_Profile?, code: String)
    }
}
