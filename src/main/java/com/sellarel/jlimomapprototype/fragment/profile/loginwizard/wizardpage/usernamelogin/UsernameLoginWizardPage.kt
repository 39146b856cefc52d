/*
 * A wizard page that collects a username or email and a password, checks that neither is empty,
 * and passes sign-in, password recovery, activation-code checks and code resends to a presenter
 * created in onCreateView. The presenter reports back through the interface methods:
 * showActivationCodeField swaps the password and sign-in controls for the activation-code
 * controls, onProfileLoginSuccess hands the profile to the host activity, and showMessage opens a
 * dialog. Every button click goes through one shared listener that picks its action by view id.
 * The view fields stay null until onCreateView runs, so the listener and presenter callbacks
 * depend on it running first.
 */
package com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.usernamelogin

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.sellarel.jlimomapprototype.Config
import com.sellarel.jlimomapprototype.R
import com.sellarel.jlimomapprototype.activity.PermissionActivity
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivity
import com.sellarel.jlimomapprototype.appdata.AppState
import com.sellarel.jlimomapprototype.dialog.ForgotPasswordDlg
import com.sellarel.jlimomapprototype.dialog.MessageDialog
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.AbstractWizardPage
import com.sellarel.jlimomapprototype.fragment.profile.loginwizard.LoginWizardFragment
import com.sellarel.jlimomapprototype.utils.DeviceUtils
import com.sellarel.jlimomapprototype.utils.IconUtils
import com.sellarel.jlimomapprototype.view.TrButton
import com.sellarel.jlimomapprototype.view.TrEditText
import com.sellarel.jlimomapprototype.view.TrTextInputLayout
import com.sellarel.jlimomapprototype.view.TrTextView
import com.sellarel.ws.obj.param.Ws_ForgotPasswordParam.RestorType
import com.sellarel.ws.obj.profile.Ws_Profile

/**
 * The constructor lambda is the action that runs once recovery info has been entered; this class
 * passes it to the presenter's recovery call instead of invoking it itself.
 */
class UsernameLoginWizardPage(private val requestForgotPassword: (String,RestorType)->Unit) : AbstractWizardPage(), IUsernameLoginWizardPage {
    override fun getFragmentTag(): String {
        return TAG
    }

    /**
     * TAG is the class's canonical name, and getFragmentTag returns it as this page's tag.
     */
    companion object {
        @JvmField
        val TAG = UsernameLoginWizardPage::class.java.canonicalName
    }

    private var btnRecover: TrButton? = null
    private var btnSignIn: TrButton? = null
    private var btnSignUp: TrButton? = null
    private var btnVerifyCode: TrButton? = null
    private var btnResendCode: TrButton? = null

    private var usernameET: TrEditText? = null
    private var passwordET: TrEditText? = null
    private var verifyCodeET: TrEditText? = null

    private var ivUsername: ImageView? = null
    private var ivPassword: ImageView? = null
    private var ivActivationCode: ImageView? = null
    private var menu: Menu? = null
    private var presenter: IUsernameLoginWizardPresenter? = null
    private var usernameLayout: TrTextInputLayout? = null
    private var passwordLayoyt: TrTextInputLayout? = null
    private var singUpButtonWrapper: LinearLayout? = null
    private val custId = -1


