/*
 * Presenter that checks the typed account id and runs the asynchronous validation-type lookup in
 * ProfileUtils. It turns each outcome into one call on the page: go straight to profile creation,
 * forward the validation types, show a company picker, or show an error. Progress is shown before
 * the request and hidden on each reply.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.accountquestion;

import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.payment.account.Ws_AccountValidationTypes;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

import java.util.List;

class AccountQuestionWizardPagePresenter implements IAccountQuestionWizardPagePresenter {

  private final IAccountQuestionWizardPage fragment;

  AccountQuestionWizardPagePresenter(IAccountQuestionWizardPage fragment) {
    this.fragment = fragment;
  }

  @Override
  public void checkAccountForValidationTypes(final String userName, final String compId) {
    // A null or blank id, such as "   ", stops here with a message and sends no request.
    if (!this.checkAccountName(userName))  {
      fragment.showMessage("You must enter correct account Id");
      return;
    }
    fragment.showProgress("Loading account");
    ProfileUtils.getAcctVerificationTypes(compId, userName, new ProfileUtils.GetAcctVerificationTypesCallback() {
      @Override
      public void onSuccess(Ws_AccountValidationTypes accountValidationTypesObj) {
        if (accountValidationTypesObj != null) {
          //Password is the only validation type but is not available: go straight to profile creation
          if (accountValidationTypesObj.getAccountValidationTypes().size() == 1 && accountValidationTypesObj.getAccountValidationTypes().get(0) == Ws_AccountValidationTypes.AccountValidationType.PASSWORD && accountValidationTypesObj.isPasswordNA()) {
            // For example, types [PASSWORD] with the password unavailable land here; [PASSWORD]
            // with it available, or [PASSWORD, EMAIL], go to the else branch.
            fragment.openCreateProfilePage(accountValidationTypesObj.getAcctId(), accountValidationTypesObj.getCompId());
          } else {
            fragment.onReceivedAccountValidationTypes(accountValidationTypesObj.getAcctId(), accountValidationTypesObj.getCompId(), accountValidationTypesObj);
          }
        } else {
          fragment.onError("Could not find account");
        }

        // Progress is hidden after the page has been told, on both the found and the not-found
        // paths.
        fragment.hideProgress();
      }

      @Override
      public void onError(String errMsg, List<Ws_MobileAccount> accounts, Ws_Base.ErrorType errorType) {
        fragment.hideProgress();
        // Only the multiple-account error with a non-empty list opens the picker; any other error,
        // or that error with no accounts, ends as not found.
        if (errorType == Ws_Base.ErrorType.MORE_THEN_ONE_ACCOUNT_FOUND_DURING_VALIDATION_PROCESS && accounts != null && accounts.size() > 0) {
          fragment.showDialogWithAccounts(accounts);
        } else {
          fragment.onError("Could not find account");
        }
      }
    });
  }

  @Override
  public void handleForgetAccountButtonClicked() {
    this.fragment.showForgetAccountNumberFragment();
  }

  private boolean checkAccountName(String userName) {
    return userName != null && !userName.trim().isEmpty();
  }

}
