package com.sellarel.jlimomapprototype.fragment.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.adapter.autocomplete.SearchAdapterItemWrapper;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.fragment.StubServer;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.view.addressbar.AddressItemView;
import com.sellarel.stub.BackendStub;
import com.sellarel.ws.obj.Ws_InitParam;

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
public class ReservationMapFragmentTest {

    private static final String PHONE = "+12125550123";

    @Before
    public void signIn() throws Exception {
        // The company searches addresses in its own database first, which the stand-in serves.
        StubServer.start("useJLimoDBAddressesForAutocompleteFirst");
        AppState.setCurrentProfile(RuntimeEnvironment.getApplication(), StubServer.createProfile(PHONE, null, false));
    }

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    private static AddressItemView findPickUp(View view) {
        if (view instanceof AddressItemView && ((AddressItemView) view).getType() == AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM) {
            return (AddressItemView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AddressItemView found = findPickUp(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static ListView findList(ViewGroup bar) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ListView) return (ListView) bar.getChildAt(i);
        }
        return null;
    }

    @Test
    public void takesAPickUpFromTheAddressBarAndChecksTheRequest() throws Exception {
        ReservationActivity activity = Robolectric.buildActivity(ReservationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup bar = activity.findViewById(R.id.reservation_address_bar_view);
        assertNotNull(bar);
        assertNotNull(activity.findViewById(R.id.main_action_button_container));

        AddressItemView pickUp = findPickUp(bar);
        pickUp.performClick();
        pickUp.getTextEditView().setText("350 5th Ave");
        ListView results = findList(bar);
        StubServer.waitFor(() -> results.getAdapter().getCount() > 0);
        results.performItemClick(null, 0, 0);
        StubServer.waitFor(() -> pickUp.getAddress() != null);
        assertTrue(pickUp.getAddress().getAddress().startsWith("350 5th Ave"));
        assertEquals("Empire State Building", pickUp.getTextEditView().getText().toString());

        // The server says the profile is not activated yet, so the checks stop and ask for its code.
        assertNull(ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.main_action_button).performClick();
        StubServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("activation code"));
    }

    /** With the company's default settings (its own addresses not searched first) the bar's places search finds a street address, and choosing it sets the pick-up. */
    @Test
    public void findsAStreetAddressThroughThePlacesSearch() throws Exception {
        BackendStub.setInitParam("useJLimoDBAddressesForAutocompleteFirst", false);
        AppState.setInitParameters(RuntimeEnvironment.getApplication(), GsonUtils.fromJson(StubServer.rpc("GetInitParam", new JsonObject()).toString(), Ws_InitParam.class));
        ReservationActivity activity = Robolectric.buildActivity(ReservationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup bar = activity.findViewById(R.id.reservation_address_bar_view);

        AddressItemView pickUp = findPickUp(bar);
        pickUp.performClick();
        pickUp.getTextEditView().setText("350 5th Ave");
        ListView results = findList(bar);
        StubServer.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        assertTrue(((SearchAdapterItemWrapper) results.getAdapter().getItem(0)).getDisplayString().startsWith("350 5th Ave, New York"));
        results.performItemClick(null, 0, 0);
        StubServer.waitFor(() -> pickUp.getAddress() != null);
        assertTrue(pickUp.getAddress().getAddress().startsWith("350 5th Ave, New York"));
    }
}
