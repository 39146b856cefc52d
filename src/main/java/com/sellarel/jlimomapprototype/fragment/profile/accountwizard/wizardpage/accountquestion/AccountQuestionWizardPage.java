/*
 * Login page of the account wizard. It asks for an account id and hands the lookup to a presenter
 * created in onCreateView. Continue sends the typed id with no company id. The presenter answers
 * through the view methods here, which either forward to the owning callback or show a company
 * picker when several accounts match. Picking a company restarts the lookup with that account's
 * display id and company id, so the presenter round trip can run twice. The callback field starts
 * as a no-op object and the setter never stores null, so results that arrive before an owner
 * registers are dropped.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.accountquestion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.dialog.StringListDlg;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.AbstractWizardPage;
import com.sellarel.jlimomapprototype.view.IconView;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.ws.obj.payment.account.Ws_AccountValidationTypes;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

import java.util.ArrayList;
import java.util.List;

public class AccountQuestionWizardPage extends AbstractWizardPage implements IAccountQuestionWizardPage {
  /**
   * Shared no-op callback used until an owner registers one and whenever null is passed to the
   * setter, so calls on callback need no null checks.
   */
  private static final AccountQuestionWizardPageCallback DEFAULT_ACCOUNT_QUESTION_WIZARD_PAGE_CALLBACK = new SimpleAccountQuestionWizardPageCallback();
  public static final String TAG = AccountQuestionWizardPage.class.getCanonicalName();


  private TrButton        continueButton;
  private TrEditText      accountIdET;
  private TrButton        forgetAcctBtn;

  private AccountQuestionWizardPageCallback callback = DEFAULT_ACCOUNT_QUESTION_WIZARD_PAGE_CALLBACK;
  private IAccountQuestionWizardPagePresenter presenter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_account_question_wizard_page, container, false);

    this.accountIdET = (TrEditText) view.findViewById(R.id.account_question_fragment_et);

    this.continueButton = (TrButton) view.findViewById(R.id.account_question_fragment_continue_button);
    this.continueButton.setOnClickListener(onClickListener);

    this.forgetAcctBtn = (TrButton) view.findViewById(R.id.account_question_fragment_forget_acct_num_button);
    this.forgetAcctBtn.setOnClickListener(onClickListener);

    ((IconView)view.findViewById(R.id.corporate_account_icon)).setIcon("user_icon.png");

    // The presenter is created along with the view, so the click listener and the presenter's
    // replies rely on onCreateView having run first.
    this.presenter = new AccountQuestionWizardPagePresenter(this);
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    setTitle("Login");
  }

  private View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The keyboard is hidden before either action so it does not cover the progress, the message
      // or the next page.
      hideKeyboard();
      if (v.getId() == R.id.account_question_fragment_continue_button) {
        // The company id is null on this first lookup; only a pick from the multiple-account
        // dialog supplies one.
        presenter.checkAccountForValidationTypes(accountIdET.getText().toString(), null);
      } else if (v.getId() == R.id.account_question_fragment_forget_acct_num_button) {
        presenter.handleForgetAccountButtonClicked();
      }
    }
  };

  @Override
  public void onReceivedAccountValidationTypes(String accountId, String compId, Ws_AccountValidationTypes accountValidationTypes) {
    hideKeyboard();
    callback.onReceivedAccountValidationTypes(accountId, compId, accountValidationTypes);
  }

  @Override
  public void showForgetAccountNumberFragment() {
    this.callback.showForgetAccountNumberFragment();
  }

  @Override
  public void showDialogWithAccounts(final List<Ws_MobileAccount> accounts) {
    // A null or empty list shows nothing, so the user stays on the page with no feedback from this
    // method.
    if (accounts != null && accounts.size() > 0) {
      final List<StringListDlg.DialogItem> items = new ArrayList<>();
      for (int i = 0; i < accounts.size(); i++) {
        Ws_MobileAccount account = accounts.get(i);
        if (account != null && account.getFullCompanyName() != null && !account.getFullCompanyName().isEmpty()) {
          // Item ids are indexes into the original list, so entries dropped for a missing name
          // leave gaps. For example, accounts [A, null, C] give items with ids 0 and 2.
          items.add(new StringListDlg.DialogItem(i, account.getFullCompanyName()));
        }
      }
      StringListDlg dlg = new StringListDlg(getContext());
      dlg.setTitle("Found more than one account with this name. Please select account company from the list");

      dlg.show(items, new StringListDlg.Callback() {
        @Override
        public void onOk(int position, String text, int id) {
          // The match is by company name text, not by the item id. If two accounts share a company
          // name, each of them starts its own lookup. A null entry or null name that was filtered
          // out of the dialog is skipped here.
          for (Ws_MobileAccount matchingAccount : accounts) {
            if (matchingAccount != null && matchingAccount.getFullCompanyName() != null && matchingAccount.getFullCompanyName().equals(text)) {
              presenter.checkAccountForValidationTypes(matchingAccount.getAccountDispId(), matchingAccount.getCompId());
            }
          }
        }
      });
    }
  }

  public void setAccountQuestionWizardPageCallback(AccountQuestionWizardPageCallback callback) {
    // Null resets the callback to the no-op default instead of being stored.
    this.callback = callback == null ? DEFAULT_ACCOUNT_QUESTION_WIZARD_PAGE_CALLBACK : callback;
  }

  @Override
  public void openCreateProfilePage() {
    super.openCreateProfilePage();
  }

  @Override
  public void openCreateProfilePage(String accountId, String compId) {
    // The presenter's password-free result reaches the owner as onAccountNeedsNoPassword, while
    // the no-argument overload above keeps the base class behaviour.
    callback.onAccountNeedsNoPassword(accountId, compId);
  }

  @Override
  public String getFragmentTag() {
    return TAG;
  }

  @Override
  public void showMessage(String msg) {
    super.showMessage(msg);
  }

  @Override
  public void showProgress(String msg) {
    super.showProgress(msg);
  }

  @Override
  public void hideProgress() {
    super.hideProgress();
  }

  @Override
  public void onError(String errMsg) {
    // Errors are shown with the same message display that showMessage uses.
    super.showMessage(errMsg);
  }

  /**
   * Implemented by the wizard owner to move to the next step; each method matches one outcome of
   * the presenter's lookup or of the forgot-number button.
   */
  public interface AccountQuestionWizardPageCallback {
    void onReceivedAccountValidationTypes(String accountId, String compId, Ws_AccountValidationTypes accountValidationTypes);
    void showForgetAccountNumberFragment();
    void onAccountNeedsNoPassword(String accountId, String compId);
  }

  public static class SimpleAccountQuestionWizardPageCallback implements AccountQuestionWizardPageCallback {
    @Override
    public void onReceivedAccountValidationTypes(String accountId, String compId, Ws_AccountValidationTypes accountValidationTypes) {
    }
    @Override
    public void showForgetAccountNumberFragment() {
    }
    @Override
    public void onAccountNeedsNoPassword(String accountId, String compId) {
    }
  }

}
