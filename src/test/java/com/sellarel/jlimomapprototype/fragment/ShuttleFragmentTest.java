/*
 * Signs in, against the stub backend, a rider whose profile has a shuttle feature, then launches
 * the reservation screen and checks that the shuttle web page comes up first, built for that
 * rider. Back presses are handed to the page as a JavaScript call. The second test calls the
 * page's JavaScript bridge to raise an error sheet and checks that back closes the sheet before
 * reaching the page. The backend is started inside signInShuttleRider and stopped after every
 * test.
 */
package com.sellarel.jlimomapprototype.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.ws.obj.profile.Ws_Profile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class ShuttleFragmentTest {

    @After
    public void stopBackend() {
        // Runs even when an assertion fails, so a stub server left running cannot spill into the
        // next test.
        StubServer.stop();
    }

    /** A rider whose profile has a shuttle gets the shuttle page first, for that rider, and back goes to the page. */
    @Test
    public void aShuttleRiderGetsTheShuttlePageForTheirProfile() throws Exception {
        Ws_Profile profile = signInShuttleRider();
        ReservationActivity activity = Robolectric.buildActivity(ReservationActivity.class).setup().get();
        // Idling lets the activity's fragment transactions and the page load run before the
        // fragment is looked up.
        ShadowLooper.idleMainLooper();
        ShuttleFragment shuttle = (ShuttleFragment) activity.getSupportFragmentManager().findFragmentByTag(ShuttleFragment.TAG);
        assertTrue(shuttle.isVisible());
        String page = shadowOf(shuttle.webView).getLastLoadedUrl();
        // The trailing "&" stops an id such as 5 from matching custId=55. The URL is the failure
        // message.
        assertTrue(page, page.contains("custId=" + profile.getCustId() + "&"));

        activity.onBackPressed();
        // Back does not leave the screen; it loads this javascript: URL so the page handles it.
        assertEquals("javascript:goBackClicked();", shadowOf(shuttle.webView).getLastLoadedUrl());
    }

    /** An error from the page shows in a sheet over it; back closes the sheet, then goes to the page. */
    @Test
    public void backClosesThePagesErrorSheet() throws Exception {
        signInShuttleRider();
        ReservationActivity activity = Robolectric.buildActivity(ReservationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        FragmentManager fragments = activity.getSupportFragmentManager();
        ShuttleFragment shuttle = (ShuttleFragment) fragments.findFragmentByTag(ShuttleFragment.TAG);
        // The bridge is fetched under the name "shuttle" that the fragment registers it with. Its
        // class is not visible to the test, so showError is found and called by reflection, with
        // access forced in case it is not public.
        Object bridge = shadowOf(shuttle.webView).getJavascriptInterface("shuttle");
        Method showError = bridge.getClass().getDeclaredMethod("showError", String.class);
        showError.setAccessible(true);
        showError.invoke(bridge, "No seats left on this bus");
        ShadowLooper.idleMainLooper();
        // The sheet is looked up under ShuttleFragment.TAG, so while it is up the tag resolves to
        // the sheet, not to the page fragment.
        ShuttleDialogFragment sheet = (ShuttleDialogFragment) fragments.findFragmentByTag(ShuttleFragment.TAG);
        assertEquals("No seats left on this bus", ((TextView) sheet.requireView().findViewById(R.id.shuttle_dialog_error_text)).getText().toString());

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        // After the first back the tag resolves to the original fragment again, which shows the
        // sheet is gone.
        assertSame(shuttle, fragments.findFragmentByTag(ShuttleFragment.TAG));
        activity.onBackPressed();
        assertEquals("javascript:goBackClicked();", shadowOf(shuttle.webView).getLastLoadedUrl());
    }

    private static Ws_Profile signInShuttleRider() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // The profile from the stub is turned back into JSON so a features object with
        // shuttleBusUrl can be added, then parsed into a Ws_Profile again. The signed-in rider
        // therefore has the shuttle feature.
        JsonObject json = JsonParser.parseString(GsonUtils.toJson(StubServer.createProfile("+12125550188", null, true))).getAsJsonObject();
        JsonObject features = new JsonObject();
        features.addProperty("shuttleBusUrl", "shuttle");
        json.add("features", features);
        Ws_Profile profile = GsonUtils.fromJson(json.toString(), Ws_Profile.class);
        AppState.setCurrentProfile(context, profile);
        return profile;
    }
}
