package com.sellarel.jlimomapprototype.activity.launcher;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sellarel.jlimomapprototype.AppStart;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.Common;
import com.sellarel.stub.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @After
    public void stopBackend() {
        BackendStub.stop();
    }

    @Test
    public void theStartSignsInOnTheWebAndOpensTheMapScreen() throws Exception {
        BackendStub.start(0);
        System.setProperty(Config.SERVER_URL_PROPERTY, BackendStub.baseUrl());

        Activity screen = AppStart.start();

        assertTrue(screen instanceof ReservationActivity);
        String token = AppState.getWebLoginAccessToken(screen);
        assertTrue(Common.INSTANCE.isValidToken(token));
        String claims = new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8);
        assertTrue(claims, claims.contains("\"sub\":\"CustMobileApp\""));
    }
}
