package com.sellarel.jlimomapprototype.fragment.profile.loginwizard

import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.IWizardFragment

/**
 * The login wizard as its pages and presenter see it.
 */
interface ILoginWizardFragment : IWizardFragment {
    override fun openCreateProfilePage()
    /**
     * Counterpart to showSocialMediaIcons; only the login wizard has it.
     */
    fun hideSocialMediaIcons()
    override fun showSocialMediaIcons()
    fun getFragmentTag(): String
    fun hideKeyboard()
    fun setKeyboardVisible(keyboardVisible: Boolean)
}
