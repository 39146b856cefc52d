/*
 * Robolectric tests of the payments screen, FOPActivity2, run against stub servers. Each test
 * readies the server state through StubServer: it starts it, sometimes with setting names, signs
 * up a customer and makes rpc calls. It then builds the activity and uses waitFor to poll until
 * the ListView's adapter shows the expected PaymentObj, matched by find on a piece of its display
 * string. Next it acts through the screen's views or the FOPListFragment, and checks the list or
 * asks the server through rpc. BackendStub is started once for the whole class, and its URL is
 * placed in a system property before any activity is built.
 */
package com.sellarel.jlimomapprototype.activity;

import static com.sellarel.jlimomapprototype.fragment.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.cardscanner.internal.ui.CardScannerActivity;
import com.sellarel.jlimomapprototype.fragment.accounteditor.AccountEditorFragment;
import com.sellarel.jlimomapprototype.fragment.StubServer;
import com.sellarel.jlimomapprototype.fragment.FOPListFragment;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.stub.BackendStub;
import com.sellarel.ws.obj.profile.Ws_Profile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class FOPActivity2Test {

    @BeforeClass
    public static void startBackend() throws Exception {
        // @BeforeClass runs before every test in the class, so the stub is up and its address
        // known before the first activity is built.
        BackendStub.start(0);
        // Stores the stub's base URL under the property key Config.SERVER_URL_PROPERTY.
        System.setProperty(Config.SERVER_URL_PROPERTY, BackendStub.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        // Runs once, after the last test of the class.
        BackendStub.stop();
    }

    @Test
    public void listsAddsAndRemovesACard() throws Exception {
        // Only cards, through the app's own card form, not the Payrix form.
        StubServer.start("!usePayrixCcGateway", "!corpAccountsEnabled");
        // A fresh phone number per test gives each test its own customer.
        StubServer.signUp(RuntimeEnvironment.getApplication(), "+15555550123");
        FOPActivity2 activity = Robolectric.buildActivity(FOPActivity2.class).setup().get();
        ListView list = activity.findViewById(R.id.fop_list_listview);
        // The list fills only after the server answers, so this polls for the CASH row; the
        // assertNull then confirms no card ending 1111 exists yet.
        waitFor(() -> find(list, "CASH") != null);
        assertNull(find(list, "1111"));

        // The card form is opened from the list's add button, the same way a user would open it.
        activity.findViewById(R.id.fop_list_add_payment_btn).performClick();
        // the form opens once the server has told whether the customer may add cards
        waitFor(() -> activity.findViewById(R.id.cc_editor_number_et) != null);
        ((EditText) activity.findViewById(R.id.cc_editor_number_et)).setText("4111 1111 1111 1111");
        ((EditText) activity.findViewById(R.id.cc_editor_expire_et)).setText("12/40");
        ((EditText) activity.findViewById(R.id.cc_editor_cvv_et)).setText("123");
        // The form takes the number with spaces, but the list is matched later on the "1111"
        // within the display string.
        activity.findViewById(R.id.cc_editor_save_button).performClick();
        waitFor(() -> find(list, "1111") != null);

        // The fragment is fetched by its TAG so removePayment can be called on it directly.
        FOPListFragment fragment = (FOPListFragment) activity.getSupportFragmentManager().findFragmentByTag(FOPListFragment.TAG);
        fragment.removePayment(find(list, "1111"));
        // find returns null both when the card is gone and when there is no adapter yet; also
        // requiring CASH keeps a list that is still reloading from passing as a removal.
        waitFor(() -> find(list, "1111") == null && find(list, "CASH") != null);
    }

    /** Edit from the list shows the stored values, and Save goes back to the refreshed list. */
    @Test
    public void anEditedCompanyAccountKeepsItsOtherValuesAndTheListStays() throws Exception {
        Ws_Profile profile = StubServer.signUp(RuntimeEnvironment.getApplication(), "+15555550134");
        // addAccount returns its params object, so this same object, with custId, accountNum and
        // pin, carries the requirement values below.
        JsonObject account = addAccount(profile, "1001", "4321");
        JsonObject values = new JsonObject();
        values.addProperty("1", "100");
        values.addProperty("2", "E7");
        // Maps requirement sequence to value, so sequence "1" holds "100" and "2" holds "E7".
        account.add("acctReqSeqAndVal", values);
        StubServer.rpc("ValidateAccountReqs", account);

        FOPActivity2 activity = Robolectric.buildActivity(FOPActivity2.class).setup().get();
        ListView list = activity.findViewById(R.id.fop_list_listview);
        waitFor(() -> find(list, "1001") != null);
        // Opens the editor directly in EDIT mode for the listed account instead of going through a
        // list gesture.
        activity.editAccount(find(list, "1001"), AccountEditorFragment.AccountEditorFragmentMode.EDIT);
        // Runs the pending fragment transaction so the editor's requirement rows exist before they
        // are looked up.
        ShadowLooper.idleMainLooper();
        ViewGroup fields = activity.findViewById(R.id.account_editor_reqs_container);
        // Row 0 is expected to carry sequence 1's value and row 1 sequence 2's, so the rows follow
        // sequence order.
        AutoCompleteTextView costCenter = fields.getChildAt(0).findViewById(R.id.liar_autocomplete_tv);
        assertEquals("100", costCenter.getText().toString());
        assertEquals("E7", ((AutoCompleteTextView) fields.getChildAt(1).findViewById(R.id.liar_autocomplete_tv)).getText().toString());

        costCenter.setText("300");
        activity.findViewById(R.id.account_editor_save_button).performClick();
        // The save is complete once the editor fragment is gone; isFinishing must stay false
        // because Save returns to the list rather than closing the screen.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(AccountEditorFragment.TAG) == null);
        assertFalse(activity.isFinishing());
        JsonObject query = new JsonObject();
        query.addProperty("custId", profile.getCustId());
        query.addProperty("accountNum", "1001");
        JsonArray reqs = StubServer.rpc("GetAccountInfo", query).getAsJsonArray("reqs");
        // The edited first requirement now reads 300, while the second still reads E7, so the save
        // kept the value that was not touched.
        assertEquals("300", reqs.get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("E7", reqs.get(1).getAsJsonObject().get("value").getAsString());
    }

    /** A saved card made the default is the customer's default card on the server. */
    @Test
    public void makesASavedCardTheDefault() throws Exception {
        StubServer.start();
        Ws_Profile profile = StubServer.signUp(RuntimeEnvironment.getApplication(), "+15555550177");
        // Both cards are stored on the server before the screen opens; the second ends in 4444,
        // which is how it is found in the list.
        saveCard(profile, "4111111111111111");
        saveCard(profile, "5555555555554444");
        FOPActivity2 activity = Robolectric.buildActivity(FOPActivity2.class).setup().get();
        ListView list = activity.findViewById(R.id.fop_list_listview);
        waitFor(() -> find(list, "4444") != null);

        FOPListFragment fragment = (FOPListFragment) activity.getSupportFragmentManager().findFragmentByTag(FOPListFragment.TAG);
        fragment.setPaymentDefault(find(list, "4444"), true);
        // find is called again in the second half because the list may reload between calls, and
        // the first result would then be stale.
        waitFor(() -> find(list, "4444") != null && find(list, "4444").isDefault());
        JsonObject query = new JsonObject();
        query.add("custIds", new JsonArray());
        // The request takes a list of customer ids, here holding only this customer's.
        query.getAsJsonArray("custIds").add(profile.getCustId());
        for (JsonElement card : StubServer.rpc("GetPaymentsByCustList", query).getAsJsonObject("paymentMap")
                .getAsJsonObject(String.valueOf(profile.getCustId())).getAsJsonArray("creditCards")) {
            // Each stored card's isDefault must equal whether its JSON contains 4444: false for
            // the 4111… card, true for the 5555…4444 one; the card's JSON is the failure message.
            assertTrue(card.toString(), card.getAsJsonObject().get("isDefault").getAsBoolean() == card.toString().contains("4444"));
        }
    }

    /** The company takes cards through Payrix, so its customers can pay with Google Pay, and make it their default. */
    @Test
    public void listsGooglePayAndMakesItTheDefault() throws Exception {
        // Starts the server with no setting names, unlike the first test.
        FOPActivity2 activity = openForANewCustomer("+15555550199");
        ListView list = activity.findViewById(R.id.fop_list_listview);
        waitFor(() -> find(list, "Google Pay") != null);

        FOPListFragment fragment = (FOPListFragment) activity.getSupportFragmentManager().findFragmentByTag(FOPListFragment.TAG);
        fragment.setPaymentDefault(find(list, "Google Pay"), true);
        // the list loads again from the server after the save
        waitFor(() -> find(list, "Google Pay") != null && find(list, "Google Pay").isDefault() && find(list, "CASH") != null);
    }

    /** A customer with a company account paid by card, and Google Pay among their stored payments, sees them all. */
    @Test
    public void listsGooglePayStoredBesideACompanyAccountPaidByCard() throws Exception {
        StubServer.start();
        Ws_Profile profile = StubServer.signUp(RuntimeEnvironment.getApplication(), "+15555550188");
        // Number and pin are both "4004", and the list row is found by that number.
        addAccount(profile, "4004", "4004");
        JsonObject googlePay = new JsonObject();
        googlePay.addProperty("custId", profile.getCustId());
        // The stored payment is just {"type":"GP"}; the list is expected to show it as "Google
        // Pay".
        googlePay.add("payment", JsonParser.parseString("{\"type\":\"GP\"}"));
        StubServer.rpc("SavePayment", googlePay);

        FOPActivity2 activity = Robolectric.buildActivity(FOPActivity2.class).setup().get();
        ListView list = activity.findViewById(R.id.fop_list_listview);
        // One wait covers all three rows, so the order in which they load does not matter.
        waitFor(() -> find(list, "4004") != null && find(list, "Google Pay") != null && find(list, "CASH") != null);
    }

    /** The Payrix form starts the card scanner; the card scanned comes to the form through its bridge. */
    @Test
    public void aCardScannedFromThePayrixFormReachesIt() throws Exception {
        FOPActivity2 activity = openForANewCustomer("+15555550166");
        ListView list = activity.findViewById(R.id.fop_list_listview);
        waitFor(() -> find(list, "CASH") != null);
        activity.findViewById(R.id.fop_list_add_payment_btn).performClick();
        // The add button first opens a chooser dialog; the first item is clicked, then the looper
        // is idled so the form that item opens is laid out before its scan button is pressed.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.payrix_cc_gateway_scan_button).performClick();
        // Robolectric records startActivityForResult instead of running it, so the scanner is
        // built by hand from the recorded intent.
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        CardScannerActivity scanner = Robolectric.buildActivity(CardScannerActivity.class, scan).setup().get();
        // The latest dialog is the scanner's manual-entry dialog, which takes the card typed in
        // instead of by camera.
        Dialog entry = ShadowDialog.getLatestDialog();
        ((EditText) entry.findViewById(com.sellarel.jlimomapprototype.cardscanner.R.id.manual_pan)).setText("4111 1111 1111 1111");
        ((EditText) entry.findViewById(com.sellarel.jlimomapprototype.cardscanner.R.id.manual_expiry)).setText("07/29");
        ((EditText) entry.findViewById(com.sellarel.jlimomapprototype.cardscanner.R.id.manual_cvv)).setText("123");
        entry.findViewById(com.sellarel.jlimomapprototype.cardscanner.R.id.manual_submit).performClick();
        // Hands the scanner's result code and data back to the payments screen under the same
        // intent, as if the scanner had finished.
        shadowOf(activity).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        // The bridge is the object the WebView registered under the JavaScript name
        // "PayrixGateway".
        Object bridge = shadowOf((WebView) activity.findViewById(R.id.payrix_cc_gateway_webview)).getJavascriptInterface("PayrixGateway");
        Method getScannedCard = bridge.getClass().getMethod("getScannedCard");
        // setAccessible lets invoke succeed even when the bridge's class is not public.
        getScannedCard.setAccessible(true);
        String card = (String) getScannedCard.invoke(bridge);
        // The number must come back without the spaces it was typed with, along with the expiry
        // 07/29.
        assertTrue(card, card.contains("4111111111111111") && card.contains("07/29"));
    }

    /** The payments screen of a customer who just signed up, with the company's settings as they ship. */
    private static FOPActivity2 openForANewCustomer(String phone) throws Exception {
        // Each call restarts the server, so state from an earlier test does not reach this
        // customer.
        StubServer.start();
        StubServer.signUp(RuntimeEnvironment.getApplication(), phone);
        return Robolectric.buildActivity(FOPActivity2.class).setup().get();
    }

    /** The company account added to the profile; the call's params come back, for more calls on the account. */
    private static JsonObject addAccount(Ws_Profile profile, String number, String pin) throws Exception {
        JsonObject account = new JsonObject();
        account.addProperty("custId", profile.getCustId());
        account.addProperty("accountNum", number);
        account.addProperty("pin", pin);
        StubServer.rpc("AddCompanyAccount", account);
        return account;
    }

    /**
     * Stores a card straight on the server, with a fixed expiry of 12/40 and CVV 123, skipping the
     * screen's form.
     */
    private static void saveCard(Ws_Profile profile, String number) throws Exception {
        JsonObject card = new JsonObject();
        card.addProperty("number", number);
        card.addProperty("expire", "12/40");
        card.addProperty("cvv", "123");
        JsonObject payment = new JsonObject();
        payment.add("creditCardInfo", card);
        JsonObject params = new JsonObject();
        params.addProperty("custId", profile.getCustId());
        params.add("payment", payment);
        StubServer.rpc("SavePayment", params);
    }

    /**
     * Returns the first list item whose display string contains the given text, for example "1111"
     * for a card row; the match is case-sensitive. It returns null when the adapter is absent or
     * no row matches, and rows with a null display string are skipped.
     */
    private static PaymentObj find(ListView list, String displayed) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            PaymentObj payment = (PaymentObj) list.getAdapter().getItem(i);
            if (payment.getDisplayStr() != null && payment.getDisplayStr().contains(displayed)) {
                return payment;
            }
        }
        return null;
    }
}
