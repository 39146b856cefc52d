/*
 * Hosts a login wizard: a child container holds either a phone-number page or a username page,
 * chosen from the init parameters, above a row of social login buttons. Every child page change
 * goes through getFragmentTransaction for slide animations. Changes made after creation also pass
 * through scheduleTransaction, which queues them while the fragment is detached or its child
 * manager has saved state; onStart and onResume then run the queue. Back handling first pops the
 * child back stack, and leaves the wizard through the activity's back stack once only the base
 * page remains. The skip callback puts the username page on the child back stack under its TAG,
 * which isUsernamePageFromSkip later reads.
 */
package com.sellarel.jlimomapprototype.fragment.profile.loginwizard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentTransaction
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.Auth
import com.sellarel.jlimomapprototype.R
import com.sellarel.jlimomapprototype.activity.profile.IProfileActivity
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivity
import com.sellarel.jlimomapprototype.appdata.AppState
import com.sellarel.jlimomapprototype.font.RobotoTypefaceManager
import com.sellarel.jlimomapprototype.fragment.IBackButtonHandler
import com.sellarel.jlimomapprototype.fragment.profile.AbstractProfileFragment
import com.sellarel.jlimomapprototype.fragment.profile.ProfileFragmentFactory
import com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.phonenumberlogin.PhoneNumberWizardLoginPage
import com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.usernamelogin.UsernameLoginWizardPage
import com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment.ProfileEditorFragment
import com.sellarel.jlimomapprototype.utils.DisplayUtils
import com.sellarel.jlimomapprototype.view.TrButton
import com.sellarel.ws.obj.OAuthProviderType
import com.sellarel.ws.obj.param.Ws_ForgotPasswordParam

/**
 * requestForgotPassword is passed unchanged to every username page built here, both the first one
 * in onCreateView and the one added by a skip.
 */
class LoginWizardFragment(private val requestForgotPassword: (String, Ws_ForgotPasswordParam.RestorType) -> Unit) : AbstractProfileFragment(), IBackButtonHandler, ILoginWizardFragment {

    private var presenter: ILoginWizardFragmentPresenter? = null
    /**
     * The container that onCreateView fills with social buttons; hideSocialMediaIcons and
     * showSocialMediaIcons toggle it as a whole.
     */
    private var socialWrapper: LinearLayout? = null
    /**
     * Each button field is overwritten every time its builder runs, so it holds the most recently
     * built button.
     */
    private var googleButton: TrButton? = null
    private var facebookButton: TrButton? = null
    private var appleButton: TrButton? = null
    /**
     * Deferred child transactions, run in insertion order by runPendingTransactionsIfAny.
     */
    private val pendingTransactions = mutableListOf<() -> Unit>()

    // Runs the action now, or queues it while the fragment is detached or its state is saved.
    private fun scheduleTransaction(tag: String?, action: () -> Unit) {
        // The queued wrapper checks isAdded and isRemoving again when it runs, because by then the
        // fragment may be leaving, and running the action would then act on a dead child manager.
        if (!isAdded) {
            pendingTransactions.add {
                try {
                    if (isAdded && !isRemoving) action()
                } catch (t: Throwable) {
                    // ignore
                }
            }
            return
        }
        // Committing a transaction after the state is saved throws IllegalStateException, so the
        // action waits for onStart or onResume instead.
        if (childFragmentManager.isStateSaved) {
            pendingTransactions.add {
                try {
                    if (isAdded && !isRemoving) action()
                } catch (t: Throwable) {
                    // ignore
                }
            }
            return
        }
        try {
            action()
        } catch (t: Throwable) {
            // ignore
        }
    }

