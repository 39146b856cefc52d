/*
 * Runs one autocomplete search off the main thread and delivers the predictions through
 * SearchPlaces.SearchPlacesCallback on the main thread. doInBackground builds the request, checks
 * the HTTP code and parses the body with AddressAutoCompleteUtils.parseGoogleResponse. A null list
 * with error set leads to onError; any list, even an empty one, leads to onSuccess.
 */
package com.sellarel.jlimomapprototype.utils.google;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.AddressUtils;
import com.sellarel.jlimomapprototype.utils.network.NetworkUtils;

import java.util.List;

/**
 * Searches places from the device itself with Google's places autocomplete service (root from
 * Config.getGoogleMapsApiUrl()), limited to the autocomplete region and, when a point and a
 * distance are given, biased to them. The session id groups the searches into one billing session.
 */
public class SearchPlacesGoogleLocal extends AsyncTask<Void, Void, List<AddressAutocomplete.GooglePlaceResult>> {

    private static final int TIMEOUT_MS = 5000;
    private static final String TAG = "SearchPlacesGoogleLocal";

    private final Context context;
    private final String searchedText;
    private final LatLng latLng;
    private final int distanceInMi;
    private final String sessionId;
    private final SearchPlaces.SearchPlacesCallback callback;
    private String error;

    public SearchPlacesGoogleLocal(Context context, String searchedText, LatLng latLng, int distanceInMi, String sessionId,
                                   SearchPlaces.SearchPlacesCallback callback) {
        this.context = context;
        this.searchedText = searchedText;
        this.latLng = latLng;
        this.distanceInMi = distanceInMi;
        this.sessionId = sessionId;
        this.callback = callback;
    }

    @Override
    protected List<AddressAutocomplete.GooglePlaceResult> doInBackground(Void... params) {
        String root = Config.getGoogleMapsApiUrl();
        if (root == null) {
            error = "Places service is not set";
            return null;
        }
        // The input is trimmed and inner runs of whitespace are collapsed, so "  12   Main St " is
        // sent as "12 Main St". Results are limited to street addresses in the countries of the
        // autocomplete region.
        Uri.Builder uri = Uri.parse(root + "/place/autocomplete/json").buildUpon()
                .appendQueryParameter("input", searchedText.trim().replaceAll("\\s+", " "))
                .appendQueryParameter("components", AddressUtils.getAutocompleteRegionCountryCodes(AppState.getInitParameters(context)))
                .appendQueryParameter("types", "address")
                .appendQueryParameter("key", Config.getGoogleApiKey());
        // The bias is added only with a point and a positive distance. Miles become metres at 1600
        // per mile, so 5 mi sends a radius of 8000.
        if (distanceInMi > 0 && latLng != null) {
            uri.appendQueryParameter("location", latLng.latitude + "," + latLng.longitude)
                    .appendQueryParameter("radius", String.valueOf(distanceInMi * 1600));
        }
        // The session token groups this search with the later place details call for the chosen
        // prediction.
        if (sessionId != null) {
            uri.appendQueryParameter("sessiontoken", sessionId);
        }
        try {
            NetworkUtils.HttpNetworkResponse response = NetworkUtils.sendGet(uri.build().toString(), TIMEOUT_MS, TAG);
            // Any code outside 200 to 299 fails, e.g. 404 / 100 = 4, which is not 2.
            if (response.getResponseCode() / 100 != 2) {
                error = "Places service answered " + response.getResponseCode();
                return null;
            }
            // ZERO_RESULTS yields an empty list and reaches onSuccess. Other non-OK statuses throw
            // and are caught below.
            return AddressAutoCompleteUtils.parseGoogleResponse(response.getResponse());
        } catch (Exception e) {
            // Network and parse failures keep their message for onError, with a fixed text when
            // the exception has none.
            error = e.getMessage() != null ? e.getMessage() : "Places search failed";
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<AddressAutocomplete.GooglePlaceResult> results) {
        if (results == null) {
            callback.onError(error);
        } else {
            callback.onSuccess(results);
        }
    }
}
