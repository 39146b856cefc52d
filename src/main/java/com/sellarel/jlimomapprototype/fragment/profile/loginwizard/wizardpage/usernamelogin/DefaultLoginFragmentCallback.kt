package com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.usernamelogin

import com.sellarel.jlimomapprototype.fragment.profile.loginwizard.LoginWizardFragment

/**
 * Used by a login page that was given no callback: skipping and signing up do nothing.
 */
class DefaultLoginFragmentCallback : LoginWizardFragment.LoginFragmentCallback {
    /**
     * Left empty so a page with no callback of its own can call these without a check.
     */
    override fun skipCurrentLoginMethod() {}
    override fun openNewProfileFragment() {}
}
