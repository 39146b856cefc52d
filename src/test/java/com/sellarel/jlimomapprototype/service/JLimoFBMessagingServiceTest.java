package com.sellarel.jlimomapprototype.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.events.PushNotificationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("payload", "{\"data.message\":[\"Your car is coming.\"],\"data.call_back_url\":[\"42\"]}");

        EventBus.getDefault().register(this);
        try {
            Robolectric.buildService(JLimoFBMessagingService.class, push).create().startCommand(0, 1);
        } finally {
            EventBus.getDefault().unregister(this);
        }

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(42);
        assertNotNull(notification);
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        assertEquals("Your car is coming.", shadowOf(notification).getContentText().toString());
        assertEquals(1, refreshes.size());
        assertEquals(42, refreshes.get(0).jobId);
    }
}
