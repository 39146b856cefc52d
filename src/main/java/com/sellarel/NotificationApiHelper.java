/*
 * Static factories that pass their arguments straight to the Android Notification.Builder and
 * NotificationChannel constructors, both of which need API level 26 or later; the two placeholder
 * methods do nothing.
 */
package com.sellarel;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;

public final class NotificationApiHelper {

	public static void placeholder() { }
	public static void placeholder2() { }

	public static Notification.Builder createBuilder(Context context, String channelId) {
		return new Notification.Builder(context, channelId);
	}
	
	public static NotificationChannel createChannel(String channelId, CharSequence name, int importance) {
		return new NotificationChannel(channelId, name, importance);
	}
	
}
