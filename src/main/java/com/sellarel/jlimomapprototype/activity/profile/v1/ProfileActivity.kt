/*
 * Runs sign-in and the profile in a single frame. The first page is the login wizard when no
 * stored profile has a custId above 0; otherwise it is the read-only profile editor. Every sign-in
 * path (wizard, Facebook, Google, Apple or another OAuth provider) ends in setProfile, which
 * stores the profile and then either closes the screen with a result or rebuilds the first page. A
 * social account with no profile sends the user to the create page, and the step that connects the
 * account waits in unconnectedSignIn until connectCreatedProfile runs it. At each step, the
 * current custId read from AppState decides whether an account is connected to the signed-in
 * profile or used to sign in.
 */
package com.sellarel.jlimomapprototype.activity.profile.v1

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.GoogleApiClient
import com.sellarel.jlimomapprototype.Config
import com.sellarel.jlimomapprototype.R
import com.sellarel.jlimomapprototype.activity.IProgressActivity
import com.sellarel.jlimomapprototype.activity.PermissionActivity
import com.sellarel.jlimomapprototype.activity.profile.IProfileActivity
import com.sellarel.jlimomapprototype.activity.profile.v1.viewmodel.ProfileActivityViewModel
import com.sellarel.jlimomapprototype.appdata.AppState
import com.sellarel.jlimomapprototype.data.model.NetworkResult
import com.sellarel.jlimomapprototype.di.viewmodel.ViewModelFactory
import com.sellarel.jlimomapprototype.dialog.MessageDialog
import com.sellarel.jlimomapprototype.fragment.IBackButtonHandler
import com.sellarel.jlimomapprototype.fragment.profile.loginwizard.LoginWizardFragment
import com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.usernamelogin.UsernameLoginWizardPage
import com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment.ProfileEditorFragment
import com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment.ProfileEditorFragment.ProfileEditorState
import com.sellarel.jlimomapprototype.utils.DeviceUtils
import com.sellarel.jlimomapprototype.utils.PaymentUtils
import com.sellarel.jlimomapprototype.utils.ProfileUtils
import com.sellarel.jlimomapprototype.utils.database.DbProvider
import com.sellarel.jlimomapprototype.view.ToolbarLayout
import com.sellarel.ws.obj.OAuthProviderType
import com.sellarel.ws.obj.Ws_Base
import com.sellarel.ws.obj.param.Ws_ForgotPasswordParam
import com.sellarel.ws.obj.profile.Ws_Profile
import com.sellarel.ws.obj.profile.Ws_ProfileSignInFBResult
import com.sellarel.ws.obj.profile.Ws_ProfileSignInGoogleResult
import com.sellarel.ws.obj.profile.Ws_ProfileSignInOAuthResult
import dagger.android.AndroidInjection
import javax.inject.Inject
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The profile screen: the login wizard while no profile is signed in, else the profile, with the
 * sign-up editor, the social sign-ins (Facebook, Google, Apple) and password recovery. Started with
 * CHECK_PROFILE_CALLER, it returns RESULT_OK as soon as a profile is signed in.
 */
class ProfileActivity : PermissionActivity(), IProfileActivity, IProgressActivity {

    /**
     * AndroidInjection.inject sets this at the start of onCreate. Because it is lateinit, reading
     * it before then throws.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Created on first access. onCreate first touches it in the forgotPasswordState observer,
     * which runs after injection.
     */
    private val viewModel: ProfileActivityViewModel by ViewModelLazy(
        ProfileActivityViewModel::class, ViewModelStoreLambda(this)::invoke, ViewModelFactoryLambda(this)::invoke,
        ViewModelCreationExtrasLambda(null, this)::invoke
    )

    /** Social sign-in answers arrive on other threads; they come back to the screen through it. */
    val handler = Handler(Looper.getMainLooper())
    var appleAccessToken: String? = null

