package com.sellarel.jlimomapprototype.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Helpers for starting activities; the extras bundle is always passed under the "ARGS" key.
 */
public class ActivityUtils {
    private ActivityUtils() {
    }

    /**
     * Запустить активность
     *
     * @param activity класс активности, которую необходимо запустить
     * @param forResult     запустить в для результата
     * @param code          код если для результата
     */
    public static void startActivity(Activity parent, Class<? extends Activity> activity, Bundle b, boolean forResult, int code) {
        Intent i = new Intent(parent, activity);
        if (b != null) {
            i.putExtra("ARGS", b);
        }
        if (!forResult) {
            parent.startActivity(i);
        } else {
            parent.startActivityForResult(i, code);
        }
    }

    public static void startActivity(Activity parent, Class<? extends Activity> activity, Bundle b) {
        startActivity(parent, activity, b, false, 0);
    }

    public static void startActivity(Activity parent, Class<? extends Activity> activity) {
        startActivity(parent, activity, null);
    }
}
