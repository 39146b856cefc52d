/*
 * Resolves one address per task instance and reports it on the main thread through Callback.
 * doInBackground chooses the path by type: BY_PLACEID calls placeDetails, and any other type uses
 * the platform Geocoder and toWsAddress. That includes the null type set by the point constructor.
 * Each path leaves error null on success and sets it on failure. onPostExecute checks error rather
 * than the address, so a lookup that finds nothing reaches onSuccess with null.
 */
package com.sellarel.jlimomapprototype.utils.google;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.utils.network.NetworkUtils;
import com.sellarel.ws.obj.Ws_Address;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * Finds an address off the main thread: the street address of a point or of a typed address
 * with the platform geocoder, or a Google place by its id with Google's place details service
 * (root from Config.getGoogleMapsApiUrl()).
 */
public class GeocoderTask extends AsyncTask<Void, Void, Ws_Address> {

    private static final int TIMEOUT_MS = 5000;
    private static final String TAG = "GeocoderTask";

    /**
     * What the query string of a task is: an address to geocode, or a Google place id.
     */
    public enum GeocoderType {
        BY_STR,
        BY_PLACEID
    }

    public interface Callback {
        /**
         * addr is null when the geocoder knows no address there.
         */
        void onSuccess(Ws_Address addr);

        void onError(String errorMsg);
    }

    private final Context context;
    private final double lat;
    private final double lng;
    /**
     * Address text for BY_STR or a place id for BY_PLACEID. It is null for a point lookup, and
     * toWsAddress uses that to decide whose coordinates to keep.
     */
    private final String query;
    private final GeocoderType type;
    private final String sessionId;
    private final Callback callback;
    /**
     * Failure text written by the background step and read in onPostExecute; non-null means
     * onError.
     */
    private String error;

    public GeocoderTask(Context context, double lat, double lng, Callback callback) {
        this(context, lat, lng, null, null, null, callback);
    }

    public GeocoderTask(Context context, String query, GeocoderType type, Callback callback) {
        this(context, query, type, null, callback);
    }

    /**
     * @param sessionId the places autocomplete session the place id came from, closed by this
     *                  details lookup
     */
    public GeocoderTask(Context context, String query, GeocoderType type, String sessionId, Callback callback) {
        // The coordinates are 0 here; query-based lookups never read lat and lng.
        this(context, 0, 0, query, type, sessionId, callback);
    }

    private GeocoderTask(Context context, double lat, double lng, String query, GeocoderType type, String sessionId, Callback callback) {
        // The application context is kept when there is one, so the task does not keep a caller's
        // activity alive while it runs.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.lat = lat;
        this.lng = lng;
        this.query = query;
        this.type = type;
        this.sessionId = sessionId;
        this.callback = callback;
    }