    private var toolbarLayout: ToolbarLayout? = null
    private var progressLayout: View? = null
    private var optionsDialog: AlertDialog? = null
    /**
     * True when the starter waits for a signed-in profile. setProfile then closes the screen
     * instead of rebuilding it.
     */
    private var isCheckProfileCaller = false
    /**
     * Facebook login results reach the registered callback only through this manager, and
     * onActivityResult feeds it.
     */
    private val facebookCallbackManager: CallbackManager = CallbackManager.Factory.create()

    /**
     * Built on first use. The sign-in also asks for the account's email, and onActivityResult
     * reads the Google result back.
     */
    override val mGoogleApiClient: GoogleApiClient by lazy {
        GoogleApiClient.Builder(this)
            .addApi(Auth.GOOGLE_SIGN_IN_API, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build())
            .build()
    }

    /**
     * View model lookups without their own factory use this one. It reads the injected field, so
     * it is valid only after inject has run.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection and the fragment factory both come before super.onCreate. super.onCreate
        // rebuilds saved fragments, and those fragments must be made by that factory.
        AndroidInjection.inject(this)
        // The wizard and its username page take the password recovery in their constructors, so
        // the ones restored after a recreation are built here too.
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment = when (className) {
                LoginWizardFragment::class.java.name -> newLoginWizard()
                UsernameLoginWizardPage::class.java.name -> UsernameLoginWizardPage(::forgotPassword)
                else -> super.instantiate(classLoader, className)
            }
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        // Reads a boolean from the "ARGS" bundle extra. A missing bundle or a missing key both
        // give false.
        isCheckProfileCaller = intent.getBundleExtra("ARGS")?.getBoolean(CHECK_PROFILE_CALLER, false) ?: false

        toolbarLayout = findViewById(R.id.primary_toolbar_layout)
        // The toolbar must sit inside primary_toolbar_layout; if the view is missing, the !! calls
        // end in a NullPointerException.
        val toolbar = toolbarLayout!!.findViewById<Toolbar>(R.id.general_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_back)
        progressLayout = findViewById(R.id.profile_progress_layout)

        // Ends the progress that forgotPassword shows. Success shows the server's message (an
        // empty one when it has none), an error shows its text, and any other state only hides the
        // progress.
        viewModel.forgotPasswordState.observe(this) { state ->
            hideProgress()
            when (state) {
                is NetworkResult.Success -> MessageDialog(this).show("Password recovery", state.data.message ?: "")
                is NetworkResult.Error -> showError(state.message)
            }
        }
        // The callback is registered only when the init parameters allow Facebook login. Otherwise
        // Facebook results forwarded in onActivityResult reach no callback here.
        if (AppState.getInitParameters(this).isMobileShowFacebookLogin) {
            LoginManager.getInstance().registerCallback(facebookCallbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) = facebookSignIn(result.accessToken.userId)
                override fun onCancel() {}
                override fun onError(error: FacebookException) = showError(error.message)
            })
        }
        // Only on a fresh start. After a recreation, the fragment manager has already restored the
        // page that was showing.
        if (savedInstanceState == null) {
            showFirstPage()
        }
    }

    /**
     * Gives -1 when no profile is stored; callers test for a value above 0.
     */
    private fun currentCustId(): Int = AppState.getCurrentProfile(this, false)?.custId ?: -1

    /** The login wizard, or the signed-in profile read-only. */
    private fun showFirstPage() {
        // A null name with POP_BACK_STACK_INCLUSIVE empties the whole back stack. The first page
        // is then alone, so back from it reaches closeActivity unless the page itself handles the
        // key.
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        if (currentCustId() > 0) {
            // The editor is delivered through subscribe, so the replace happens only when it
            // arrives, not during this call.
            ProfileEditorFragment.getInstance(ProfileEditorState.READ_ONLY).subscribe { fragment ->
                supportFragmentManager.beginTransaction().replace(R.id.profile_frame, fragment, ProfileEditorFragment.TAG).commit()
            }
        } else {
            supportFragmentManager.beginTransaction()
                .replace(R.id.profile_frame, newLoginWizard(), LoginWizardFragment.TAG).commit()
        }
    }

