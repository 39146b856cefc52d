/*
 * Shows toasts and silently skips a missing context or an empty message. Both public methods act
 * the same way.
 */
package com.sellarel.jlimomapprototype.utils.reservation;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user as toasts; the message may be a format filled with args.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void showNotification(Context context, String message, int duration, Object... args) {
        show(context, message, duration, args);
    }

    public static void showError(Context context, String message, int duration, Object... args) {
        show(context, message, duration, args);
    }

    private static void show(Context context, String message, int duration, Object... args) {
        if (context == null || message == null || message.isEmpty()) {
            return;
        }
        // Format only when args are given, so a message containing % is shown as written when
        // there are no args; "Seats: %d" with 4 shows "Seats: 4".
        String text = args != null && args.length > 0 ? String.format(message, args) : message;
        Toast.makeText(context, text, duration).show();
    }
}
