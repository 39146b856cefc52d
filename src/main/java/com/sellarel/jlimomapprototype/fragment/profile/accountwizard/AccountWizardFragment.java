/*
 * Hosts the account wizard's pages in a child container, starting with the account question page.
 * Once the account's validation types arrive, the e-mail validation page is pushed on the back
 * stack. Each page reports through a callback that leads to one of two CompanyAccountUtils calls:
 * adding the account outright when it needs no password, or adding it with the checked e-mail and
 * its code. The account and company ids found by the first page are kept in fields and saved
 * across state restores. The profile is read from the arguments' JSON, or else taken as the
 * current profile. Success hands the profile to the hosting activity, and failure shows a dialog.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.IFOPActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.accountquestion.AccountQuestionWizardPage;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.emaildomainvalidation.EmailDomainValidationWizardPage;
import com.sellarel.jlimomapprototype.utils.CompanyAccountUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.ws.obj.payment.account.Ws_AccountValidationTypes;
import com.sellarel.ws.obj.payment.account.Ws_AddAccountWithEmailVerificationResult;
import com.sellarel.ws.obj.profile.Ws_Profile;

/**
 * Adds a company account to a profile in steps: the account id is asked for, then the user's
 * e-mail in the account's domain is checked with a code. An account that needs no password is
 * added as soon as it is found.
 */
public class AccountWizardFragment extends Fragment implements IWizardFragment {
    public static final String TAG = AccountWizardFragment.class.getCanonicalName();
    /**
     * The keys are prefixed with TAG so they don't collide with other entries in the same Bundle.
     */
    private static final String PROFILE_JSON = TAG + ".PROFILE_JSON";
    private static final String ACCOUNT_ID = TAG + ".ACCOUNT_ID";
    private static final String COMP_ID = TAG + ".COMP_ID";

    private Ws_Profile profile;
    private String accountId;
    private String compId;

    public static AccountWizardFragment getInstance(Ws_Profile profile) {
        AccountWizardFragment fragment = new AccountWizardFragment();
        Bundle args = new Bundle();
        // The profile is turned into JSON so it fits in a Bundle. A null profile leaves the key
        // empty, so onCreateView falls back to the current profile.
        args.putString(PROFILE_JSON, profile != null ? GsonUtils.toJson(profile) : null);
        fragment.setArguments(args);
        return fragment;
    }

