/*
 * Keeps per-installation values in one private SharedPreferences file reached through prefs().
 * Getters return fixed defaults when a key is absent, and every setter writes with apply(). The
 * account holder is stored as Gson JSON and read back into an object. The class also picks the
 * phone-number permission by API level, reads the line number through TelephonyManager, and runs
 * AsyncTasks on an explicit executor.
 */
package com.sellarel.jlimomapprototype.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.util.UUID;

/**
 * Device-level settings kept in the device preferences: the device id, the current customer and
 * language, the account holder, the debug switch; plus AsyncTask and phone helpers.
 */
public class DeviceUtils {

    /**
     * All keys below live in this one file, so renaming a key or the file leaves the values
     * already stored on devices unreadable.
     */
    private static final String PREF_FILE = "device.pref.file";
    private static final String DEVICE_ID = "device.id";
    private static final String CURRENT_CUST_ID = "current.cust.id";
    private static final String CURRENT_LANG_CODE = "current.lang.code";
    private static final String ACCOUNT = "account.holder";
    private static final String DEBUG_MODE = "debug.mode";
    private static final String APPLE_REFRESH_TOKEN = "apple.refresh.token";

    private DeviceUtils() {
    }

    public interface GetDevicePhoneNumberCallback {
        void onSuccess(String devicePhoneNumber);

        void onPermissionRequired(String permissionName);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Id of this installation, made once and kept.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = prefs(context);
        String deviceId = prefs.getString(DEVICE_ID, null);
        // synchronized makes check-then-create atomic, so two first calls cannot store different
        // UUIDs. apply() updates the in-memory copy at once, so a later read sees the id before
        // the disk write finishes.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString(DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    /**
     * The platform's id of this device (Settings.Secure.ANDROID_ID).
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceIdentifier(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMqttClientId(Context context) {
        // The MQTT client id is the installation id, so it stays fixed until the stored
        // preferences are cleared.
        return getDeviceId(context);
    }

    /**
     * -1 when no profile is selected.
     */
    public static int getCurrentCustId(Context context) {
        return prefs(context).getInt(CURRENT_CUST_ID, -1);
    }

    public static void setCurrentCustId(Context context, int custId) {
        prefs(context).edit().putInt(CURRENT_CUST_ID, custId).apply();
    }

    /**
     * null until a language is chosen.
     */
    public static String getCurrentLangCode(Context context) {
        return prefs(context).getString(CURRENT_LANG_CODE, null);
    }

    public static void setCurrentLangCode(Context context, String langCode) {
        prefs(context).edit().putString(CURRENT_LANG_CODE, langCode).apply();
    }

    /**
     * Never null: an empty holder when none is stored.
     */
    public static PaymentUtils.AccountHolder getAccount(Context context) {
        String json = prefs(context).getString(ACCOUNT, null);
        PaymentUtils.AccountHolder holder = null;
        if (json != null) {
            // A stored value that fails to parse is logged and treated as absent, so the method
            // falls back to a new empty holder.
            try {
                holder = GsonUtils.fromJson(json, PaymentUtils.AccountHolder.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return holder != null ? holder : new PaymentUtils.AccountHolder();
    }

    public static void setAccount(Context context, PaymentUtils.AccountHolder account) {
        // Passing null stores null, which removes the key, so getAccount then returns an empty
        // holder.
        prefs(context).edit().putString(ACCOUNT, account == null ? null : GsonUtils.toJson(account)).apply();
    }

    public static boolean isDebugModeOn(Context context) {
        // A null context reads as debug off instead of throwing.
        return context != null && prefs(context).getBoolean(DEBUG_MODE, false);
    }

    public static void setDebugMode(Context context, boolean on) {
        prefs(context).edit().putBoolean(DEBUG_MODE, on).apply();
    }

    public static void setAppleRefreshToken(Context context, String refreshToken) {
        prefs(context).edit().putString(APPLE_REFRESH_TOKEN, refreshToken).apply();
    }

    public static String getStringFromBundle(Bundle bundle, String key, String defaultValue) {
        if (bundle == null) {
            return defaultValue;
        }
        // Bundle.getString with a default also returns that default when the key maps to null.
        return bundle.getString(key, defaultValue);
    }

    /**
     * Reports the line number, or asks for the permission it needs first.
     */
    public static void getDevicePhoneNumber(Context context, GetDevicePhoneNumberCallback callback) {
        // From API 26 (O) the narrower READ_PHONE_NUMBERS permission is checked; older releases
        // need READ_PHONE_STATE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? Manifest.permission.READ_PHONE_NUMBERS : Manifest.permission.READ_PHONE_STATE;
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            // When the permission is not granted, the caller is told which one to request, and
            // onSuccess is not called.
            callback.onPermissionRequired(permission);
            return;
        }
        callback.onSuccess(getDevicePhoneNumberNoPermissionsCheck(context));
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDevicePhoneNumberNoPermissionsCheck(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getLine1Number can also return null or an empty string when the SIM does not expose
            // the number.
            return tm == null ? null : tm.getLine1Number();
        } catch (SecurityException e) {
            // A permission revoked after the check shows up as a SecurityException and is read as
            // no number.
            e.printStackTrace();
            return null;
        }
    }

    public static void executeAsyncTask(AsyncTask<Void, ?, ?> task) {
        // The no-parameter form uses the thread pool, so such tasks may run alongside others.
        executeAsyncTask(task, false);
    }

    /**
     * Runs the task on the serial executor when serial is set, else on the thread pool.
     */
    @SafeVarargs
    public static <P> void executeAsyncTask(AsyncTask<P, ?, ?> task, boolean serial, P... params) {
        // executeOnExecutor is used because plain execute() runs tasks one at a time on newer
        // releases. serial=true keeps that one-at-a-time order.
        task.executeOnExecutor(serial ? AsyncTask.SERIAL_EXECUTOR : AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
