/*
 * User actions the login page passes to its presenter: sign-in, password recovery, and sending or
 * requesting an activation code. The text inputs are nullable, so the presenter must handle null.
 */
package com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.usernamelogin

import android.content.Context
import com.sellarel.ws.obj.param.Ws_ForgotPasswordParam

interface IUsernameLoginWizardPresenter {
    fun signInButtonPressed(context: Context, username: String?, password: String?, deviceId: String?, isUseEmailAsLogin: Boolean)
    fun recoveryButtonPressed(requestForgotPassword: (String, Ws_ForgotPasswordParam.RestorType) -> Unit)
    fun sendActivationCodeButtonPressed(verificationCode: String?, deviceId: String?, username: String?)
    fun requestEmailActivationCode(deviceId: String?)
}
