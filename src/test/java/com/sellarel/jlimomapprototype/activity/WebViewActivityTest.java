/*
 * One Robolectric test: it starts the app against StubServer, opens About from the map screen's
 * navigation drawer, builds WebViewActivity from the recorded intent and checks that the version
 * text is shown as "v.1.0". The server is stopped after each test.
 */
package com.sellarel.jlimomapprototype.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.sellarel.jlimomapprototype.AppStart;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.fragment.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @After
    public void stopBackend() {
        StubServer.stop();
    }

    /** The app's menu opens the About page, which shows the app's version. */
    @Test
    public void theMenuOpensTheAboutPageWithTheAppsVersion() throws Exception {
        StubServer.start();
        // AppStart.start returns the first screen, whose layout holds the navigation drawer.
        Activity screen = AppStart.start();
        ShadowLooper.idleMainLooper();
        NavigationView menu = screen.findViewById(R.id.reservation_navigation_view);
        // Runs the About item's handler directly, without opening the drawer.
        menu.getMenu().performIdentifierAction(R.id.drawer_about, 0);

        // Robolectric only records the started intent, so the About page is built from it here.
        Intent about = shadowOf(screen).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, about).setup().get();
        TextView version = page.findViewById(R.id.app_version_tv);
        assertEquals(View.VISIBLE, version.getVisibility());
        // The version is shown with a "v." prefix, as in "v.1.0".
        assertEquals("v.1.0", version.getText().toString());
    }
}
