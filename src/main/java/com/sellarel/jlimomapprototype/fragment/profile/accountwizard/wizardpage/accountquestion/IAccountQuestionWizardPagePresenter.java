package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.accountquestion;

/**
 * Looks an account up and reports back through IAccountQuestionWizardPage.
 */
interface IAccountQuestionWizardPagePresenter {
    /**
     * A null compId looks the account up by its id alone.
     */
    void checkAccountForValidationTypes(String accountId, String compId);

    void handleForgetAccountButtonClicked();
}
