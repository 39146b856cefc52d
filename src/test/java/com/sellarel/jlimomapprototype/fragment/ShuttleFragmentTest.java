package com.sellarel.jlimomapprototype.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

@RunWith(RobolectricTestRunner.class)
public class ShuttleFragmentTest {

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    /** A rider whose profile has a shuttle gets the shuttle page first, for that rider, and back goes to the page. */
    @Test
    public void aShuttleRiderGetsTheShuttlePageForTheirProfile() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        JsonObject json = JsonParser.parseString(GsonUtils.toJson(StubServer.createProfile("+12125550188", null, true))).getAsJsonObject();
        JsonObject features = new JsonObject();
        features.addProperty("shuttleBusUrl", "shuttle");
        json.add("features", features);
        Ws_Profile profile = GsonUtils.fromJson(json.toString(), Ws_Profile.class);
        AppState.setCurrentProfile(context, profile);

        ReservationActivity activity = Robolectric.buildActivity(ReservationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ShuttleFragment shuttle = (ShuttleFragment) activity.getSupportFragmentManager().findFragmentByTag(ShuttleFragment.TAG);
        assertTrue(shuttle.isVisible());
        String page = shadowOf(shuttle.webView).getLastLoadedUrl();
        assertTrue(page, page.contains("custId=" + profile.getCustId() + "&"));

        activity.onBackPressed();
        assertEquals("javascript:goBackClicked();", shadowOf(shuttle.webView).getLastLoadedUrl());
    }
}
