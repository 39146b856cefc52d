/*
 * Checks two things about NotificationApiHelper: that it builds a channel with the given id, name
 * and importance, and that a notification built from its builder carries that channel's id.
 */
package com.sellarel;

import static org.junit.Assert.*;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric supplies working Android classes and an application context, so the test can run on
 * a plain JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationApiHelperTest {

    @Test
    public void createsChannelAndBuilderForIt() {
        NotificationChannel channel = NotificationApiHelper.createChannel("trips", "Trips", NotificationManager.IMPORTANCE_HIGH);
        assertEquals("trips", channel.getId());
        assertEquals("Trips", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());

        Notification n = NotificationApiHelper.createBuilder(RuntimeEnvironment.getApplication(), "trips")
                .setContentTitle("Driver on the way").build();
        assertEquals("trips", n.getChannelId());
    }
}
