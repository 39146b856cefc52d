/*
 * Calls a presenter makes on the username login page: showing and hiding progress, the keyboard
 * and the activation code field, messages, the signed-in profile, and a forgot-password dialog
 * handed a function that takes a string and a restore type.
 */
package com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.usernamelogin

import android.content.Context
import com.sellarel.ws.obj.param.Ws_ForgotPasswordParam.RestorType
import com.sellarel.ws.obj.profile.Ws_Profile

/**
 * The username login page as its presenter drives it.
 */
interface IUsernameLoginWizardPage {
    fun showProgress(msg: String)
    fun hideProgress()
    fun hideKeyboard()
    fun showMessage(title: String?, msg: String?)
    fun showActivationCodeField(show: Boolean)
    fun onProfileLoginSuccess(profile: Ws_Profile?)
    fun startForgotPasswordDialog(requestForgotPassword: (String, RestorType) -> Unit)
    fun getCurrentContext(): Context?
    fun getFragmentTag(): String
}
