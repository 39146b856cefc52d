/*
 * Email-domain validation page of the account wizard. The user types an email for the account id
 * passed in the fragment arguments, asks for a verification code, then enters that code. The
 * presenter created in onCreateView makes the requests. A successful send calls
 * showEnterActivationCodeField, which switches the page to its code-entry state, and a verified
 * code calls onEmailValidated, which hands the account id, email and verification code to the
 * owner's callback. The account id is read in onCreate, before the view exists, and is only
 * displayed in onCreateView. Resend reuses the send path, so it shares the presenter's cooldown.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.emaildomainvalidation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.AbstractWizardPage;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.jlimomapprototype.view.TrTextView;

public class EmailDomainValidationWizardPage extends AbstractWizardPage implements IEmailDomainValidationWizardPage {
  public static final String TAG = EmailDomainValidationWizardPage.class.getCanonicalName();
  /**
   * Argument key for the account id. Without it, accountId stays null and the presenter rejects
   * every send with an invalid-input error.
   */
  public static final String ACCOUNT_ID = EmailDomainValidationWizardPage.class.getCanonicalName() + ".ACCOUNT_ID";
  /**
   * No-op callback so that onEmailValidated needs no null check before an owner registers.
   */
  private static final Callback DEFAULT_CALLBACK = new SimpleCallback();
  private TrTextView accountIdTV;
  private TrTextView enterEmailTV;
  private TrEditText emailET;
  private LinearLayout enterActivationCodeWrapper, enterEmailWrapper;
  private TextInputLayout activationCodeInputLayout;
  private TrButton     dontHaveEmailButton;
  private TrButton     validateEmailButton;
  private TrButton     sendActivationCodeBtn, resendCode;
  private TrEditText   activationCodeET;
  private Callback     callback = DEFAULT_CALLBACK;
  private IEmailDomainValidationWizardPagePresenter presenter;
  private String accountId;

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.profile, menu);
    if (menu != null) {
      MenuItem optionsMenu = menu.findItem(R.id.profile_menu_action_show_options);
      if (optionsMenu != null) {
        // The title is translated for the current language when a context is attached, and is the
        // literal SKIP otherwise. With the icon cleared, the item shows as text.
        optionsMenu.setTitle(getContext() != null ? TranslatorFactory.getTranslationManager().getTranslation(AppState.getCurrentLangCode(getContext()), "SKIP") : "SKIP");
        optionsMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        optionsMenu.setIcon(null);
      }
    }
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needed so that onCreateOptionsMenu is called for this fragment.
    setHasOptionsMenu(true);
    Bundle data = getArguments();
    if (data != null && data.containsKey(ACCOUNT_ID) && data.containsKey(ACCOUNT_ID)) {
      this.accountId = data.getString(ACCOUNT_ID);
    }

  }

  @Override
  public void onResume() {
    super.onResume();
    setTitle("Email validation");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_email_domain_validation_wizard_page, container, false);
    this.accountIdTV = (TrTextView) view.findViewById(R.id.fragment_email_domain_validation_wizard_account_id_tv);
    this.emailET = (TrEditText) view.findViewById(R.id.fragment_email_domain_validation_wizard_account_email_et);
    this.dontHaveEmailButton = (TrButton) view.findViewById(R.id.fragment_email_domain_validation_wizard_dont_have_email_button);

    this.validateEmailButton = (TrButton) view.findViewById(R.id.fragment_email_domain_validation_wizard_validate_account_email_button);
    this.dontHaveEmailButton.setOnClickListener(onClickListener);
    this.validateEmailButton.setOnClickListener(onClickListener);
    this.enterEmailTV = (TrTextView) view.findViewById(R.id.fragment_email_domain_validation_wizard_please_enter_your_email_tv);
    this.resendCode = (TrButton) view.findViewById(R.id.fragment_email_domain_validation_wizard_resend_code);
    this.resendCode.setOnClickListener(onClickListener);

    this.activationCodeInputLayout = (TextInputLayout)view.findViewById(R.id.fragment_acount_domain_wizard_activation_code_input_layout);
    this.enterEmailWrapper = (LinearLayout)view.findViewById(R.id.fragment_email_domain_validation_wizard_enter_email_wrapper);
    this.enterActivationCodeWrapper = (LinearLayout)view.findViewById(R.id.fragment_email_domain_validation_wizard_enter_validation_code_wrapper);
    this.sendActivationCodeBtn = (TrButton) view.findViewById(R.id.fragment_email_domain_validation_wizard_send_validation_code);
    this.activationCodeET = (TrEditText) view.findViewById(R.id.fragment_email_domain_validation_wizard_enter_validation_code_edit_text);
    this.sendActivationCodeBtn.setOnClickListener(onClickListener);

    this.presenter = new EmailDomainValidationWizardPagePresenter(this);

    // The id text view keeps its layout default when no account id was passed.
    if(this.accountId != null) {
      this.accountIdTV.setText(this.accountId);
    }

    return view;
  }

  @Override
  public String getFragmentTag() {
    return TAG;
  }

  private View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (v.getId() == R.id.fragment_email_domain_validation_wizard_dont_have_email_button) {
        presenter.dontHaveEmail();
      } else if (v.getId() == R.id.fragment_email_domain_validation_wizard_validate_account_email_button) {
        if (getContext() != null) {
          // Nothing happens while the fragment is detached, since the device id needs a context.
          presenter.validateEmailByDomain(DeviceUtils.getDeviceId(getContext()), accountId, emailET.getText().toString());
        }
      } else if (v.getId() == R.id.fragment_email_domain_validation_wizard_send_validation_code) {
        if (getContext() != null && activationCodeET != null) {
          // An empty code is caught here and shown on the input layout. It never reaches the
          // presenter, which would return without any feedback.
          if (!activationCodeET.getText().toString().isEmpty()) {
            presenter.sendValidationCode(activationCodeET.getText().toString(), DeviceUtils.getDeviceId(getContext()));
          } else {
            activationCodeInputLayout.setError("Can not be empty");
            activationCodeInputLayout.setErrorEnabled(true);
          }
        }
      } else if (v.getId() == R.id.fragment_email_domain_validation_wizard_resend_code) {
        if (getContext() != null) {
          // Resend repeats the first send with the current email text, so the presenter's
          // ten-second cooldown applies to it too. The email field is disabled by then, so this is
          // the address already used.
          presenter.validateEmailByDomain(DeviceUtils.getDeviceId(getContext()), accountId, emailET.getText().toString());
        }

      }
    }
  };
  @Override
  public void onError(String msg) {
    super.showMessage(msg);
  }

  @Override
  public void onEmailValidated(String accountId, String email, String acctVrfctCd) {
    // Final step of this page: the owner receives the server's account id and verification code
    // together with the stored email.
    this.callback.createNewProfileWithAccount(accountId, email,acctVrfctCd);
  }

  @Override
  public void onDontHaveEmail() {
  }

  @Override
  public void showProgress(String msg) {
    super.showProgress(msg);
  }

  @Override
  public void hideProgress() {
    super.hideProgress();
  }

  public void setCallback(Callback callback) {
    // Null resets the callback to the no-op default.
    this.callback = callback == null ? DEFAULT_CALLBACK : callback;
  }

  @Override
  public void showEnterActivationCodeField() {
    // Does nothing until onCreateView has bound both wrappers.
    if (this.enterActivationCodeWrapper != null && this.enterEmailWrapper != null) {
      this.validateEmailButton.setVisibility(View.GONE);
      this.dontHaveEmailButton.setVisibility(View.GONE);
      this.enterEmailTV.setTrText("Verification code was sent to your email address");

      // The email is locked once a code is sent, so a resend reads the same address that the
      // presenter stored.
      this.emailET.setEnabled(false);
      this.enterActivationCodeWrapper.setVisibility(View.VISIBLE);
      this.dontHaveEmailButton.setVisibility(View.GONE);
    }
  }

  /**
   * Implemented by the wizard owner to go on with profile creation once the email is verified.
   */
  public interface Callback {  void createNewProfileWithAccount(String accountId, String email, String validationCode); }

  public static class SimpleCallback implements Callback { @Override public void createNewProfileWithAccount(String accountId, String email, String validationCode) {} }
}
