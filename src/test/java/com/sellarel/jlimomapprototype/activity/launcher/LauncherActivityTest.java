/*
 * Tests the app's start: AppStart.start against BackendStub must end on ReservationActivity
 * holding a web login token, and without the notification permission it must open
 * NotificationPermissionActivity, whose two buttons are checked. Each test starts the backend and
 * sets the server URL property itself; the backend is stopped after each test. Compose buttons are
 * pressed through the semantics tree: composeRoot finds the Compose host view, find searches its
 * nodes for a clickable node whose text contains the label, and click invokes that node's OnClick
 * action.
 */
package com.sellarel.jlimomapprototype.activity.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;

import com.sellarel.jlimomapprototype.AppStart;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.activity.jetpackcompose.activities.NotificationPermissionActivity;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.Common;
import com.sellarel.stub.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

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
        // The web login is done during the start, so the token is already stored when the map
        // screen is returned.
        String token = AppState.getWebLoginAccessToken(screen);
        assertTrue(Common.INSTANCE.isValidToken(token));
        // A JWT's payload is the second of its dot-separated parts, encoded in URL-safe Base64.
        String claims = new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8);
        // The claims must name CustMobileApp as the subject.
        assertTrue(claims, claims.contains("\"sub\":\"CustMobileApp\""));
    }

    /** Robolectric runs Android 15, where POST_NOTIFICATIONS is asked for at run time and is not granted here. */
    @Test
    public void withoutTheNotificationPermissionTheMapScreenAsksForIt() throws Exception {
        BackendStub.start(0);
        System.setProperty(Config.SERVER_URL_PROPERTY, BackendStub.baseUrl());

        // Without the permission the map screen still opens, and it also starts the permission
        // screen.
        assertTrue(AppStart.start() instanceof ReservationActivity);
        // The permission screen's start is recorded on the application, not on the map screen.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotificationPermissionActivity.class.getName(), ask.getComponent().getClassName());

        // "Not now" goes on without asking
        Activity notNow = Robolectric.buildActivity(NotificationPermissionActivity.class, ask).setup().get();
        click(notNow, "Not now");
        assertTrue(notNow.isFinishing());
        // "Not now" finishes the screen without any permission request being recorded.
        assertNull(shadowOf(notNow).getLastRequestedPermission());

        // "Allow" asks the system; its answer, here a denial, closes the screen
        Activity allow = Robolectric.buildActivity(NotificationPermissionActivity.class, ask).setup().get();
        click(allow, "Allow");
        ShadowActivity.PermissionsRequest request = shadowOf(allow).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        // Robolectric records the permission request as a started activity with the system's
        // REQUEST_PERMISSIONS action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(allow).getNextStartedActivity().getAction());
        // No system dialog runs here, so the test hands the activity a denial itself, using the
        // recorded request code.
        allow.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        // A denial still closes the screen.
        assertTrue(allow.isFinishing());

        // once granted, the map screen asks no more
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // With the permission granted, a new start must record no further activity.
        AppStart.start();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Clicks the Compose button showing the text, as a tap would. */
    private static void click(Activity activity, String text) {
        // Idles first so the Compose content is laid out and its semantics exist before they are
        // read.
        ShadowLooper.idleMainLooper();
        SemanticsNode button = find(composeRoot(activity.getWindow().getDecorView()).getSemanticsOwner().getRootSemanticsNode(), text);
        // Invokes the node's OnClick action lambda, the same action a tap runs.
        button.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        // Runs the work the click posts, such as finishing the activity or requesting the
        // permission.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches the view tree depth-first and returns the first view that implements
     * ViewRootForTest, which is the Compose host view; it returns null if no such view is found.
     */
    private static ViewRootForTest composeRoot(View view) {
        if (view instanceof ViewRootForTest) return (ViewRootForTest) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewRootForTest root = composeRoot(((ViewGroup) view).getChildAt(i));
                if (root != null) return root;
            }
        }
        return null;
    }

    /**
     * Pre-order search that returns the first node with both an OnClick action and a Text property
     * whose string form contains the label, so "Allow" matches a text printed as "[Allow]"; it
     * returns null when no node matches.
     */
    private static SemanticsNode find(SemanticsNode node, String text) {
        SemanticsConfiguration config = node.getConfig();
        if (config.contains(SemanticsActions.INSTANCE.getOnClick()) && config.contains(SemanticsProperties.INSTANCE.getText())
                && config.get(SemanticsProperties.INSTANCE.getText()).toString().contains(text)) {
            return node;
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, text);
            if (found != null) return found;
        }
        return null;
    }
}
