/*
 * Drives the Firebase messaging service through Robolectric, building it with the intents the
 * Firebase library uses for an incoming message and for a new token. When the app is in the
 * background, a message must post a system notification keyed by the job id in the payload. It
 * must also publish one PushNotificationEvent on the default EventBus, which this test class
 * collects by registering itself as a subscriber. When the app's process is in front, the popup
 * setting is on and an activity is open, the same kind of message must show as a dialog and post
 * no notification. A new token must reach the stub backend's device record for the signed-in
 * customer.
 */
package com.sellarel.jlimomapprototype.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.app.Dialog;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.events.PushNotificationEvent;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.activity.PushNotificationActivity;
import com.sellarel.jlimomapprototype.fragment.StubServer;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.ws.obj.profile.Ws_Profile;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;

import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JLimoFBMessagingServiceTest {

    private final List<PushNotificationEvent> refreshes = new ArrayList<>();

    @Subscribe
    public void onPushNotificationEvent(PushNotificationEvent event) {
        refreshes.add(event);
    }

    @Test
    public void pushMessageInBackgroundShowsNotificationAndRefreshesRide() {
        Application app = RuntimeEnvironment.getApplication();
        // no process of the app in front: the message goes to the system notification
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        // The payload extra is a JSON map from key to a list of values; the assertions expect the
        // 42 under data.call_back_url to come back as both the notification id and the event's job
        // id.
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("payload", "{\"data.message\":[\"Your car is coming.\"],\"data.call_back_url\":[\"42\"]}");

        // Registering only around the service call, and unregistering in finally, keeps this
        // instance off the shared default bus once the call is over, even if the service throws.
        EventBus.getDefault().register(this);
        try {
            // Calling create() and then startCommand hands the intent to the service the way the
            // system would, with flags 0 and start id 1.
            Robolectric.buildService(JLimoFBMessagingService.class, push).create().startCommand(0, 1);
        } finally {
            EventBus.getDefault().unregister(this);
        }

        // The notification is looked up by id 42, the job id sent in the payload.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(42);
        assertNotNull(notification);
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        assertEquals("Your car is coming.", shadowOf(notification).getContentText().toString());
        assertEquals(1, refreshes.size());
        assertEquals(42, refreshes.get(0).jobId);
    }

    @Test
    public void pushMessageInFrontPopsUpOnTheOpenScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // A running process entry for this package, marked foreground below, so the service sees
        // the app in front.
        ActivityManager.RunningAppProcessInfo front = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        front.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(front));
        // Turns on the init setting that makes a pushed message show as a popup.
        AppState.setInitParameters(app, GsonUtils.fromJson("{\"mobileShowPushPopup\":true}", Ws_InitParam.class));
        // Creates, starts and resumes an activity for the popup to open on.
        Robolectric.buildActivity(PushNotificationActivity.class).setup();
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("payload", "{\"data.message\":[\"Your driver is here.\"],\"data.call_back_url\":[\"7\"]}");

        Robolectric.buildService(JLimoFBMessagingService.class, push).create().startCommand(0, 1);
        // Runs the main looper so a dialog posted there is showing before it is looked up.
        ShadowLooper.idleMainLooper();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("Your driver is here.", ((TextView) popup.findViewById(android.R.id.message)).getText().toString());
        // No notification is posted for job 7, because the message went to the popup.
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7));
    }

    @Test
    public void aNewTokenIsRegisteredForTheSignedInCustomer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server is stopped in finally here because this test starts it itself.
        StubServer.start();
        try {
            Ws_Profile customer = StubServer.signUp(app, "+15555550188");
            // ACTION_NEW_TOKEN with EXTRA_TOKEN is the intent the Firebase library delivers when
            // the device gets a new push token.
            Intent newToken = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra(FirebaseMessagingService.EXTRA_TOKEN, "token-of-this-phone");

            Robolectric.buildService(JLimoFBMessagingService.class, newToken).create().startCommand(0, 1);

            // The stub path of the device record, keyed by this device's id.
            String device = "device?deviceId=" + DeviceUtils.getDeviceId(app);
            // An UncheckedIOException while reading the stub counts as not yet registered, so the
            // polling carries on.
            StubServer.waitFor(() -> {
                try {
                    return StubServer.stub(device) != null;
                } catch (UncheckedIOException notYet) {
                    return false;
                }
            });
            JsonObject registered = JsonParser.parseString(StubServer.stub(device)).getAsJsonObject();
            // The stored token carries a [FIRE] prefix in front of the token Firebase handed over.
            assertEquals("[FIRE]token-of-this-phone", registered.get("pushToken").getAsString());
            assertEquals(customer.getCustId(), registered.get("custId").getAsInt());
        } finally {
            StubServer.stop();
        }
    }
}