    /**
     * The list is copied and cleared before any task runs. A task that queues again, for example
     * because the state is still saved, then adds to the fresh list rather than the one being
     * iterated, which avoids a ConcurrentModificationException.
     */
    private fun runPendingTransactionsIfAny() {
        if (pendingTransactions.isNotEmpty()) {
            val copy = ArrayList(pendingTransactions)
            pendingTransactions.clear()
            for (task in copy) {
                try {
                    task()
                } catch (t: Throwable) {
                    // ignore
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_login_wizard, container, false)
        setHasOptionsMenu(true)
        // The lookups by tag stop a second base page from being added when the child manager
        // already restored one, for example after recreation.
        if (AppState.getInitParameters(context).isEnablePhoneNumLogin) {
            if (childFragmentManager.findFragmentByTag(PhoneNumberWizardLoginPage.TAG) == null) {
                val phoneNumberLoginFragment = ProfileFragmentFactory.getPhoneNumberLoginFragment(
                        this, loginFragmentCallback)
                // The base page is added without addToBackStack, so popping the child back stack
                // can never remove it; back from it leaves the wizard instead.
                getFragmentTransaction()?.add(R.id.fragment_login_wizard_container, phoneNumberLoginFragment,
                        phoneNumberLoginFragment.fragmentTag)?.commit()
            }
        } else {
            // The username page is only the default when neither page exists yet, so a restored
            // phone page is kept even when phone login is now disabled.
            if (childFragmentManager.findFragmentByTag(UsernameLoginWizardPage.TAG) == null && childFragmentManager
                            .findFragmentByTag(PhoneNumberWizardLoginPage.TAG) == null) {
                val usernameLoginFragment = ProfileFragmentFactory.getUsernameLoginFragment(this, loginFragmentCallback, requestForgotPassword)
                getFragmentTransaction()?.add(R.id.fragment_login_wizard_container, usernameLoginFragment,
                        usernameLoginFragment.fragmentTag)?.commit()
            }
        }

        // Buttons are appended in the order Facebook, Google, Apple. Google is always added,
        // Facebook depends on an init flag, and Apple needs an APPLE key in the oauth map.
        socialWrapper = view.findViewById<View>(R.id.social_media_wrapper) as LinearLayout
        if(context != null && AppState.getInitParameters(context).isMobileShowFacebookLogin) {
            socialWrapper?.addView(addFacebookActionButton("LOG IN", onClickListener))
        }
        socialWrapper?.addView(addGoogleActionButton("LOG IN", onClickListener))

        val oauth = AppState.getInitParameters(context).oauth
        if(oauth != null && oauth.containsKey(OAuthProviderType.APPLE)) {
            socialWrapper?.addView(addAppleActionButton(onClickListener))
        }

        presenter = LoginWizardFragmentPresenter(this)
        // The back toolbar button is shown while the wizard is open; handleBackButton resets it on
        // exit.
        if (activity != null && activity is IProfileActivity) {
            val activity = activity as IProfileActivity
            activity.setBackToolbarButtonVisible(true)
        }
        return view
    }

    override fun onBackButtonPressed(): Boolean {
        return false
    }

    override fun handleBackButton(): Boolean {
        if (activity != null) {
            // A visible profile editor in the activity's manager takes the back press first and is
            // popped off before any wizard page is touched.
            if (requireActivity().supportFragmentManager.findFragmentByTag(ProfileEditorFragment.TAG) != null &&
                    requireActivity().supportFragmentManager.findFragmentByTag(ProfileEditorFragment.TAG)!!.isVisible) {
                requireActivity().supportFragmentManager.popBackStack()
                return true
            }
            // Example: the phone page is the base, and a skip replaces it with the username page
            // under that page's TAG. The child list then holds one page, but
            // isUsernamePageFromSkip is true, so control reaches the loop below. Popping there
            // reverses the replace and shows the phone page again.
            val fragments = childFragmentManager.fragments
            // With one child page or none, back leaves the wizard, unless that page is the username
            // page a skip brought. The toolbar back button stays visible only when a profile is
            // not required for work.
            if (fragments.size <= 1 && !isUsernamePageFromSkip()) {
                if (activity != null && activity is IProfileActivity) {
                    val profileActivity = activity as IProfileActivity
                    profileActivity.setBackToolbarButtonVisible(!AppState.getInitParameters(activity).isRequireProfileForWork)
                    requireActivity().supportFragmentManager.popBackStack()
                }
                return true
            }
            // Only the first visible page matters. popBackStackImmediate pops synchronously and
            // reports whether anything was popped; false means only the base page was showing, so
            // the wizard is left through the activity.
            for (fragment in fragments) {
                if (fragment == null) continue
                if (fragment.isVisible) {
                    val isSuccess = childFragmentManager.popBackStackImmediate()
                    if (!isSuccess) {
                        val profileActivity = activity as IProfileActivity
                        profileActivity.setBackToolbarButtonVisible(!AppState.getInitParameters(activity).isRequireProfileForWork)
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                    return true
                }
            }
        }
        // Reached when there is no activity or no visible child page, letting the caller handle
        // the press.
        return false
    }

    /** True while the username page that a skip brought is shown; back returns to the page skipped. */
    fun isUsernamePageFromSkip(): Boolean {
        // Only the top entry is read. Entries get their names from addToBackStack in
        // nextLoginMethod (username TAG) and processPhoneNumberLogin (phone TAG).
        val backStackCount = childFragmentManager.backStackEntryCount
        return backStackCount > 0 &&
                childFragmentManager.getBackStackEntryAt(backStackCount - 1).name == UsernameLoginWizardPage.TAG
    }

    override fun setKeyboardVisible(keyboardVisible: Boolean) {}
    override fun openCreateProfilePage() {}

    /**
     * GONE also removes the buttons' space from the layout, not just their drawing.
     */
    override fun hideSocialMediaIcons() {
        socialWrapper?.visibility = View.GONE
    }

    override fun showSocialMediaIcons() {
        socialWrapper?.visibility = View.VISIBLE
    }

    override fun getFragmentTag(): String {
        return TAG
    }

    /**
     * Running the queue in both onStart and onResume lets queued work run at the first chance; the
     * second call finds the list empty.
     */
    override fun onResume() {
        super.onResume()
        setTitle("Login")
        runPendingTransactionsIfAny()
    }

    override fun onStart() {
        super.onStart()
        runPendingTransactionsIfAny()
    }

    /**
     * Sends a phone number to the wizard. Any username page is removed; then either the visible
     * phone page gets the number, or a new phone page is pushed.
     */
    fun processPhoneNumberLogin(phoneNumber: String?) {
        var fragment = childFragmentManager.findFragmentByTag(UsernameLoginWizardPage.TAG)
        if (fragment != null && fragment is UsernameLoginWizardPage) {
            val usernameFragment = fragment as UsernameLoginWizardPage
            // Removed without a back stack entry, so back does not bring the username page back.
            // Because it is scheduled, the removal may happen after the lookups below.
            scheduleTransaction("remove-username") {
                childFragmentManager.beginTransaction().remove(usernameFragment).commit()
            }
        }

        fragment = childFragmentManager.findFragmentByTag(PhoneNumberWizardLoginPage.TAG)
        if (fragment != null && fragment is PhoneNumberWizardLoginPage) {
            val phoneNumberLoginWizardPage = fragment as PhoneNumberWizardLoginPage
            // A phone page that exists but is not visible does not get the number; a fresh page
            // carrying it is pushed on top instead.
            if(phoneNumberLoginWizardPage.isVisible) {
                phoneNumberLoginWizardPage.processPhoneNumber(phoneNumber)
                return
            }
        }

        val phoneNumberLoginWizardPage = PhoneNumberWizardLoginPage.getInstance(phoneNumber)
        // A page opened this way hides its skip options button.
        phoneNumberLoginWizardPage.showSkipOptionsButton(false)
        val frag = phoneNumberLoginWizardPage
        scheduleTransaction("add-phone-fragment") {
            // Tagged so the visible-page lookup above finds it next time.
            getFragmentTransaction()?.add(R.id.fragment_login_wizard_container, frag, PhoneNumberWizardLoginPage.TAG)
                    ?.addToBackStack(PhoneNumberWizardLoginPage.TAG)?.commit()
        }
    }

    /**
     * Handed to the pages by ProfileFragmentFactory; a skip from any page leads to
     * nextLoginMethod.
     */
    private val loginFragmentCallback = object : LoginFragmentCallback {
        override fun skipCurrentLoginMethod() {
            nextLoginMethod()
        }

        // Assumes the host activity is a ProfileActivity; any other host throws.
        override fun openNewProfileFragment() {
            (activity as ProfileActivity?)!!.openCreateProfilePage()
        }
    }

    /**
     * Replaces the container with a username page on a back stack entry named
     * UsernameLoginWizardPage.TAG, which isUsernamePageFromSkip and handleBackButton depend on.
     * When a username page already exists, nothing changes.
     */
    private fun nextLoginMethod(): Boolean {
        if (childFragmentManager.findFragmentByTag(UsernameLoginWizardPage.TAG) == null) {
            val usernameLoginFragment = ProfileFragmentFactory.getUsernameLoginFragment(this, loginFragmentCallback, requestForgotPassword)
            scheduleTransaction("replace-username") {
                getFragmentTransaction()?.replace(R.id.fragment_login_wizard_container, usernameLoginFragment,
                        usernameLoginFragment.fragmentTag)?.addToBackStack(UsernameLoginWizardPage.TAG)?.commit()
            }
            return true
        }
        return true
    }

    private fun getFragmentTransaction(): FragmentTransaction? {
        val transaction = childFragmentManager.beginTransaction()
        // The arguments are enter, exit, popEnter and popExit: pages slide in from the right when
        // pushed and back from the left when popped.
        transaction.setCustomAnimations(
                R.anim.fragment_enter_from_right, R.anim.fragment_exit_to_left,
                R.anim.fragment_enter_from_left, R.anim.fragment_exit_to_right)
        return transaction
    }

    /**
     * Home pops the child back stack while it has entries. Otherwise it returns false so the
     * activity handles the item; this pop is asynchronous, unlike the one in handleBackButton.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (childFragmentManager.backStackEntryCount > 0) {
                    childFragmentManager.popBackStack()
                    return true
                }
            }
        }
        return false
    }

    /**
     * Builds a full-width button with a height of 50 and margins of 10 on the sides and bottom,
     * all converted by DisplayUtils.dp2pixel, plus weight 1 so buttons share the row. Clicks go to
     * the shared listener, keyed by the view tag.
     */
    private fun addFacebookActionButton(msg: String?, listener: View.OnClickListener): TrButton? {
        facebookButton = TrButton(context)
        facebookButton?.tag = FACEBOOK_BUTTON_TAG
        facebookButton?.setOnClickListener(listener)
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2pixel(context, 50f)
                .toInt())
        val margin = DisplayUtils.dp2pixel(context, 10f).toInt()
        params.setMargins(margin, 0, margin, margin)
        facebookButton?.layoutParams = params
        val facebookTypeface = RobotoTypefaceManager.obtainTypeface(context, 6)
        facebookButton?.setTrText(msg)
        // Reads back the same params object that was just set, so only the weight changes.
        val params1 = facebookButton?.layoutParams as LinearLayout.LayoutParams?
        params1!!.weight = 1f
        facebookButton?.layoutParams = params1
        facebookButton?.isAllCaps = false
        facebookButton?.setTextAppearance(context, R.style.ButtonStyle_ActionButton_Text)
        facebookButton?.typeface = facebookTypeface
        facebookButton?.setBackgroundResource(R.drawable.selector_button_background_facebook)
        val facebookLogo = resources.getDrawable(R.drawable.facebook_icon)
        // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the logo
        // would have zero size; here it is 85 by 85 pixels.
        facebookLogo.setBounds(0, 0, 85, 85)
        facebookButton?.setCompoundDrawables(facebookLogo, null, null, null)
        return facebookButton
    }

    /**
     * Same layout as the Facebook button, with a Google background and a 90 by 90 pixel logo.
     */
    private fun addGoogleActionButton(msg: String?, listener: View.OnClickListener): TrButton? {
        googleButton = TrButton(context)
        googleButton?.tag = GOOGLE_BUTTON_TAG
        googleButton?.setOnClickListener(listener)
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2pixel(context, 50f)
                .toInt())
        val margin = DisplayUtils.dp2pixel(context, 10f).toInt()
        params.setMargins(margin, 0, margin, margin)
        googleButton?.layoutParams = params
        val facebookTypeface = RobotoTypefaceManager.obtainTypeface(context, 6)
        val params1 = googleButton?.layoutParams as LinearLayout.LayoutParams?
        params1!!.weight = 1f
        googleButton?.layoutParams = params1
        googleButton?.setTrText(msg)
        googleButton?.isAllCaps = false
        googleButton?.setTextAppearance(context, R.style.ButtonStyle_ActionButton_Text)
        googleButton?.typeface = facebookTypeface
        googleButton?.setBackgroundResource(R.drawable.selector_button_background_google)
        val googleLogo = resources.getDrawable(R.drawable.btn_google_light_normal)
        googleLogo.setBounds(0, 0, 90, 90)
        googleButton?.setCompoundDrawables(googleLogo, null, null, null)
        return googleButton
    }

    /**
     * Unlike the other builders, the caption is fixed as "LOG IN" instead of being passed in.
     */
    private fun addAppleActionButton(listener: View.OnClickListener): TrButton? {
        appleButton = TrButton(context)
        appleButton?.tag = APPLE_BUTTON_TAG
        appleButton?.setOnClickListener(listener)
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2pixel(context, 50f)
                .toInt())
        val margin = DisplayUtils.dp2pixel(context, 10f).toInt()
        params.setMargins(margin, 0, margin, margin)
        appleButton?.layoutParams = params
        val facebookTypeface = RobotoTypefaceManager.obtainTypeface(context, 6)
        val params1 = appleButton?.layoutParams as LinearLayout.LayoutParams?
        params1!!.weight = 1f
        appleButton?.setLayoutParams(params1)
        appleButton?.setTrText("LOG IN")
        appleButton?.setTypeface(facebookTypeface)
        appleButton?.setTextAppearance(context, R.style.ButtonStyle_ActionButton_Text)
        val appleLogo = resources.getDrawable(R.drawable.apple_icon)
        appleLogo.setBounds(0, 0, 90, 90)
        appleButton?.setBackgroundResource(R.drawable.selector_button_background_apple)
        appleButton?.setCompoundDrawables(appleLogo, null, null, null)
        return appleButton
    }