    public Fragment getFragment() {
        return this;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the ids are saved, because the profile is read again from the arguments each time
        // the view is made.
        outState.putString(ACCOUNT_ID, accountId);
        outState.putString(COMP_ID, compId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_wizard, container, false);
        String json = getArguments() != null ? getArguments().getString(PROFILE_JSON) : null;
        // The profile is read again on every onCreateView. When the arguments hold no JSON, it
        // falls back to the device's current profile.
        profile = json != null ? GsonUtils.fromJson(json, Ws_Profile.class) : AppState.getCurrentProfile(getContext(), false);
        if (savedInstanceState != null) {
            accountId = savedInstanceState.getString(ACCOUNT_ID);
            compId = savedInstanceState.getString(COMP_ID);
        }
        // After recreation, the child manager brings the pages back itself, but their callbacks
        // are plain fields that don't come back with them. So the callbacks are set again on any
        // page found by its tag.
        Fragment questionPage = getChildFragmentManager().findFragmentByTag(AccountQuestionWizardPage.TAG);
        if (questionPage instanceof AccountQuestionWizardPage) {
            ((AccountQuestionWizardPage) questionPage).setAccountQuestionWizardPageCallback(accountQuestionCallback);
        }
        Fragment emailPage = getChildFragmentManager().findFragmentByTag(EmailDomainValidationWizardPage.TAG);
        if (emailPage instanceof EmailDomainValidationWizardPage) {
            ((EmailDomainValidationWizardPage) emailPage).setCallback((acctId, email, validationCode) -> addAccountByEmail(acctId, email, validationCode));
        }
        // The container is empty only on the first creation. After a restore, the restored page
        // stays and no second question page is added.
        if (getChildFragmentManager().findFragmentById(R.id.account_wizard_container) == null) {
            AccountQuestionWizardPage page = new AccountQuestionWizardPage();
            page.setAccountQuestionWizardPageCallback(accountQuestionCallback);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.account_wizard_container, page, AccountQuestionWizardPage.TAG).commit();
        }
        return view;
    }

    /**
     * This is a field initialised at construction, so it already exists when onCreateView hands it
     * to the pages. It overrides only the two events this wizard acts on.
     */
    private final AccountQuestionWizardPage.AccountQuestionWizardPageCallback accountQuestionCallback = new AccountQuestionWizardPage.SimpleAccountQuestionWizardPageCallback() {
        @Override
        public void onReceivedAccountValidationTypes(String accountId, String compId, Ws_AccountValidationTypes accountValidationTypes) {
            // The ids are stored before moving on, so openCreateProfilePage and
            // onSaveInstanceState have them later.
            AccountWizardFragment.this.accountId = accountId;
            AccountWizardFragment.this.compId = compId;
            EmailDomainValidationWizardPage page = new EmailDomainValidationWizardPage();
            Bundle args = new Bundle();
            // The validation page gets the account id through its arguments, which survive that
            // page being recreated.
            args.putString(EmailDomainValidationWizardPage.ACCOUNT_ID, accountId);
            page.setArguments(args);
            page.setCallback((acctId, email, validationCode) -> addAccountByEmail(acctId, email, validationCode));
            // Replacing with a back stack entry lets Back return to the question page. The last
            // two animations play on that return.
            getChildFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.fragment_enter_from_right, R.anim.fragment_exit_to_left,
                            R.anim.fragment_enter_from_left, R.anim.fragment_exit_to_right)
                    .replace(R.id.account_wizard_container, page, EmailDomainValidationWizardPage.TAG)
                    .addToBackStack(EmailDomainValidationWizardPage.TAG).commit();
        }

        @Override
        public void onAccountNeedsNoPassword(String accountId, String compId) {
            AccountWizardFragment.this.accountId = accountId;
            AccountWizardFragment.this.compId = compId;
            openCreateProfilePage();
        }
    };

    /**
     * The account needs no password: it is added to the profile as it is.
     */
    @Override
    public void openCreateProfilePage() {
        // Nothing is added while the fragment is detached or before the question page has supplied
        // an account id.
        if (getContext() == null || accountId == null) {
            return;
        }
        // The profile's custId and the stored ids are sent to the server. The outcome comes back
        // through the callback.
        CompanyAccountUtils.addCompanyAccount(getContext(), compId, profile.getCustId(), accountId, null, false,
                new CompanyAccountUtils.AddCompanyAccountCallback() {
                    @Override
                    public void onSuccess() {
                        onAccountAdded();
                    }

                    @Override
                    public void onError(String mssg) {
                        showError(mssg);
                    }
                });
    }

    /**
     * The e-mail checked on the validation page goes with the code its check gave.
     */
    private void addAccountByEmail(String acctId, String email, String verificationCd) {
        if (getContext() == null) {
            return;
        }
        // Uses the account id the validation page reports rather than the stored field.
        CompanyAccountUtils.addAccountWithEmailVerification(getContext(), profile.getCustId(), acctId, email, verificationCd,
                new CompanyAccountUtils.AddAccountWithEmailVerificationCallback() {
                    @Override
                    public void onSuccess(Ws_AddAccountWithEmailVerificationResult result) {
                        onAccountAdded();
                    }

                    @Override
                    public void onError(String mssg) {
                        showError(mssg);
                    }
                });
    }

    private void onAccountAdded() {
        // Only an IFOPActivity host is told about the added account. Under any other host, success
        // shows nothing.
        if (getActivity() instanceof IFOPActivity) {
            ((IFOPActivity) getActivity()).onProfileAddedByAccount(profile);
        }
    }

    private void showError(String msg) {
        if (getContext() != null) {
            // For example, "not found" gives "Can not add account not found", and a null message
            // gives "Can not add account ".
            new MessageDialog(getContext()).show("Error", "Can not add account " + (msg != null ? msg : ""));
        }
    }

    /**
     * This wizard shows no social sign-in.
     */
    @Override
    public void showSocialMediaIcons() {
    }
}
