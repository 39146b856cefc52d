/*
 * Builds the pages of the login and account wizards, wiring each page to its parent wizard and
 * callback before it is shown. A parent set this way is the one a page reports to first, ahead of
 * any fragment that holds it. The nested args class carries what the profile editor needs for a
 * profile made through a company account.
 */
package com.sellarel.jlimomapprototype.fragment.profile;

import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.AccountWizardFragment;
import com.sellarel.jlimomapprototype.fragment.profile.loginwizard.ILoginWizardFragment;
import com.sellarel.jlimomapprototype.fragment.profile.loginwizard.LoginWizardFragment;
import com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.phonenumberlogin.PhoneNumberWizardLoginPage;
import com.sellarel.jlimomapprototype.fragment.profile.loginwizard.wizardpage.usernamelogin.UsernameLoginWizardPage;
import com.sellarel.ws.obj.param.Ws_ForgotPasswordParam;
import com.sellarel.ws.obj.profile.Ws_Profile;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Makes the pages of the profile screen's wizards.
 */
public class ProfileFragmentFactory {

    /**
     * ADD_ACCOUNT is the only value, and getAccountWizardFragment does not read the type it is
     * given.
     */
    public enum AccountWizardFragmentType {
        ADD_ACCOUNT
    }

    /**
     * What the profile editor is opened with for a profile made through a company account; it
     * travels as JSON in the editor's arguments.
     */
    public static class ProfileEditorFragmentArgs {
        /**
         * This class has no setters, so these values are only read through the getters below.
         */
        private String accountDisplayName;
        private String accountVerificationCode;
        private String customerEmail;
        private String customerPhoneNumber;

        public String getAccountDisplayName() {
            return accountDisplayName;
        }

        public String getAccountVerificationCode() {
            return accountVerificationCode;
        }

        public String getCustomerEmail() {
            return customerEmail;
        }

        public String getCustomerPhoneNumber() {
            return customerPhoneNumber;
        }
    }

    public static UsernameLoginWizardPage getUsernameLoginFragment(ILoginWizardFragment parent, LoginWizardFragment.LoginFragmentCallback callback,
                                                                   Function2<String, Ws_ForgotPasswordParam.RestorType, Unit> requestForgotPassword) {
        // The forgot-password request goes to the constructor, so the page holds it from creation,
        // while the parent and callback are set afterwards.
        UsernameLoginWizardPage page = new UsernameLoginWizardPage(requestForgotPassword);
        page.setParentWizardFragment(parent);
        page.setUsernameLoginPageCallback(callback);
        return page;
    }

    public static PhoneNumberWizardLoginPage getPhoneNumberLoginFragment(ILoginWizardFragment parent, LoginWizardFragment.LoginFragmentCallback callback) {
        // With a null number, the page does not request a code on its own and waits for the user
        // to enter one.
        PhoneNumberWizardLoginPage page = PhoneNumberWizardLoginPage.getInstance(null);
        page.setParentWizardFragment(parent);
        page.setLoginFragmentCallback(callback);
        return page;
    }

    /**
     * The profile is the one the account is added to.
     */
    public static AccountWizardFragment getAccountWizardFragment(AccountWizardFragmentType type, Ws_Profile profile) {
        // A null profile is stored as no argument, and the wizard then falls back to the device's
        // current profile.
        return AccountWizardFragment.getInstance(profile);
    }
}
