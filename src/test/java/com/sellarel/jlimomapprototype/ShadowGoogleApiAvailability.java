package com.sellarel.jlimomapprototype;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's phone has Google Play services, as every phone that runs this app does; Robolectric's
 * has none. Applied to every run (robolectric.properties), the start included.
 */
@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    /**
     * Every check reports SUCCESS whatever the context, so code that tests for Play services takes
     * the same path as on a real phone.
     */
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