    /**
     * Inflates the layout, binds a new presenter to this page, looks up the views and wires all
     * five buttons to the same listener. When Config.getIsAccountETGLogic() is true, the sign-up
     * button and the not-registered text are hidden.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_username_login_wizard_page, container, false)
        presenter = UsernameLoginWizardPresenter(this)
        usernameET = view.findViewById(R.id.fragment_username_Login_username_et)
        passwordET = view.findViewById(R.id.fragment_username_Login_password_et)
        verifyCodeET = view.findViewById(R.id.fragment_username_login_verification_code_et)
        ivUsername = view.findViewById(R.id.fragment_username_Login_username_imageview)
        ivPassword = view.findViewById(R.id.fragment_username_Login_password_imageview)
        ivActivationCode = view.findViewById(R.id.fragment_username_login_verification_code_imageview)
        val passwordIcon = R.drawable.password_icon
        ivActivationCode!!.setImageDrawable(IconUtils.recolorIcon(context, R.drawable.password_icon))
        btnSignUp = view.findViewById(R.id.fragment_sign_up_button)
        btnSignUp!!.setOnClickListener(onClickListener)
        val notRegisteredText = view.findViewById<TrTextView>(R.id.not_registered_text_view)


        if (Config.getIsAccountETGLogic()) {
            btnSignUp!!.visibility = View.GONE
            notRegisteredText?.visibility = View.GONE
        }

        singUpButtonWrapper = view.findViewById(R.id.fragment_sign_up_button_wrapper)
        val layout = view.findViewById<TrTextInputLayout>(R.id.text_input_user_name)
        // With no context, the init parameters can't be read and the hint falls back to
        // "Username". When email login is on, the hint and keyboard switch to email input.
        if(context != null && AppState.getInitParameters(context).isUseEmailAsLogin) {
            layout?.setHint("Email")
            usernameET!!.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS)
        } else
            layout?.setHint("Username")
        usernameLayout = view.findViewById(R.id.text_input_user_name)
        passwordLayoyt = view.findViewById(R.id.text_input_password)
        // Without this call, onCreateOptionsMenu below would not be invoked for this fragment.
        setHasOptionsMenu(true)

        btnSignIn = view.findViewById(R.id.fragment_username_sign_in_button)
        btnSignIn!!.setOnClickListener(onClickListener)
        btnRecover = view.findViewById(R.id.fragment_username_recover_button)
        btnRecover!!.setOnClickListener(onClickListener)

        btnVerifyCode = view.findViewById(R.id.fragment_username_verify_button)
        btnVerifyCode!!.setOnClickListener(onClickListener)

        btnResendCode = view.findViewById(R.id.fragment_username_resend_code_button)
        btnResendCode!!.setOnClickListener(onClickListener)

        IconUtils.setSpecificIcon(context, ivUsername, 35, 35, "user_icon.png", R.drawable.user_icon)
        IconUtils.setSpecificIcon(context, ivPassword, 35, 35, "password_icon.png", passwordIcon)
        IconUtils.setSpecificIcon(context, ivActivationCode, 35, 35, "password_icon.png", passwordIcon)

        // These wrappers are the groups that showActivationCodeField toggles between the password
        // step and the activation-code step.
        signInRecoveryButtonsWrapper = view.findViewById(R.id.fragment_username_buttons_ll)
        resendCodeVerifyWrapper = view.findViewById(R.id.fragment_username_buttons_ll_resend_code_activate)
        passwordETWrappper = view.findViewById(R.id.fragment_username_Login_password_layout)
        activationCodeWrapper = view.findViewById(R.id.fragment_username_login_verification_code_layout)
        return view
    }
    /**
     * Inflates the shared profile menu but hides its show-options item, so this page shows none of
     * its options.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.profile, menu)
        this.menu = menu
        val item = menu.findItem(R.id.profile_menu_action_show_options)
        item?.setVisible(false)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The title is reset on every resume. The social-media icons are shown through a Handler post
     * that runs 400 ms later, not right away.
     */
    override fun onResume() {
        super.onResume()
        setTitle("Login")
        Handler().postDelayed({   getParentWizardFragment().showSocialMediaIcons() }, 400)
    }
    /**
     * The dialog appears only while the fragment has a context. Once detached, the message is
     * silently dropped.
     */
    override fun showMessage(title: String?, msg: String?) {
        if (context != null) {
            MessageDialog(context).show(title, msg)
        }
    }

    /**
     * permissionActivity resolves to the host activity only when it is a PermissionActivity,
     * otherwise null. onOk forwards the entered info and type only when the text is non-empty, so
     * a blank entry does nothing.
     */
    override fun startForgotPasswordDialog(requestForgotPassword: (String,RestorType)->Unit) {
        ForgotPasswordDlg(context).show(object : ForgotPasswordDlg.Callback  {
            override val permissionActivity: PermissionActivity? get()  =  activity as? PermissionActivity

            override fun onOk(restoreInfo: String,restoreType: RestorType) {
                if (restoreInfo.length > 0)
                    requestForgotPassword.invoke(restoreInfo,restoreType)
            }
        })
    }

    /**
     * The getter never returns null. When no callback has been set it falls back to
     * DEFFAULT_CALLBACK, so a sign-up click always reaches some callback.
     */
    var usernameLoginPageCallback: LoginWizardFragment.LoginFragmentCallback? = null
        get() = field ?: DEFFAULT_CALLBACK

    /**
     * One default callback instance is created per page and shared by every read of
     * usernameLoginPageCallback while the field is unset.
     */
    private val DEFFAULT_CALLBACK: LoginWizardFragment.LoginFragmentCallback = DefaultLoginFragmentCallback()

