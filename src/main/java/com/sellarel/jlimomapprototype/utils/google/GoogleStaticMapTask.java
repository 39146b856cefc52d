/*
 * Fetches one static map bitmap off the main thread and hands it to Callback on the main thread.
 * doInBackground builds the request from the first Reservation and records any failure in error.
 * onPostExecute calls onError whenever the bitmap is null. So a missing service root, a failed
 * request and an image that does not decode all end there.
 */
package com.sellarel.jlimomapprototype.utils.google;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.ws.obj.Ws_Address;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a Google static map image of a ride with a marker at each of its addresses. The service
 * root comes from Config.getGoogleMapsApiUrl().
 */
public class GoogleStaticMapTask extends AsyncTask<Reservation, Void, Bitmap> {

    private static final int TIMEOUT_MS = 5000;

    public interface Callback {
        void onSuccess(Bitmap bitmap);

        void onError(String msg);
    }

    private final Context context;
    private final int width;
    private final int height;
    private final int zoom;
    private final Callback callback;
    private String error;

    public GoogleStaticMapTask(Context context, int width, int height, int zoom, Callback callback) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.zoom = zoom;
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(Reservation... reservations) {
        String root = Config.getGoogleMapsApiUrl();
        if (root == null) {
            error = "Static map service is not set";
            return null;
        }
        // Only the first Reservation is read; a null one gives a map with no markers and the
        // caller's zoom.
        Reservation reservation = reservations[0];
        Uri.Builder uri = Uri.parse(root + "/staticmap").buildUpon()
                .appendQueryParameter("size", width + "x" + height)
                .appendQueryParameter("key", Config.getGoogleApiKey());
        // Counts the markers actually added; this count, not the size of the address list, decides
        // the zoom below.
        int markers = 0;
        if (reservation != null && reservation.getAddrList() != null) {
            for (Ws_Address address : reservation.getAddrList()) {
                // An address whose latitude or longitude is exactly 0 is skipped. Such a point
                // never gets a marker and does not count toward markers.
                if (address != null && address.getLat() != 0 && address.getLon() != 0) {
                    uri.appendQueryParameter("markers", address.getLat() + "," + address.getLon());
                    markers++;
                }
            }
        }
        if (markers < 2) {
            // a single point needs the zoom; several are fitted by the service
            uri.appendQueryParameter("zoom", String.valueOf(zoom));
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream gives null when the body is not an image. The null bitmap is
                // returned with error set, so onPostExecute calls onError.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    error = "No map image";
                }
                return bitmap;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any connection or read failure lands here with its message, or a fixed text when the
            // exception has none.
            error = e.getMessage() != null ? e.getMessage() : "Static map request failed";
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            callback.onError(error);
        } else {
            callback.onSuccess(bitmap);
        }
    }
}