    /**
     * Every wizard gets forgotPassword, whether it is built here or by the fragment factory, so
     * its password recovery reports back here.
     */
    private fun newLoginWizard() = LoginWizardFragment(::forgotPassword)

    /**
     * The progress stays up until forgotPasswordState posts a result.
     */
    private fun forgotPassword(restoreInfo: String, restoreType: Ws_ForgotPasswordParam.RestorType) {
        showProgress("Password recovery")
        viewModel.forgotPassword(restoreInfo, restoreType)
    }

    fun openCreateProfilePage() {
        // The page is added to the back stack, so back returns to the page it replaced.
        ProfileEditorFragment.getInstance(ProfileEditorState.NEW_PROFILE).subscribe { fragment ->
            supportFragmentManager.beginTransaction().replace(R.id.profile_frame, fragment, ProfileEditorFragment.TAG)
                .addToBackStack(ProfileEditorFragment.TAG).commit()
        }
    }

    fun openSignInWithPhoneNumberFragment(phoneNumber: String?) {
        // A wizard found by its tag but not added has been replaced by a later page and is waiting
        // on the back stack. Popping the top entry brings it back.
        var wizard = supportFragmentManager.findFragmentByTag(LoginWizardFragment.TAG) as LoginWizardFragment?
        if (wizard != null && !wizard.isAdded) {
            supportFragmentManager.popBackStackImmediate()
        }
        // With no wizard yet, one is added and the pending transaction runs at once, so
        // processPhoneNumberLogin below meets an attached fragment.
        if (wizard == null) {
            wizard = newLoginWizard()
            supportFragmentManager.beginTransaction().replace(R.id.profile_frame, wizard, LoginWizardFragment.TAG)
                .addToBackStack(LoginWizardFragment.TAG).commit()
            supportFragmentManager.executePendingTransactions()
        }
        wizard.processPhoneNumberLogin(phoneNumber)
    }

    /** A signed-in profile becomes the current one. */
    fun setProfile(profile: Ws_Profile) {
        // Stored first, because closeActivity and showFirstPage both read the current custId.
        AppState.setCurrentProfile(this, profile)
        // closeActivity then reports RESULT_OK when the stored profile has a custId above 0.
        if (isCheckProfileCaller) {
            closeActivity()
        } else {
            refreshActivity(true)
        }
    }

    //==================== social sign-in ====================

    private fun masterProfileCustId(): Int? = currentCustId().takeIf { it > 0 }

    /** A social sign-in that found no profile: it connects the profile created next (connectCreatedProfile). */
    private var unconnectedSignIn: (() -> Unit)? = null

    private fun facebookSignIn(facebookUid: String) {
        val deviceId = DeviceUtils.getDeviceId(this)
        // With a profile signed in, the Facebook account is connected to that profile instead of
        // being used to sign in.
        if (currentCustId() > 0) {
            ProfileUtils.ConnectFB2Cust(this, deviceId, currentCustId(), facebookUid, connectCallback)
            return
        }
        // This is reached only with no profile signed in, so masterProfileCustId() is null here.
        // The connect step reads currentCustId() when it runs, and by then that is the id of the
        // profile made on the create page.
        ProfileUtils.ProfileSignInFacebook(this, deviceId, facebookUid, masterProfileCustId(), object : ProfileUtils.ProfileSignInFBCallback {
            override fun onSuccess(result: Ws_ProfileSignInFBResult) =
                onSignInResult(result.profile, null) {
                    ProfileUtils.ConnectFB2Cust(this@ProfileActivity, deviceId, currentCustId(), facebookUid, createdProfileConnected)
                }
            override fun onError(msg: String) = showError(msg)
        })
    }

