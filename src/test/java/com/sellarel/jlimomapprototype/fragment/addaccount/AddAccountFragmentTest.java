/*
 * Adds a company account by number and PIN through the payments screen against the stub backend.
 * Company accounts are switched on and multiple profiles and one card gateway are switched off,
 * the "!" prefix meaning off. The test waits for the list to load, opens the add-payment chooser
 * and picks its second entry. It then fills in the number-and-PIN form and waits until the list
 * shows the new account.
 */
package com.sellarel.jlimomapprototype.fragment.addaccount;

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
public class AddAccountFragmentTest {

    @Before
    public void signIn() throws Exception {
        StubServer.start("corpAccountsEnabled", "!enableMultipleProfiles", "!usePayrixCcGateway");
        AppState.setCurrentProfile(RuntimeEnvironment.getApplication(), StubServer.createProfile("+12125550123", null, true));
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    /**
     * Scans the adapter's items for a display string containing the text. It gives false while no
     * adapter is set and skips items with no display string, so it is safe to poll before the list
     * loads.
     */
    private static boolean lists(ListView list, String displayed) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            String shown = ((PaymentObj) list.getAdapter().getItem(i)).getDisplayStr();
            if (shown != null && shown.contains(displayed)) return true;
        }
        return false;
    }

    @Test
    public void addsACompanyAccountByNumberAndPin() throws Exception {
        FOPActivity2 activity = Robolectric.buildActivity(FOPActivity2.class).setup().get();
        ListView list = activity.findViewById(R.id.fop_list_listview);
        // The CASH entry showing means the payment list has loaded.
        StubServer.waitFor(() -> lists(list, "CASH"));
        activity.findViewById(R.id.fop_list_add_payment_btn).performClick();
        StubServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The second entry of the chooser; the following lines expect it to open the
        // number-and-PIN form.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();

        ((EditText) activity.findViewById(R.id.add_account_number_et)).setText("2002");
        ((EditText) activity.findViewById(R.id.add_account_pin_et)).setText("1111");
        activity.findViewById(R.id.add_account_button).performClick();

        // waitFor keeps idling the main looper and fails with "timed out" after 15 seconds if 2002
        // never appears in the list.
        StubServer.waitFor(() -> lists(list, "2002"));
    }
}
