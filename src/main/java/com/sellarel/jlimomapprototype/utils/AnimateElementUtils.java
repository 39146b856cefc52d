/*
 * Both fades post their work to the handler, so every view change runs on that handler's thread.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;

/**
 * Shows and hides views with a short fade, run through the given handler.
 */
public class AnimateElementUtils {

    private static final long FADE_MS = 250;

    private AnimateElementUtils() {
    }

    public static void fadeElementIn(Context context, Handler handler, final View view) {
        handler.post(() -> {
            // The view starts at zero alpha before it is made visible, so it does not flash at
            // full opacity.
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            // setListener(null) clears any listener left on this view's animator by an earlier
            // animation.
            view.animate().alpha(1f).setDuration(FADE_MS).setListener(null);
        });
    }

    public static void fadeElementOut(Context context, Handler handler, final View view) {
        handler.post(() -> view.animate().alpha(0f).setDuration(FADE_MS).withEndAction(() -> {
            view.setVisibility(View.GONE);
            // Alpha goes back to 1 after hiding, so a later plain setVisibility(VISIBLE) shows the
            // view fully opaque.
            view.setAlpha(1f);
        }));
    }
}
