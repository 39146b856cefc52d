/*
 * Keeps the editor's mode and redraws the whole view from it and the view's cached profile in
 * render. Render runs on resume, when the buttons change the mode, and after a save or an
 * activation succeeds. The create/update button either turns read-only into editing, or validates
 * the fields and saves the profile through ProfileUtils. For a new profile it first shows the
 * terms dialog when the init params ask for it. After a first save, the presenter stores the
 * login, adds any company account passed in and requests activation, and the code typed into the
 * activation view finishes it. Gratuity changes are saved at once.
 */
package com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.sellarel.jlimomapprototype.appdata.AppState
import com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment.ProfileEditorContract.View.InputErrorType
import com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment.ProfileEditorFragment.ProfileEditorState
import com.sellarel.jlimomapprototype.utils.CompanyAccountUtils
import com.sellarel.jlimomapprototype.utils.DeviceUtils
import com.sellarel.jlimomapprototype.utils.EHailProfileUtil
import com.sellarel.jlimomapprototype.utils.GsonUtils
import com.sellarel.jlimomapprototype.utils.ProfileUtils
import com.sellarel.jlimomapprototype.utils.ValidationUtils
import com.sellarel.jlimomapprototype.utils.state.JsonRpcState
import com.sellarel.ws.obj.Ws_Base
import com.sellarel.ws.obj.Ws_InitParam
import com.sellarel.ws.obj.param.Ws_GetProfileInfoParam
import com.sellarel.ws.obj.payment.account.Ws_AddAccountWithEmailVerificationResult
import com.sellarel.ws.obj.profile.Ws_EhailProfile
import com.sellarel.ws.obj.profile.Ws_Profile
import javax.inject.Inject

/**
 * Drives the profile editor: a new profile is typed in and created (with a username and password
 * to sign in with later), the signed-in profile is shown read-only, edited and saved, and a
 * profile that is not active yet is activated with the code the server texts.
 */
