package com.sellarel.jlimomapprototype.utils.google;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the replies of Google's places autocomplete service.
 */
public class AddressAutoCompleteUtils {

    private AddressAutoCompleteUtils() {
    }

    /**
     * The predictions of a places autocomplete reply; ZERO_RESULTS gives an empty list.
     *
     * @throws JSONException when the reply is not such JSON or reports another status
     */
    public static List<AddressAutocomplete.GooglePlaceResult> parseGoogleResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        // A reply with no status field fails the OK check below and throws.
        String status = json.optString("status");
        List<AddressAutocomplete.GooglePlaceResult> results = new ArrayList<>();
        if ("ZERO_RESULTS".equals(status)) {
            return results;
        }
        if (!"OK".equals(status)) {
            // Carries the service's error_message when present, else the bare status, e.g.
            // REQUEST_DENIED.
            throw new JSONException(json.optString("error_message", status));
        }
        JSONArray predictions = json.getJSONArray("predictions");
        for (int i = 0; i < predictions.length(); i++) {
            JSONObject prediction = predictions.getJSONObject(i);
            AddressAutocomplete.GooglePlaceResult result = new AddressAutocomplete.GooglePlaceResult();
            // description is required: one prediction without it fails the whole parse. A missing
            // place_id stays null.
            result.address = prediction.getString("description");
            result.googlePlaceId = prediction.optString("place_id", null);
            results.add(result);
        }
        return results;
    }
}
