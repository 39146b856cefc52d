/*
 * The actions of the e-mail domain validation page: checking an e-mail, sending a code, or having
 * no e-mail.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.emaildomainvalidation;

interface IEmailDomainValidationWizardPagePresenter {
    void dontHaveEmail();

    void validateEmailByDomain(String deviceId, String accountId, String email);

    void sendValidationCode(String activationCode, String deviceId);
}
