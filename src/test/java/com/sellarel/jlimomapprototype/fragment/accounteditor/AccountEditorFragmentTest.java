/*
 * Checks the account requirements screen against the stub backend. A rider with phone and e-mail
 * is signed in, a company account 1001 is attached by direct RPC, and payments are cached. The
 * screen is then opened for that account. A cost center of 999 must bring up a refusal dialog and
 * keep the screen open. After that dialog is dismissed, 200 must let the screen finish with the
 * account JSON carrying "200" as its result.
 */
package com.sellarel.jlimomapprototype.fragment.accounteditor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import com.google.gson.JsonObject;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.FOPActivity2;
import com.sellarel.jlimomapprototype.activity.IFOPActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.fragment.StubServer;
import com.sellarel.jlimomapprototype.view.AcctReqView;
import com.sellarel.ws.obj.profile.Ws_Profile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AccountEditorFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void addAccount() throws Exception {
        StubServer.start();
        Ws_Profile profile = StubServer.createProfile("+12125550123", "ann@acme.example", true);
        AppState.setCurrentProfile(context, profile);
        JsonObject add = new JsonObject();
        add.addProperty("custId", profile.getCustId());
        add.addProperty("accountNum", "1001");
        add.addProperty("pin", "4321");
        // Added straight through RPC rather than the app's screens, then loaded into the device's
        // cache the way the payments screen does, so the editor finds account 1001.
        StubServer.rpc("AddCompanyAccount", add);
        StubServer.loadPayments(context);
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    /** A ride paid by the account asks for its requirements; the server refuses a cost center not on its list. */
    @Test
    public void checksTheRequirementsOnTheServerBeforeUsingTheAccount() throws Exception {
        Bundle args = new Bundle();
        args.putInt(FOPActivity2.MODE, IFOPActivity.FOPActivityMode.ACCOUNT_REQUIREMENTS_MODE.value);
        args.putString(FOPActivity2.ACCT_NAME, "1001");
        // The mode and account name travel in a Bundle under the "ARGS" extra of the launch
        // intent.
        FOPActivity2 activity = Robolectric.buildActivity(FOPActivity2.class, new Intent(context, FOPActivity2.class).putExtra("ARGS", args)).setup().get();
        ShadowLooper.idleMainLooper();
        // The test expects the cost center to be the first requirement row the screen inflates.
        AcctReqView costCenter = (AcctReqView) ((ViewGroup) activity.findViewById(R.id.account_editor_reqs_container)).getChildAt(0);
        AutoCompleteTextView costCenterField = costCenter.findViewById(R.id.liar_autocomplete_tv);

        costCenterField.setText("999");
        activity.findViewById(R.id.account_editor_save_button).performClick();
        // The server's answer arrives through the main looper, which waitFor keeps idling; a
        // showing dialog marks the refusal.
        StubServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());

        // The refusal is dismissed before the second try, so the screen is back to its form.
        ShadowDialog.getLatestDialog().dismiss();
        costCenterField.setText("200");
        activity.findViewById(R.id.account_editor_save_button).performClick();
        StubServer.waitFor(activity::isFinishing);
        // The quotes in "\"200\"" match the value as a JSON string.
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra(FOPActivity2.WS_MOBILE_ACCT_JSON).contains("\"200\""));
    }
}