    /**
     * The click is routed by the view's tag. Facebook asks for the public_profile and email read
     * permissions. Google starts the sign-in intent built from the activity's mGoogleApiClient.
     * Apple is passed to ProfileActivity.
     */
    private val onClickListener = View.OnClickListener { v ->
        if (FACEBOOK_BUTTON_TAG == v.tag) {
            (LoginManager.getInstance()).logInWithReadPermissions(activity!!, mutableListOf("public_profile", "email"))
        } else if (GOOGLE_BUTTON_TAG == v.tag) {
            val signInIntent: Intent = (Auth.GoogleSignInApi).getSignInIntent((activity as IProfileActivity?)!!.mGoogleApiClient)
            // Started from the activity, so the result arrives in the activity's onActivityResult
            // under RC_SIGN_IN, not in this fragment.
            requireActivity().startActivityForResult(signInIntent, RC_SIGN_IN)
        } else if (APPLE_BUTTON_TAG == v.tag) {
            (activity as ProfileActivity?)!!.handleAppleLogin()
        }
    }

    override fun hideKeyboard() {

    }

    /**
     * Implemented by loginFragmentCallback and given to the child pages so they can ask the wizard
     * to skip or to open profile creation.
     */
    interface LoginFragmentCallback {
        fun skipCurrentLoginMethod()
        fun openNewProfileFragment()
    }

    companion object {
        /**
         * Returned by getFragmentTag, so hosts can look the wizard up by this name.
         */
        val TAG = LoginWizardFragment::class.java.canonicalName
        /**
         * The request code that marks the Google sign-in result when it comes back to the
         * activity.
         */
        protected const val RC_SIGN_IN = 8888
        private const val FACEBOOK_BUTTON_TAG = "FACEBOOK-BUTTON-TAG"
        private const val GOOGLE_BUTTON_TAG = "GOOGLE-BUTTON-TAG"
        private const val APPLE_BUTTON_TAG = "APPLE-BUTTON-TAG"
    }
}
