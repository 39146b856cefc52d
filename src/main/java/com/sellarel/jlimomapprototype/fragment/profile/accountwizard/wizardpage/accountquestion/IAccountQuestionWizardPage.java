package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.accountquestion;

import com.sellarel.ws.obj.payment.account.Ws_AccountValidationTypes;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

import java.util.List;

/**
 * The account question page as its presenter drives it.
 */
interface IAccountQuestionWizardPage {
    /**
     * The account was found; in the account wizard this opens the e-mail domain check.
     */
    void onReceivedAccountValidationTypes(String accountId, String compId, Ws_AccountValidationTypes accountValidationTypes);

    void showForgetAccountNumberFragment();

    void showDialogWithAccounts(List<Ws_MobileAccount> accounts);

    /** The account needs no password: the wizard goes on with it. */
    void openCreateProfilePage(String accountId, String compId);

    void showMessage(String msg);

    void showProgress(String msg);

    void hideProgress();

    void onError(String errMsg);
}
