/*
 * Exercises the payments screen's company-account wizard against the stub backend, with only
 * company accounts switched on. Both tests type an account number into the wizard's first page. In
 * one, the rider then confirms a company e-mail with the code the stub records for that address.
 * In the other, the account is added with no e-mail page. Success is judged by the account number
 * showing in the payment list.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.FOPActivity2;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.fragment.StubServer;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AccountWizardFragmentTest {

    @Before
    public void signIn() throws Exception {
        // Only corpAccountsEnabled is forced on; every other init parameter keeps the stub's own
        // value, read first through GetInitParam.
        StubServer.start("corpAccountsEnabled");
        // The profile's own e-mail is a home address, different from the company address typed in
        // the first test.
        AppState.setCurrentProfile(RuntimeEnvironment.getApplication(), StubServer.createProfile("+12125550123", "ann@home.example", true));
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    private static boolean lists(ListView list, String displayed) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            String shown = ((PaymentObj) list.getAdapter().getItem(i)).getDisplayStr();
            if (shown != null && shown.contains(displayed)) return true;
        }
        return false;
    }

    /**
     * With several profiles allowed, a company account is added once the rider's company e-mail,
     * not the profile's own, is confirmed.
     */
    /** The payments screen's wizard for a company account, the account number typed and sent. */
    private static FOPActivity2 enterAccount(String accountId) throws Exception {
        FOPActivity2 activity = Robolectric.buildActivity(FOPActivity2.class).setup().get();
        ListView list = activity.findViewById(R.id.fop_list_listview);
        // The list showing CASH means payments have loaded, so the add button can be used.
        StubServer.waitFor(() -> lists(list, "CASH"));
        activity.findViewById(R.id.fop_list_add_payment_btn).performClick();
        StubServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The second entry of the add-payment chooser; here it leads to the account number page
        // filled in next.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();

        ((EditText) activity.findViewById(R.id.account_question_fragment_et)).setText(accountId);
        activity.findViewById(R.id.account_question_fragment_continue_button).performClick();
        return activity;
    }

    @Test
    public void addsACompanyAccountAfterCheckingTheEmail() throws Exception {
        FOPActivity2 activity = enterAccount("1001");
        // The e-mail page only appears after the server answers for account 1001, so the test
        // polls for its field.
        StubServer.waitFor(() -> activity.findViewById(R.id.fragment_email_domain_validation_wizard_account_email_et) != null);
        ((EditText) activity.findViewById(R.id.fragment_email_domain_validation_wizard_account_email_et)).setText("ann@acme.example");
        activity.findViewById(R.id.fragment_email_domain_validation_wizard_validate_account_email_button).performClick();
        // the code goes to the typed address
        StubServer.waitFor(() -> StubServer.codeSentTo("ann@acme.example") != null);
        // Idling lets the screen finish its own reaction to the sent code before the code field is
        // filled in.
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.fragment_email_domain_validation_wizard_enter_validation_code_edit_text)).setText(StubServer.codeSentTo("ann@acme.example"));
        activity.findViewById(R.id.fragment_email_domain_validation_wizard_send_validation_code).performClick();

        StubServer.waitFor(() -> lists(activity.findViewById(R.id.fop_list_listview), "1001"));
        // The raw answer of the stub's codes endpoint must contain the account-added notice sent
        // to that address. The address has no "+", so it needs none of the escaping codeSentTo
        // applies.
        assertTrue(StubServer.stub("codes?to=ann@acme.example").contains("Account 1001 (Acme Corp) was added"));
    }

    /** An account that needs no password is added as soon as it is found, with no e-mail page. */
    @Test
    public void addsAnAccountThatNeedsNoPassword() throws Exception {
        // Account 2002 should go straight into the list after the number is sent.
        FOPActivity2 activity = enterAccount("2002");

        StubServer.waitFor(() -> lists(activity.findViewById(R.id.fop_list_listview), "2002"));
        // A null lookup shows that the e-mail page was never inflated.
        assertNull(activity.findViewById(R.id.fragment_email_domain_validation_wizard_account_email_et));
    }
}
