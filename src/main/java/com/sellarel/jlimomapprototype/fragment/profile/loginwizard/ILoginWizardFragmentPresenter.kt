package com.sellarel.jlimomapprototype.fragment.profile.loginwizard

/**
 * The login wizard's presenter; the wizard's pages do the signing in.
 */
interface ILoginWizardFragmentPresenter