    /**
     * Same flow as facebookSignIn, using a Google account id.
     */
    private fun googleSignIn(googleUid: String) {
        val deviceId = DeviceUtils.getDeviceId(this)
        if (currentCustId() > 0) {
            ProfileUtils.ConnectGoogle2Cust(this, deviceId, currentCustId(), googleUid, connectCallback)
            return
        }
        ProfileUtils.ProfileSignInGoogle(this, deviceId, googleUid, masterProfileCustId(), object : ProfileUtils.ProfileSignInGoogleCallback {
            override fun onSuccess(result: Ws_ProfileSignInGoogleResult) =
                onSignInResult(result.profile, null) {
                    ProfileUtils.ConnectGoogle2Cust(this@ProfileActivity, deviceId, currentCustId(), googleUid, createdProfileConnected)
                }
            override fun onError(msg: String) = showError(msg)
        })
    }

    /**
     * Unlike the Facebook and Google paths, there is no connect-instead branch. A signed-in
     * profile's custId goes along as the master id, and null goes along when there is none.
     */
    fun singleSignIn(email: String, idToken: String, provider: OAuthProviderType) {
        ProfileUtils.profileSingleSignIn(DeviceUtils.getDeviceId(this), idToken, masterProfileCustId(), provider,
            object : ProfileUtils.ProfileSingleSignInCallback {
                override fun onSuccess(result: Ws_ProfileSignInOAuthResult) =
                    onSignInResult(result.profile, email) {
                        ProfileUtils.ConnectSocial2Cust(DeviceUtils.getDeviceId(this@ProfileActivity), currentCustId(), idToken, provider, createdProfileConnected)
                    }
                override fun onError(msg: String) = showError(msg)
            })
    }

    /**
     * Connects the account to the current profile. With no profile signed in, currentCustId()
     * passes -1.
     */
    fun connectSocial2Cust(idToken: String, provider: OAuthProviderType) {
        ProfileUtils.ConnectSocial2Cust(DeviceUtils.getDeviceId(this), currentCustId(), idToken, provider, connectCallback)
    }

    /**
     * Shared by every connect to an already signed-in profile. A returned profile goes through
     * setProfile; if none is returned, the first page is rebuilt.
     */
    private val connectCallback = object : ProfileUtils.ConnectProfileCallback {
        override fun onSuccess(msg: Ws_Profile?) {
            Toast.makeText(this@ProfileActivity, "Connected to your profile", Toast.LENGTH_SHORT).show()
            msg?.let { setProfile(it) } ?: refreshActivity(true)
        }

        override fun onError(msg: String) = showError(msg)
    }

    /** The profile just created stays on screen, for its activation. */
    private val createdProfileConnected = object : ProfileUtils.ConnectProfileCallback {
        // Only shows a toast. There is no navigation, so the newly created profile stays on
        // screen.
        override fun onSuccess(msg: Ws_Profile?) =
            Toast.makeText(this@ProfileActivity, "Connected to your profile", Toast.LENGTH_SHORT).show()

        override fun onError(msg: String) = showError(msg)
    }

    /**
     * A social account that no profile is connected to comes back without one, and leads to sign-up;
     * the profile created there is connected to it.
     */
    private fun onSignInResult(profile: Ws_Profile?, email: String?, connect: () -> Unit) {
        // A result counts as signed in only when its custId is above 0; a profile with custId 0 is
        // treated like no profile.
        if (profile != null && profile.custId > 0) {
            setProfile(profile)
        } else {
            // The email is added in parentheses only when it is non-empty.
            MessageDialog(this).show("Sign In", "No profile is connected to this account" +
                    (if (email.isNullOrEmpty()) "" else " ($email)") + ". Please create a profile.")
            // A later unconnected sign-in replaces an earlier one that has not run yet, so only
            // the last social account is connected.
            unconnectedSignIn = connect
            openCreateProfilePage()
        }
    }

    /** The create page saved its new profile, now the signed-in one. */
    fun connectCreatedProfile() {
        unconnectedSignIn?.invoke()
        // Cleared after running, so the step runs at most once per sign-in. When nothing is
        // stored, the call does nothing.
        unconnectedSignIn = null
    }

