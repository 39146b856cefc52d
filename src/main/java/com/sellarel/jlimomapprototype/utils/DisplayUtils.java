/*
 * Converts density-independent pixels to pixels using the display metrics of the context's
 * resources. It also reads the default display size through WindowManager and the tablet flag from
 * resources.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.sellarel.jlimomapprototype.R;

/**
 * Screen sizes and unit conversions.
 */
public class DisplayUtils {

    private DisplayUtils() {
    }

    public static float dp2pixel(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dp2pixelInt(Context context, float dp) {
        // Rounds to the nearest pixel: 1.5 dp at density 1.5 is 2.25 px, which gives 2.
        return Math.round(dp2pixel(context, dp));
    }

    public static void getDisplaySize(Display display, Point size) {
        display.getSize(size);
    }

    public static Point getDisplaySize(Context context) {
        Point size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        getDisplaySize(wm.getDefaultDisplay(), size);
        return size;
    }

    public static boolean isTablet(Context context) {
        // The value comes from R.bool.isTablet, so it follows whichever resource qualifiers define
        // that boolean.
        return context.getResources().getBoolean(R.bool.isTablet);
    }
}
