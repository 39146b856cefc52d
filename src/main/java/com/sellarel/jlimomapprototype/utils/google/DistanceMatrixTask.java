/*
 * Runs one Distance Matrix query off the main thread and reports the shortest driving time on the
 * main thread. doInBackground builds the request from a DistanceMatrixObj, reads the reply and
 * stores any failure text in error. onPostExecute then calls onError when the result is null and
 * onSuccess otherwise, so error is the only state the two steps share.
 */
package com.sellarel.jlimomapprototype.utils.google;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.ws.obj.car.Ws_CarInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the Google Distance Matrix service for the driving time of the nearest car to the
 * destination, in whole minutes. The service root comes from Config.getGoogleMapsApiUrl().
 */
public class DistanceMatrixTask extends AsyncTask<DistanceMatrixObj, Void, Integer> {

    /**
     * Applies to connecting and to reading alike, so a stalled request fails after about five
     * seconds at either step.
     */
    private static final int TIMEOUT_MS = 5000;

    public interface Callback {
        void onSuccess(int minutes);

        void onError(String error);
    }

    private final Context context;
    private final Callback callback;
    private String error;

    public DistanceMatrixTask(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(DistanceMatrixObj... params) {
        String root = Config.getGoogleMapsApiUrl();
        // Without a service root no request is made; returning null with error set sends the
        // caller to onError.
        if (root == null) {
            error = "Distance matrix service is not set";
            return null;
        }
        // Only the first argument passed to execute is read.
        DistanceMatrixObj obj = params[0];
        StringBuilder origins = new StringBuilder();
        for (Ws_CarInfo car : obj.getCars()) {
            // Origins become lat,lng pairs joined by '|', e.g. two cars give
            // "40.1,-73.9|40.2,-73.8". The reply has one row per origin, in this order.
            if (origins.length() > 0) origins.append('|');
            origins.append(car.getLat()).append(',').append(car.getLng());
        }
        Uri.Builder uri = Uri.parse(root + "/distancematrix/json").buildUpon()
                .appendQueryParameter("origins", origins.toString())
                .appendQueryParameter("destinations", obj.getDestination().latitude + "," + obj.getDestination().longitude)
                .appendQueryParameter("mode", "driving")
                .appendQueryParameter("key", Config.getGoogleApiKey());
        if (obj.getDepartureTime() != null) {
            uri.appendQueryParameter("departure_time", obj.getDepartureTime());
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                JSONObject json = new JSONObject(out.toString("UTF-8"));
                // A top-level status other than OK, such as REQUEST_DENIED, becomes the error
                // text.
                if (!"OK".equals(json.optString("status"))) {
                    error = json.optString("status");
                    return null;
                }
                int best = -1;
                JSONArray rows = json.getJSONArray("rows");
                for (int i = 0; i < rows.length(); i++) {
                    // With a single destination each row holds one element, so element 0 is that
                    // car's result. Elements whose status is not OK are skipped.
                    JSONObject element = rows.getJSONObject(i).getJSONArray("elements").getJSONObject(0);
                    if ("OK".equals(element.optString("status"))) {
                        int seconds = element.getJSONObject("duration").getInt("value");
                        if (best < 0 || seconds < best) best = seconds;
                    }
                }
                // Seconds are rounded up to whole minutes: 61 s gives (61+59)/60 = 2, and 120 s
                // gives 179/60 = 2. When no car has an OK element the result is -1, which reaches
                // onSuccess, not onError.
                return best < 0 ? -1 : (best + 59) / 60;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Network, HTTP and JSON failures all end here. The message is kept for onError, with
            // a fixed text when the exception has none.
            error = e.getMessage() != null ? e.getMessage() : "Distance matrix request failed";
            return null;
        }
    }

    @Override
    protected void onPostExecute(Integer minutes) {
        if (minutes == null) {
            callback.onError(error);
        } else {
            callback.onSuccess(minutes);
        }
    }
}
