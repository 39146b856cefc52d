package com.sellarel.jlimomapprototype.utils.google;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Checks on the device's Google Play services.
 */
public class GoogleApiUtils {

    private GoogleApiUtils() {
    }

    /**
     * Whether Google Play services are installed and usable, without showing the dialog that
     * offers to install or update them.
     */
    public static boolean checkGooglePlayServicesAvailableNoDialog(Context context) {
        // A null context gives false. Any result other than SUCCESS, such as an update being
        // needed, counts as unavailable.
        return context != null
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