class ProfileEditorFragmentPresenter @Inject constructor(
    private val view: ProfileEditorContract.View,
    private val context: Context,
    private val initParam: Ws_InitParam
) : ProfileEditorContract.Presenter {

    /**
     * Starts as NEW_PROFILE. setProfileFragmentState replaces it without redrawing, so the view
     * only changes at the next render.
     */
    override var profileEditorFragmentState: ProfileEditorState = ProfileEditorState.NEW_PROFILE
        private set

    /** Opened for editing: leaving the edit closes the editor instead of showing the profile. */
    private var initialModeEdit = false
    private var debugMode = false
    private var acctDispName: String? = null
    /**
     * The e-mail and phone number to prefill into a new profile's fields on its first render. A
     * null value leaves that field as it is.
     */
    private var custEmail: String? = null
    private var custPhoneNumber: String? = null
    /**
     * Set on the first render and never cleared. Switching to editing keeps the values that
     * read-only mode showed, while going back to read-only refills them from the cached profile
     * and drops any edits.
     */
    private var fieldsFilled = false
    /**
     * Moves loadEhailProfile's result onto the main looper before it reaches the view.
     */
    private val handler = Handler(Looper.getMainLooper())

    private companion object {
        /** The percentages offered, as the ride rating dialog offers them. */
        val GRATUITY_OPTIONS = intArrayOf(10, 15, 20)
    }

    override fun setProfileFragmentState(state: ProfileEditorState) {
        profileEditorFragmentState = state
    }

    override fun setInitialModeEdit() {
        initialModeEdit = true
    }

    override fun setAcctDispName(acctDispName: String?) {
        this.acctDispName = acctDispName
    }

    /** The editor has no use for the account's verification code. */
    override fun setAcctVerificationCode(acctVerificationCode: String?) {}

    override fun setCustEmail(email: String?) {
        custEmail = email
    }

    override fun setCustPhoneNumber(phoneNumber: String?) {
        custPhoneNumber = phoneNumber
    }

    override fun setDebugMode(debugMode: Boolean) {
        this.debugMode = debugMode
    }

    override fun onResumeFragment() {
        render()
    }

    /**
     * Makes a deep copy by serialising the profile to JSON with Gson and parsing it back. Only
     * fields that Gson serialises survive the copy.
     */
    private fun copyOf(profile: Ws_Profile) = GsonUtils.fromJson(GsonUtils.toJson(profile), Ws_Profile::class.java)

    private fun isNewProfile() = profileEditorFragmentState == ProfileEditorState.NEW_PROFILE

    /** A new profile signs in with its e-mail, or with a username when the e-mail is not the login. */
    private fun isUsernameNeeded() = isNewProfile() && !initParam.isUseEmailAsLogin

    /**
     * Sets every field, visibility and button title from the mode and the cached profile, so it
     * can run after any change.
     */
    private fun render() {
        val profile = view.getCashedProfile()
        val state = profileEditorFragmentState
        val readOnly = state == ProfileEditorState.READ_ONLY
        // Fields open for typing are filled once and then keep what the user typed.
        val fillFields = readOnly || !fieldsFilled
        fieldsFilled = true
        // In NEW_PROFILE the cached profile is ignored, and only the e-mail and phone number
        // passed in are prefilled.
        if (fillFields && isNewProfile()) {
            custEmail?.let { view.setEmailAddress(it) }
            custPhoneNumber?.let { view.setPhoneNumber(it) }
        } else if (fillFields && profile != null) {
            // Null profile fields become empty text, so values left from an earlier render are
            // overwritten.
            view.setFirstName(profile.nameFirst ?: "")
            view.setLastName(profile.nameLast ?: "")
            view.setEmailAddress(profile.email ?: "")
            view.setPhoneNumber(profile.phoneNumber ?: "")
        }
        view.enableFirstLastNameViewEditorMode(!readOnly)
        view.enableEmailViewEditorMode(!readOnly)
        view.enablePhoneNumberViewEditorMode(!readOnly)
        view.showUsernameView(isUsernameNeeded())
        view.enableUsernameViewEditorMode(isUsernameNeeded())
        view.showPasswordConfirmPassword(isNewProfile())
        view.showPasswordConfirmPasswordViews(isNewProfile())
        // A signed-in profile keeps a default gratuity for its rides; the company may fix it.
        val signedInProfile = if (!isNewProfile() && profile != null && profile.custId > 0) profile else null
        view.showGratuityView(signedInProfile != null)
        if (signedInProfile != null) {
            val useDefault = initParam.isCustMobAppDisableChangeOfGratuityAndUseDefaultValue
            // The profile stores the gratuity as a fraction, shown as a whole percent: 0.15
            // becomes Math.round(15.0) = 15. A value of zero or less, or a locked setting, falls
            // back to the company default.
            val gratuity = if (useDefault || signedInProfile.defaultGratuityPct <= 0) initParam.custMobAppDefaultGratuity
                else Math.round(signedInProfile.defaultGratuityPct * 100).toInt()
            view.setupGratuityView(useDefault, GRATUITY_OPTIONS, gratuity)
        }
        view.setCreateUpdateButtonTitle(
            when (state) {
                ProfileEditorState.READ_ONLY -> "Edit"
                ProfileEditorState.NEW_PROFILE -> "Create"
                else -> "Save"
            }
        )
        // Asks the view, so render leaves the button hidden while the activation view is on
        // screen.
        view.showCreateUpdateButton(!view.isActivationViewOnScreen())
        view.setCancelEditorButtonTitle("Cancel")
        // Cancel is offered only while editing. NEW_PROFILE and READ_ONLY have none.
        view.showCancelButton(state == ProfileEditorState.EDIT_PROFILE)
        view.showOptionsMenu(readOnly)
        // Offered only in read-only mode, for a saved profile the server still marks inactive.
        view.showActivateProfileButton(readOnly && profile != null && profile.custId > 0 && !profile.isActive)
        if (debugMode && profile != null && profile.custId > 0) {
            view.showDebugView(profile)
        }
        // This runs on every read-only render, so each resume and each save starts another e-hail
        // fetch when AppState.isMedi holds.
        if (readOnly && profile != null && profile.custId > 0 && AppState.isMedi(context)) {
            loadEhailProfile(profile)
        }
    }

    private fun loadEhailProfile(profile: Ws_Profile) {
        // Fetches by device id and custId. Any state other than Success is dropped without a
        // message.
        EHailProfileUtil().getEHailProfile(Ws_GetProfileInfoParam(DeviceUtils.getDeviceId(context), profile.custId)) { state ->
            if (state is JsonRpcState.Success) {
                handler.post { view.storeEhailProfile(state.data as Ws_EhailProfile) }
            }
        }
    }

    /**
     * Read-only: starts editing. Otherwise checks the fields and creates or saves the profile.
     */
    override fun createUpdateButtonClick() {
        // In read-only mode the press only switches to editing, with no validation or save.
        if (profileEditorFragmentState == ProfileEditorState.READ_ONLY) {
            profileEditorFragmentState = ProfileEditorState.EDIT_PROFILE
            render()
            return
        }
        // All errors are gathered first, so the view can mark every bad field in one pass.
        val errors = checkInput()
        if (errors.isNotEmpty()) {
            view.showUIInputProblems(errors)
            return
        }
        view.clearAllInputFieldsErrors()
        val cached = view.getCashedProfile()
        // The cached profile is changed only once the server has taken the change.
        val profile = if (!isNewProfile() && cached != null) copyOf(cached) else Ws_Profile()
        profile.nameFirst = view.getFirstName().trim()
        profile.nameLast = view.getLastName().trim()
        profile.email = view.getEmailAddress().trim()
        // The phone number is taken as typed, without the trim the other fields get.
        profile.phoneNumber = view.getPhoneNumber()
        // If the user declines the terms, nothing is saved, because onCancel does nothing.
        if (isNewProfile() && initParam.isShowTermsAndConditions) {
            view.showAgreementDialog(profile, object : ProfileEditorFragment.UserAgreementDialogListener {
                override fun onOk(profile: Ws_Profile) {
                    // Agreement is recorded on the profile before it is sent.
                    profile.isChargeAgree = true
                    saveProfile(profile)
                }

                override fun onCancel() {}
            })
        } else {
            saveProfile(profile)
        }
    }

    /**
     * Runs the checks in a fixed order and returns every failure, or an empty list when all pass.
     * The username and password checks run only for a new profile.
     */
    private fun checkInput(): List<InputErrorType> {
        val errors = mutableListOf<InputErrorType>()
        if (view.getFirstName().isBlank()) errors.add(InputErrorType.FIRST_NAME)
        if (view.getLastName().isBlank()) errors.add(InputErrorType.LAST_NAME)
        if (!view.isValidPhoneNumber()) errors.add(InputErrorType.PHONE_NUM)
        val email = view.getEmailAddress().trim()
        // A blank e-mail is an error only when it is the login or the company requires it. A
        // non-blank e-mail must pass the format check.
        if (email.isEmpty()) {
            if (initParam.isUseEmailAsLogin || initParam.isEmailReq) errors.add(InputErrorType.EMAIL_EMPTY)
        } else if (!ValidationUtils.isEmailValid(email)) {
            errors.add(InputErrorType.EMAIL_INVALID)
        }
        if (isNewProfile()) {
            if (isUsernameNeeded() && view.getUserName().isBlank()) errors.add(InputErrorType.USERNAME)
            val password = view.getPassword()
            // Length is checked untrimmed and the cases exclude each other: "" gives
            // PASSWORD_EMPTY, "abc" gives PASSWORD_TOO_SHORT, and "abcd" passes.
            when {
                password.isEmpty() -> errors.add(InputErrorType.PASSWORD_EMPTY)
                password.length < 4 -> errors.add(InputErrorType.PASSWORD_TOO_SHORT)
            }
            when {
                view.getConfirmationPassword().isEmpty() -> errors.add(InputErrorType.CONF_PASSWORD_EMPTY)
                view.getConfirmationPassword() != password -> errors.add(InputErrorType.CONF_PASSWORD)
            }
        }
        return errors
    }

    private fun saveProfile(profile: Ws_Profile) {
        // Read before the request: a custId of 0 or less means the server has not created this
        // profile yet, and the success path relies on this flag.
        val isNew = profile.custId <= 0
        // The login is read now, while the form still shows it. When no username field is used,
        // the e-mail serves as the username.
        val username = if (isUsernameNeeded()) view.getUserName().trim() else profile.email
        val password = view.getPassword()
        view.showProgressBar("Saving profile")
        ProfileUtils.saveProfile(context, profile, null, object : ProfileUtils.SaveProfileCallback {
            override fun onSuccess(savedProfile: Ws_Profile, alertMessage: String?) {
                view.hideProgressBar()
                // The server's copy replaces the cache before render reads it.
                view.cacheProfile(savedProfile)
                // Only a first save sets up the login, the account and activation.
                if (isNew) {
                    onProfileCreated(savedProfile, username, password)
                }
                // Every successful save ends in read-only mode, whether the profile is new or
                // edited.
                profileEditorFragmentState = ProfileEditorState.READ_ONLY
                render()
                if (!alertMessage.isNullOrEmpty()) {
                    view.showDialogMessage("", alertMessage)
                } else {
                    view.showToastMessage("Profile saved", Toast.LENGTH_SHORT)
                }
            }

            override fun onError(msg: String?, errorType: Ws_Base.ErrorType?) {
                view.hideProgressBar()
                // The number belongs to a profile already: its owner signs in with it instead.
                if (isNew && errorType == Ws_Base.ErrorType.PHONE_NUMBER_ALREADY_EXIST) {
                    view.openSignInPhoneNumberFragment(profile)
                } else {
                    view.showDialogMessage("Error", msg ?: "Could not save the profile")
                }
            }
        })
    }

    /**
     * A created profile gets its login, the account and the social sign-in it was made for, and its
     * activation code.
     */
    private fun onProfileCreated(profile: Ws_Profile, username: String?, password: String) {
        // The login, account and activation requests start without waiting on one another. Each
        // failure shows its own dialog and stops none of the others.
        view.connectSocialSignIn()
        ProfileUtils.saveUsernamePassword(context, profile, username, password, null, object : ProfileUtils.SaveUsernamePasswordCallback {
            override fun onSuccess(serverMessage: String?) {}
            override fun onError(msg: String?) {
                view.showDialogMessage("Error", msg ?: "Could not save the username and password")
            }
        })
        // Runs only when an account id was passed in through setAcctDispName.
        acctDispName?.let { accountId ->
            CompanyAccountUtils.addAccountWithEmailVerification(context, profile.custId, accountId,
                object : CompanyAccountUtils.AddAccountWithEmailVerificationCallback {
                    override fun onSuccess(result: Ws_AddAccountWithEmailVerificationResult?) {}
                    override fun onError(mssg: String?) {
                        view.showDialogMessage("Error", "Could not add account $accountId ${mssg ?: ""}")
                    }
                })
        }
        // Skipped when the server already created the profile as active.
        if (!profile.isActive) {
            ProfileUtils.reqProfileActivation(context, profile, object : ProfileUtils.ReqProfileActivationCallback {
                override fun onSuccess(isActive: Boolean, isActivationCodeSent: Boolean) {
                    // If the server reports the profile as active, nothing more is shown.
                    if (!isActive) {
                        showProfileActivationView(true)
                        if (isActivationCodeSent) view.activationCodeHasBeenSent()
                    }
                }

                override fun onError(msg: String?, errorType: Ws_Base.ErrorType?) {
                    view.showDialogMessage("Error", msg ?: "Could not send the activation code")
                }
            })
        }
    }

    /**
     * Going back to read-only discards the edits, because render refills the fields from the
     * cached profile.
     */
    override fun onCancelButtonClick() {
        view.clearAllInputFieldsErrors()
        if (initialModeEdit) {
            view.finishProfileActivity()
            return
        }
        profileEditorFragmentState = ProfileEditorState.READ_ONLY
        render()
    }

    /**
     * The gratuity becomes the profile's default for new rides.
     */
    override fun changeGratuity(gratuity: Double) {
        // Does nothing without a cached profile. Otherwise it saves the changed gratuity on a copy
        // and does not re-render, so the view keeps the chosen value.
        val cached = view.getCashedProfile() ?: return
        val profile = copyOf(cached)
        profile.defaultGratuityPct = gratuity
        // No progress bar is shown. The save runs in the background, and only a failure is
        // reported.
        ProfileUtils.saveProfile(context, profile, null, object : ProfileUtils.SaveProfileCallback {
            override fun onSuccess(savedProfile: Ws_Profile, alertMessage: String?) = view.cacheProfile(savedProfile)
            override fun onError(msg: String?, errorType: Ws_Base.ErrorType?) {
                view.showDialogMessage("Error", msg ?: "Could not save the gratuity")
            }
        })
    }

    /**
     * Swaps the profile info for the code entry view and back. When the code view closes, the
     * activate button returns only for a saved, inactive profile.
     */
    override fun showProfileActivationView(show: Boolean) {
        view.showProfileActivationCodeView(show)
        view.showProfileInfo(!show)
        view.hideCreateUpdateEditButton(show)
        val profile = view.getCashedProfile()
        view.showActivateProfileButton(!show && profile != null && profile.custId > 0 && !profile.isActive)
    }

    override fun sendActivationCode(profile: Ws_Profile?, code: String) {
        // With a null profile there is nothing to activate, so no request is sent and no message
        // shown.
        if (profile == null) return
        view.showProgressBar("Activating profile")
        ProfileUtils.activateProfile(context, profile, code, object : ProfileUtils.ActivateProfileCallback {
            override fun onSuccess() {
                view.hideProgressBar()
                // Marks the given profile active locally instead of fetching it again, then caches
                // it.
                profile.isActive = true
                view.cacheProfile(profile)
                // The code view is closed before render, because render keeps the save button
                // hidden while that view is on screen.
                showProfileActivationView(false)
                render()
                view.showToastMessage("Profile has been activated", Toast.LENGTH_SHORT)
            }

            override fun onError(msg: String?) {
                view.hideProgressBar()
                view.activationFailed()
                view.showDialogMessage("Error", msg ?: "Could not activate the profile")
            }
        })
    }
}
