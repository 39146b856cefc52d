/*
 * Drives a username/password sign-in page: the sign-in method shows progress, calls
 * ProfileUtils.ProfileSignIn with the current profile's custId, and routes the result back to the
 * page. When email is the login and the returned profile is not email-verified, it stores that
 * profile's custId and shows the activation-code field. The activation-code and code-request calls
 * later use that stored custId, so they rely on an earlier sign-in having set it. Every async
 * callback hides the progress indicator before it shows a message or reports success.
 */
package com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.usernamelogin

import android.content.Context
import com.sellarel.jlimomapprototype.appdata.AppState
import com.sellarel.jlimomapprototype.utils.ProfileUtils
import com.sellarel.ws.obj.param.Ws_ForgotPasswordParam
import com.sellarel.ws.obj.profile.Ws_Profile

class UsernameLoginWizardPresenter(private val fragment: IUsernameLoginWizardPage) : IUsernameLoginWizardPresenter {

    /**
     * -1 means no unverified profile has been recorded yet; sendActivationCodeButtonPressed does
     * nothing while this is not positive.
     */
    private var custId: Int = -1

    override fun signInButtonPressed(context: Context, username: String?, password: String?, deviceId: String?, isUseEmailAsLogin: Boolean) {
        // Only the keyboard hiding depends on both fields being filled; the sign-in request below
        // is still sent, with null or empty values passed through.
        if (!username.isNullOrEmpty() && !password.isNullOrEmpty()) {
            fragment.hideKeyboard()
        }

        fragment.showProgress("Sign In")
        ProfileUtils.ProfileSignIn(
            context,
            deviceId,
            username,
            password,
            true,
            AppState.getCurrentProfile(context, false).custId,
            object : ProfileUtils.ProfileSignInCallback {
                override fun onSuccess(profile: Ws_Profile?) {
                    fragment.hideProgress()

                    // A null profile, or one with custId 0 or below, falls through to the "User
                    // not found" message.
                    profile?.takeIf { it.custId > 0 }?.let {

                        // If email is not the login, or the email is already verified, the profile
                        // goes straight to onProfileLoginSuccess.
                        if (isUseEmailAsLogin && !it.emailVerified) {
                            custId = it.custId
                            fragment.showActivationCodeField(true)
                            fragment.showMessage(
                                "Sign In",
                                "Your email address is not verified, please check your email and enter activation code."
                            )
                        } else
                            fragment.onProfileLoginSuccess(it)

                    } ?: run {
                        fragment.showMessage(
                            "Error",
                            "User not found"
                        )
                    }

                }

                override fun onError(msg: String) {
                    fragment.hideProgress()
                    fragment.showMessage("Error", msg)
                }

            })
    }

    /**
     * The presenter keeps no state for recovery; it only passes the given callback on to the
     * page's dialog.
     */
    override fun recoveryButtonPressed(requestForgotPassword: (String, Ws_ForgotPasswordParam.RestorType) -> Unit) {
        fragment.startForgotPasswordDialog(requestForgotPassword)
    }

    override fun sendActivationCodeButtonPressed(
        verificationCode: String?,
        deviceId: String?,
        username: String?
    ) {
        // A missing code, or no custId from an unverified sign-in, makes this return silently with
        // no message.
        if (!verificationCode.isNullOrEmpty() && custId > 0) {
            fragment.showProgress("Profile Activation")
            ProfileUtils.verifyEmailCode(custId, deviceId, verificationCode, username, object : ProfileUtils.VerifyEmailCallback{
                override fun onSuccess(profile: Ws_Profile) {
                    fragment.hideProgress()
                    fragment.onProfileLoginSuccess(profile)
                }

                override fun onError(msg: String) {
                    fragment.hideProgress()
                    fragment.showMessage("Error", msg)
                }

            })
        }
    }

    override fun requestEmailActivationCode(deviceId: String?) {
        // A null or empty device id returns silently; otherwise the stored custId is sent as it
        // stands, which is -1 if no unverified sign-in set it.
        if (!deviceId.isNullOrEmpty()) {
            fragment.showProgress("Request Activation Code")
            ProfileUtils.requestEmailActivationCode(fragment.getCurrentContext(), deviceId, custId, object : ProfileUtils.RequestEmailActivationCode{
                override fun onSuccess(msg: String) {
                    fragment.hideProgress()
                    fragment.showMessage("Success", msg)
                }

                override fun onError(errorMsg: String) {
                    fragment.hideProgress()
                    fragment.showMessage("Error", errorMsg)
                }

            })
        }
    }

}