    @Override
    protected Ws_Address doInBackground(Void... params) {
        // Place ids go to the web service before the platform check, so they work even where
        // Geocoder.isPresent() is false.
        if (type == GeocoderType.BY_PLACEID) {
            return placeDetails();
        }
        if (!Geocoder.isPresent()) {
            error = "Geocoder is not available";
            return null;
        }
        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            // Asks for at most one match. A null type, as set by the point constructor, takes the
            // reverse lookup by coordinates.
            List<Address> addresses = type == GeocoderType.BY_STR ? geocoder.getFromLocationName(query, 1) : geocoder.getFromLocation(lat, lng, 1);
            // No match is not an error: null is returned with error unset, so the caller gets
            // onSuccess(null).
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            return toWsAddress(addresses.get(0));
        } catch (Exception e) {
            error = e.getMessage() != null ? e.getMessage() : "Geocoder failed";
            return null;
        }
    }

    @Override
    protected void onPostExecute(Ws_Address address) {
        // A task built with a null callback still runs but reports nothing.
        if (callback == null) return;
        if (error != null) {
            callback.onError(error);
        } else {
            callback.onSuccess(address);
        }
    }

    private Ws_Address toWsAddress(Address a) {
        Ws_Address address = new Ws_Address();
        StringBuilder line = new StringBuilder();
        // Joins every address line with ", ", e.g. "12 Main St" and "Springfield" give "12 Main
        // St, Springfield". An Address with no lines has a maximum index of -1, so the loop is
        // skipped and the text is empty.
        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
            if (line.length() > 0) line.append(", ");
            line.append(a.getAddressLine(i));
        }
        address.setAddress(line.toString());
        address.setBuilding(a.getSubThoroughfare());
        address.setStreet(a.getThoroughfare());
        address.setCity(a.getLocality());
        address.setCounty(a.getSubAdminArea());
        address.setState(a.getAdminArea());
        address.setZip(a.getPostalCode());
        address.setCountry(a.getCountryCode());
        // A typed address takes the geocoder's coordinates. A point lookup keeps the caller's
        // point rather than the matched address's.
        if (query != null) {
            address.setLat(a.getLatitude());
            address.setLon(a.getLongitude());
        } else {
            address.setLat(lat);
            address.setLon(lng);
        }
        // The address counts as precise only when the match has a house number.
        address.setPrecise(a.getSubThoroughfare() != null);
        return address;
    }

    private Ws_Address placeDetails() {
        String root = Config.getGoogleMapsApiUrl();
        if (root == null) {
            error = "Place details service is not set";
            return null;
        }
        Uri.Builder uri = Uri.parse(root + "/place/details/json").buildUpon()
                .appendQueryParameter("place_id", query)
                .appendQueryParameter("fields", "address_component,formatted_address,geometry,name")
                .appendQueryParameter("key", Config.getGoogleApiKey());
        // The session token ties this details call to the autocomplete searches of the same
        // session.
        if (sessionId != null) {
            uri.appendQueryParameter("sessiontoken", sessionId);
        }
        try {
            NetworkUtils.HttpNetworkResponse response = NetworkUtils.sendGet(uri.build().toString(), TIMEOUT_MS, TAG);
            JSONObject json = new JSONObject(response.getResponse());
            String status = json.optString("status");
            // Unknown places are reported like an empty geocoder result: null with no error, so
            // onSuccess(null).
            if ("ZERO_RESULTS".equals(status) || "NOT_FOUND".equals(status)) {
                return null;
            }
            if (!"OK".equals(status)) {
                // Other statuses fail with the service's error_message, or with the status itself
                // when the reply has none.
                error = json.optString("error_message", status);
                return null;
            }
            JSONObject result = json.getJSONObject("result");
            Ws_Address address = new Ws_Address();
            address.setAddress(result.optString("formatted_address"));
            address.setNameOfPlace(result.optString("name", null));
            JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
            address.setLat(location.getDouble("lat"));
            address.setLon(location.getDouble("lng"));
            JSONArray components = result.optJSONArray("address_components");
            for (int i = 0; components != null && i < components.length(); i++) {
                JSONObject component = components.getJSONObject(i);
                // The types array is matched as JSON text with the quotes included, so "locality"
                // does not match inside "sublocality". The else-if chain gives each component at
                // most one field, in the order listed.
                String types = component.getJSONArray("types").toString();
                String longName = component.optString("long_name");
                String shortName = component.optString("short_name");
                if (types.contains("\"street_number\"")) {
                    address.setBuilding(longName);
                    address.setPrecise(true);
                } else if (types.contains("\"route\"")) {
                    address.setStreet(longName);
                } else if (types.contains("\"locality\"")) {
                    address.setCity(longName);
                } else if (types.contains("\"administrative_area_level_2\"")) {
                    address.setCounty(longName);
                } else if (types.contains("\"administrative_area_level_1\"")) {
                    // State and country take the short name; the other fields take the long name.
                    address.setState(shortName);
                } else if (types.contains("\"postal_code\"")) {
                    address.setZip(longName);
                } else if (types.contains("\"country\"")) {
                    address.setCountry(shortName);
                }
            }
            return address;
        } catch (Exception e) {
            error = e.getMessage() != null ? e.getMessage() : "Place details request failed";
            return null;
        }
    }
}
