/*
 * Posts a notification for a job on a single high-importance channel, creating that channel first
 * on Android 8 and later, where posting requires one. The job id is both the notification id and
 * the request code of the tap intent, so each job keeps one notification and its own pending
 * intent.
 */
package com.sellarel.jlimomapprototype.utils.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Posts ride notifications on one channel; tapping one opens the app.
 */
public class JLimoNotificationManagerImpl implements IJLimoNotificationManager {

    static final String CHANNEL_ID = "jlimo_rides";

    private final Context context;

    public JLimoNotificationManagerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void showNotification(int jobId, String title, String message) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so calling
            // this on every post is harmless; the channel's name comes from the title of the first
            // notification posted.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true);
        // The launch intent may be null if the package has no launcher activity; the notification
        // is then posted without a tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Using jobId as the request code gives each job its own PendingIntent, so
            // FLAG_UPDATE_CURRENT only refreshes the intent of the same job.
            builder.setContentIntent(PendingIntent.getActivity(context, jobId, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        try {
            // Posting with the same jobId replaces that job's earlier notification; a refusal is
            // only logged and never reaches the caller.
            manager.notify(jobId, builder.build());
        } catch (SecurityException e) {
            // notifications are not permitted
            e.printStackTrace();
        }
    }
}
