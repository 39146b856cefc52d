package com.sellarel.jlimomapprototype.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the rider, now and then, to rate the app in the store: every SHOW_EVERY visits of the map
 * screen, until the rider rates it or says no.
 */
public class RateAppUtils {

    private static final String PREF_FILE = "rate.app.pref.file";
    private static final String VISIT_COUNT = "rate.app.visit.count";
    private static final String DONE = "rate.app.done";
    private static final int SHOW_EVERY = 10;

    private RateAppUtils() {
    }

    public static void showRateDialogIfNeeded(final Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        // A finishing activity returns without counting the visit.
        if (prefs.getBoolean(DONE, false) || activity.isFinishing()) {
            return;
        }
        int visits = prefs.getInt(VISIT_COUNT, 0) + 1;
        // The count is stored modulo SHOW_EVERY. When 9 are stored, this visit makes 10, stores 0
        // and shows the dialog, so the prompt appears on the 10th, 20th and later visits.
        prefs.edit().putInt(VISIT_COUNT, visits % SHOW_EVERY).apply();
        if (visits < SHOW_EVERY) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Rate the app")
                .setMessage("If you enjoy riding with us, please take a moment to rate the app.")
                .setPositiveButton("Rate now", (dialog, which) -> {
                    // DONE is set before the store opens, so the dialog stays off even if no store
                    // can be opened.
                    prefs.edit().putBoolean(DONE, true).apply();
                    openStore(activity);
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("No, thanks", (dialog, which) -> prefs.edit().putBoolean(DONE, true).apply())
                .show();
    }

    private static void openStore(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // This path is taken when no app handles the market: scheme; the store page then opens
            // on the web.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
