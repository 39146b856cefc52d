package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.emaildomainvalidation;

/**
 * The e-mail domain validation page as its presenter drives it.
 */
interface IEmailDomainValidationWizardPage {
    void onError(String msg);

    /**
     * The code given here is what the wizard adds the account with.
     */
    void onEmailValidated(String accountId, String email, String acctVrfctCd);

    void onDontHaveEmail();

    void showProgress(String msg);

    void hideProgress();

    void showEnterActivationCodeField();
}
