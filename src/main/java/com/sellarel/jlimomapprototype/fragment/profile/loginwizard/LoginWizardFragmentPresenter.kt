/*
 * Holds the login wizard it works for and adds no behaviour.
 */
package com.sellarel.jlimomapprototype.fragment.profile.loginwizard

class LoginWizardFragmentPresenter(private val fragment: ILoginWizardFragment) : ILoginWizardFragmentPresenter