    /**
     * show=true locks the username and shows only the activation-code field with its verify and
     * resend buttons. show=false restores the password step and clears the password text.
     * show=true dereferences usernameET with !!, so it must not be called before onCreateView.
     */
    override fun showActivationCodeField(show: Boolean) {
        if (show) {
            usernameET!!.isEnabled=false
            signInRecoveryButtonsWrapper?.visibility = View.GONE
            resendCodeVerifyWrapper?.visibility = View.VISIBLE
            activationCodeWrapper?.visibility = View.VISIBLE
            passwordETWrappper?.visibility = View.GONE
            singUpButtonWrapper?.visibility = View.GONE

        } else {
            usernameET?.isEnabled=true
            signInRecoveryButtonsWrapper?.visibility = View.VISIBLE
            resendCodeVerifyWrapper?.visibility = View.GONE
            activationCodeWrapper?.visibility = View.GONE
            passwordETWrappper?.visibility = View.VISIBLE
            passwordET?.setTrText("")
            singUpButtonWrapper?.visibility = View.VISIBLE
        }
    }

    /**
     * A null profile is ignored. Otherwise the keyboard is hidden and the profile goes to the
     * host, which must be a ProfileActivity because the hard cast throws for any other activity.
     */
    override fun onProfileLoginSuccess(profile: Ws_Profile?) {
        if (profile != null) {
            hideKeyboard()

         (activity as ProfileActivity ).setProfile(profile);
        }
    }

    /**
     * These are assigned at the end of onCreateView and stay null until then; the safe calls in
     * showActivationCodeField then make their toggles no-ops.
     */
    var signInRecoveryButtonsWrapper: LinearLayout? = null
    var resendCodeVerifyWrapper: LinearLayout? = null
    var passwordETWrappper: LinearLayout? = null
    var activationCodeWrapper: LinearLayout? = null

    /**
     * Every click hides the keyboard first. The clicked id is then compared with each button in
     * turn, and the first match handles the click and returns. The null checks skip any button not
     * yet looked up.
     */
    private val onClickListener: View.OnClickListener = View.OnClickListener { view ->


        hideKeyboard()
        if (btnSignUp != null && view.id == btnSignUp!!.id) {
            usernameLoginPageCallback?.openNewProfileFragment()
            return@OnClickListener
        }
        // Username is checked before password, so when both are empty only the username error
        // shows. When only the password is empty, the username error is switched off so an earlier
        // error there disappears.
        if (btnSignIn != null && view.id == btnSignIn!!.id) {
            val context = context?: return@OnClickListener
            // If the edit text is null, calling toString on its null text gives the string "null",
            // which passes the empty check.
            val username = usernameET?.text.toString()
            val password = passwordET?.text.toString()
            if( username.isEmpty() ) {
                usernameLayout?.setError("This field can not be empty");
                usernameLayout?.isErrorEnabled = true
                return@OnClickListener
            }
            if( password.isEmpty() ) {
                passwordLayoyt?.setError("This field can not be empty")
                passwordLayoyt?.isErrorEnabled = true
                usernameLayout?.isErrorEnabled = false
                return@OnClickListener
            }

            // The device id and the email-as-login flag are sent with the credentials so the
            // presenter can build the sign-in request.
            presenter!!.signInButtonPressed(context, username, password, DeviceUtils.getDeviceId(context), AppState.getInitParameters(context).isUseEmailAsLogin)
            return@OnClickListener
        }
        if (btnRecover != null && view.id == btnRecover!!.id) {
            presenter?.recoveryButtonPressed(requestForgotPassword)
            return@OnClickListener
        }
        // The code is sent exactly as typed, with no empty check here, along with the device id
        // and the current username text.
        if (btnVerifyCode != null && view.id == btnVerifyCode!!.id) {
            val context = context ?: return@OnClickListener
            val referenceCode = verifyCodeET?.text.toString()
            val username = usernameET?.text.toString()
            presenter?.sendActivationCodeButtonPressed(referenceCode,DeviceUtils.getDeviceId(context), username)
            return@OnClickListener
        }
        // Resending needs only the device id. No username or code is read from the fields.
        if (btnResendCode != null && view.id == btnResendCode!!.id) {
            val context = context ?: return@OnClickListener
            presenter?.requestEmailActivationCode(DeviceUtils.getDeviceId(context))

            return@OnClickListener
        }

    };

    /**
     * Returns null once the fragment is detached, so callers through the interface must handle a
     * missing context.
     */
    override fun getCurrentContext(): Context? {
        return context
    }
}
