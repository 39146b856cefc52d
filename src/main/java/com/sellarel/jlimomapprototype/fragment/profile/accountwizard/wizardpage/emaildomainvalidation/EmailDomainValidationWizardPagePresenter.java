/*
 * Presenter for the email-domain page that sends a verification code to a typed email and then
 * checks the code the user enters. validateEmailByDomain stores the email and account id that
 * passed its checks and starts a ten-second cooldown. sendValidationCode needs those stored
 * values, so it does nothing until a send has passed validation. Both requests are asynchronous
 * and report back through the page interface.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.emaildomainvalidation;

import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.ValidationUtils;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.Date;

class EmailDomainValidationWizardPagePresenter implements IEmailDomainValidationWizardPagePresenter {
  private final IEmailDomainValidationWizardPage fragment;
  /**
   * Time in milliseconds of the last started send. Zero means none yet, so the first call skips
   * the cooldown.
   */
  private long lastAccountValidationTime = 0;
  private String email;
  private String acctDispId;
  public EmailDomainValidationWizardPagePresenter(IEmailDomainValidationWizardPage fragment) {
    this.fragment = fragment;
  }

  @Override
  public void dontHaveEmail() {
    fragment.onDontHaveEmail();
  }

  @Override
  public void validateEmailByDomain(String deviceId, String accountId, final String email) {
    if (lastAccountValidationTime != 0) {
      long now = new Date().getTime();
      // Elapsed time is counted in whole seconds, so calls up to 10999 ms after the last send are
      // refused. For example, 3500 ms gives 3 s and a wait of 7 seconds; 10500 ms gives 10 s and a
      // wait of 0, shown as 1 second.
      if ((now - lastAccountValidationTime) / 1000 <= 10) {
        int delay = 10 - (int)(new Date().getTime() - lastAccountValidationTime) / 1000;
        this.fragment.onError("Request can be performed again after  " + (delay <= 1 ? "1 second" : delay + " seconds"));
        return;
      }
    }

    // Invalid input returns before the timestamp update, so it does not start a cooldown.
    if (accountId == null || accountId.trim().isEmpty() || email == null || email.trim().isEmpty() || !ValidationUtils.isEmailValid(email)) {
        fragment.onError("Invalid email or accountId");
      return;
    }
    // These are stored before the reply arrives, so a later code check uses them even if this send
    // failed.
    this.email = email;
    this.acctDispId = accountId;
    fragment.showProgress("Verifying Email");
    // the typed e-mail goes as the param's profile: the code is sent there
    Ws_Profile profile = new Ws_Profile();
    profile.setEmail(email);
    ProfileUtils.verifyAccountByEmailDomain(deviceId, profile, accountId, true, new ProfileUtils.VerifyAccountByEmailDomainLogin() {
      @Override
      public void onSuccess(String serverMsg) {
        fragment.hideProgress();
        fragment.showEnterActivationCodeField();
      }

      @Override
      public void onError(String msg) {
        fragment.hideProgress();
        fragment.onError("Invalid email or accountId");
      }
    });

    // The timestamp is set right after the request starts, not when it answers.
    lastAccountValidationTime = new Date().getTime();
  }

  @Override
  public void sendValidationCode(String activationCode, String deviceId) {
    // Each missing value makes the method return silently; the page checks for an empty code
    // itself before calling.
    if (activationCode == null || activationCode.isEmpty()) {
      return;
    }
    if (deviceId == null || deviceId.isEmpty()) {
      return;
    }

    if (this.email == null || this.email.isEmpty()) {
      return;
    }

    if (this.acctDispId == null || this.acctDispId.isEmpty()) {
      return;
    }

    fragment.showProgress("Activating Account");
    ProfileUtils.verifyActivationCodeForEmailDomain(deviceId, activationCode, this.email, this.acctDispId, new ProfileUtils.ValidateActivationCodeEmailDomainLoginCallback() {
      @Override
      public void onSuccess(String acctDispId, String acctVrfctCd) {
        fragment.hideProgress();
        // The page moves on only with a non-empty server account id and verification code;
        // otherwise progress is hidden and nothing else happens. The email is the one stored by
        // the last send.
        if (acctDispId == null || acctDispId.isEmpty() || acctVrfctCd == null || acctVrfctCd.isEmpty() || email == null || email.isEmpty()) {
          return;
        }
        fragment.onEmailValidated(acctDispId, email, acctVrfctCd);
      }

      @Override
      public void onError(String msg) {
        fragment.hideProgress();
        fragment.onError("Can not validate this email");

      }
    });
  }
}