    /**
     * Sign in with Apple in a web page: the authorization code it hands back to the redirect address
     * is exchanged for the tokens that AppleAccessTokenCallback reads.
     */
    fun handleAppleLogin() {
        // Without an Apple client id in the init parameters, nothing happens and no dialog opens.
        val clientId = AppState.getInitParameters(this).oauth?.get(OAuthProviderType.APPLE) ?: return
        // The redirect address is used twice: it is sent to authorize, and it is matched as a
        // prefix below to catch the answer.
        val redirectUri = Config.getBaseUrl() + "oauth/apple"
        val webView = WebView(this)
        val dialog = AlertDialog.Builder(this).setView(webView).show()
        // The sign-in page loaded in the WebView needs JavaScript.
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Pages other than the redirect load in the WebView as usual (false). The redirect
                // itself is taken over (true) and never loaded.
                if (!request.url.toString().startsWith(redirectUri)) return false
                dialog.dismiss()
                // A redirect without a code only closes the dialog; no request is made.
                val code = request.url.getQueryParameter("code") ?: return true
                // This is the OAuth authorization-code exchange. Its redirect_uri has to equal the
                // one sent to authorize.
                val body = FormBody.Builder().add("client_id", clientId).add("code", code)
                    .add("grant_type", "authorization_code").add("redirect_uri", redirectUri).build()
                // OkHttp runs the call and its callback on a worker thread. The email from the
                // redirect goes along, or an empty string when there is none.
                OkHttpClient().newCall(Request.Builder().url(APPLE_AUTH_URL + "token").post(body).build())
                    .enqueue(AppleAccessTokenCallback(this@ProfileActivity, request.url.getQueryParameter("email") ?: ""))
                return true
            }
        }
        // Asks for a code, which comes back to redirectUri as a query parameter.
        webView.loadUrl(Uri.parse(APPLE_AUTH_URL + "authorize").buildUpon()
            .appendQueryParameter("client_id", clientId)
            .appendQueryParameter("redirect_uri", redirectUri)
            .appendQueryParameter("response_type", "code")
            .build().toString())
    }

    private fun showError(msg: String?) {
        // A null message shows an empty dialog body.
        MessageDialog(this).show("Error", msg ?: "")
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is handed to Facebook's manager first, before the Google check.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
        // Google results arrive with RC_SIGN_IN. A failed result, or one without an account id, is
        // ignored.
        if (requestCode == RC_SIGN_IN && data != null) {
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            val googleUid = result?.signInAccount?.id
            if (result != null && result.isSuccess && googleUid != null) {
                googleSignIn(googleUid)
            }
        }
    }

    //==================== IProfileActivity ====================

    override fun setBackToolbarButtonVisible(visible: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(visible)
    }

    override fun refreshActivity(clearBackStack: Boolean) {
        // True rebuilds the first page and clears the stack. False pops one entry, which is
        // applied later rather than at once.
        if (clearBackStack) {
            showFirstPage()
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    /** Editing the profile, or signing out of it. */
    override fun showOptions() {
        // Kept so that isOptionsFragmentRunning can report whether the dialog is up.
        optionsDialog = AlertDialog.Builder(this)
            .setItems(arrayOf("Edit profile", "Sign out")) { _, which ->
                if (which == 0) {
                    (supportFragmentManager.findFragmentByTag(ProfileEditorFragment.TAG) as ProfileEditorFragment?)
                        ?.presenter?.createUpdateButtonClick()
                } else {
                    signOut()
                }
            }
            .show()
    }

    /** Signs out of every profile on the device and forgets their rides. */
    private fun signOut() {
        showProgress("Sign Out")
        // The server logout uses the current custId; the local cleanup below runs only if it
        // succeeds.
        ProfileUtils.profileLogout(this, currentCustId(), object : ProfileUtils.ProfileLogOutCallback {
            override fun onSuccess(profile: Ws_Profile) {
                hideProgress()
                // Replaces the payment account stored on the device with a newly constructed
                // AccountHolder.
                DeviceUtils.setAccount(this@ProfileActivity, PaymentUtils.AccountHolder())
                val db = DbProvider(this@ProfileActivity)
                // Every stored profile's jobs are deleted and that profile is logged out, not just
                // the current one.
                for (p in db.allProfiles) {
                    db.deleteJobs(p.custId)
                    AppState.logoutFromProfile(this@ProfileActivity, p)
                }
                refreshActivity(true)
            }

            override fun onError(msg: String) {
                hideProgress()
                showError(msg)
            }
        })
    }

    /**
     * False when no options dialog has ever been shown.
     */
    override fun isOptionsFragmentRunning(): Boolean = optionsDialog?.isShowing == true

    override fun checkProfileActivation() {
        // Without a current profile, nothing is asked and no progress is shown.
        val profile = AppState.getCurrentProfile(this, false) ?: return
        showProgress("Profile Activation")
        ProfileUtils.reqProfileActivation(this, profile, object : ProfileUtils.ReqProfileActivationCallback {
            override fun onSuccess(isActive: Boolean, isActivationCodeSent: Boolean) {
                hideProgress()
                // If the profile is neither active nor sent a code, only the progress goes away.
                if (isActive) {
                    MessageDialog(this@ProfileActivity).show("Profile Activation", "Your profile is active")
                } else if (isActivationCodeSent) {
                    Toast.makeText(this@ProfileActivity, "Activation code sent", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onError(msg: String, errorType: Ws_Base.ErrorType?) {
                hideProgress()
                showError(msg)
            }
        })
    }

    override fun setActivityTitle(title: String) {
        toolbarLayout?.setActionBarTitle(title)
    }

    override fun closeActivity() {
        // RESULT_OK exactly when a profile with custId above 0 is stored; a starter that passed
        // CHECK_PROFILE_CALLER relies on this.
        setResult(if (currentCustId() > 0) Activity.RESULT_OK else Activity.RESULT_CANCELED)
        finish()
    }

    //==================== progress ====================

    override fun showProgress(msg: String) {
        // The text is set before the layout is shown, so an earlier message never flashes.
        progressLayout?.findViewById<TextView>(R.id.profile_progress_text)?.text = msg
        progressLayout?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressLayout?.visibility = View.GONE
    }

    //==================== back ====================

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The page now in the frame, which may be a wizard, the editor or the create page.
        val fragment = supportFragmentManager.findFragmentById(R.id.profile_frame)
        // the wizard on its first page leaves by its activity's back stack, and here it has none;
        // the username page that a skip brought goes back to the page skipped
        val leavesWizard = fragment is LoginWizardFragment && supportFragmentManager.backStackEntryCount == 0 &&
            fragment.childFragmentManager.fragments.size <= 1 && !fragment.isUsernamePageFromSkip()
        // handleBackButton runs even when leavesWizard is true, and its answer is then ignored.
        // Example: a wizard on its first page, with one child page and an empty back stack, falls
        // through to closeActivity.
        if (fragment is IBackButtonHandler && fragment.handleBackButton() && !leavesWizard) {
            return
        }
        // Otherwise back undoes the last added page, such as the create page, before the screen
        // can close.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            return
        }
        closeActivity()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            val fragment = supportFragmentManager.findFragmentById(R.id.profile_frame)
            // The toolbar arrow first offers the fragment onBackButtonPressed; only when it
            // declines does the back key logic run.
            if (!(fragment is IBackButtonHandler && fragment.onBackButtonPressed())) {
                onBackPressed()
            }
            // True keeps the arrow's event from going any further.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /** Boolean in the start arguments: the caller waits for a signed-in profile. */
        const val CHECK_PROFILE_CALLER = "CHECK_PROFILE_CALLER"
        /**
         * onActivityResult treats results with this request code as Google sign-in results.
         */
        private const val RC_SIGN_IN = 8888
        /**
         * Base of Apple's endpoints; "authorize" and "token" are appended to it.
         */
        private const val APPLE_AUTH_URL = "https://appleid.apple.com/auth/"
    }
}
