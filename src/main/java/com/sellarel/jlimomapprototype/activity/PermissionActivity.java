package com.sellarel.jlimomapprototype.activity;

import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens that ask for run-time permissions: onRequestPermissions asks the user for
 * those not yet held and reports the answer to its callback.
 */
public class PermissionActivity extends PushNotificationActivity {

    public interface RequestPermissionsCallback {
        void onPermissionsGranted();

        void onPermissionsRejected(List<PermissionInfo> deniedPermissions);
    }

    /**
     * Results with any other request code are not this class's and are passed over.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 7001;

    /**
     * Only one request waits at a time: asking again before the answer replaces the earlier
     * callback, which is then never called.
     */
    private RequestPermissionsCallback requestPermissionsCallback;

    /**
     * Permissions already held are not asked again; when all are held the callback answers at once.
     */
    public void onRequestPermissions(String[] permissions, RequestPermissionsCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onPermissionsGranted();
            return;
        }
        requestPermissionsCallback = callback;
        // Only the missing permissions are asked for, so the result lists only those.
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS_CODE);
    }

    /**
     * A request the user dismissed comes back with no results and counts as all denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A null callback means this request was already answered, so a repeated result is
        // dropped.
        if (requestCode != REQUEST_PERMISSIONS_CODE || requestPermissionsCallback == null) {
            return;
        }
        // Cleared before the call, so a callback that asks again can register its own request.
        RequestPermissionsCallback callback = requestPermissionsCallback;
        requestPermissionsCallback = null;
        List<PermissionInfo> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // Missing results count as denied: an empty grantResults makes every permission
            // denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                PermissionInfo info = new PermissionInfo();
                info.name = permissions[i];
                denied.add(info);
            }
        }
        if (denied.isEmpty()) {
            callback.onPermissionsGranted();
        } else {
            callback.onPermissionsRejected(denied);
        }
    }
}
