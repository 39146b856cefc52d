package com.sellarel.jlimomapprototype.utils.google;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.AddressUtils;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.SellarelUtils;
import com.sellarel.ws.obj.geo.ApiType;
import com.sellarel.ws.obj.geo.Ws_ApiProxyParam;
import com.sellarel.ws.obj.geo.Ws_ApiProxyResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Returns results related to places matching the provided searchedText string
 * <p/>
 * The search is done either locally with SearchPlacesGoogleLocal or through the API proxy, depending on the requested type.
 */
public class SearchPlaces {

    /**
     * Selects the search path in execute(): GOOGLE_LOCAL runs on the device and GOOGLE_ENTERPRISE
     * goes through the API proxy.
     */
    public enum SearchPlacesType {
        GOOGLE_LOCAL,
        GOOGLE_ENTERPRISE // Web service
    }

    /**
     * Receives every outcome of a search, whether it succeeds or fails.
     */
    private final SearchPlacesCallback callback;
    private final Context context;
    /* Session identifier passed on to GOOGLE_LOCAL searches */
    private final String sessionId;

    /**
     * Exactly one of these methods is called per search, except when the proxy call itself never
     * reports back.
     */
    public interface SearchPlacesCallback {
        void onSuccess(List<AddressAutocomplete.GooglePlaceResult> returnedPlaces);

        void onError(String message);
    }

    public SearchPlaces(Context context, String sessionId, SearchPlacesCallback callback) {
        this.context = context;
        this.callback = callback;
        this.sessionId = sessionId;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Searches for places, constrained to the region specified by AddressUtils.getAutocompleteRegionCountryCodes(), either by using
     * the API proxy or the local Google search depending on the given type.
     *
     * @param type         The search type, GOOGLE_ENTERPRISE or GOOGLE_LOCAL
     * @param searchedText The text being searched
     * @param latLng       The absolute point to search near
     * @param distanceInMi The distance from the point to search
     */
    public void execute(SearchPlacesType type, String searchedText, LatLng latLng, int distanceInMi) {

        // A null type throws NullPointerException here, because switching on a null enum fails
        // before any case is matched.
        switch (type) {
            case GOOGLE_LOCAL:
                // The session id is passed only on this path. The proxy request does not carry it.
                SearchPlacesGoogleLocal placesGoogleLocal = new SearchPlacesGoogleLocal(getContext(), searchedText, latLng, distanceInMi, sessionId, callback);
                placesGoogleLocal.execute();
                break;
            case GOOGLE_ENTERPRISE:
                // Query parameters are built with a leading '&' each, so the proxy receives them
                // as a fragment to append rather than a full URL.
                StringBuilder gmapsUrl = new StringBuilder();

                //INIT COUNTRIES LIMIT
                gmapsUrl.append("&components=" + AddressUtils.getAutocompleteRegionCountryCodes(AppState.getInitParameters(getContext())));

                //INIT BIAS
                gmapsUrl.append("&type=address");
                // Location bias is added only when both a point and a positive distance are given.
                // The two-argument execute() therefore never biases.
                if (distanceInMi > 0 && latLng != null) {
                    gmapsUrl.append("&location=" + latLng.latitude + "," + latLng.longitude);
                    // The conversion uses 1600 m per mile, so 5 mi gives a radius of 8000.
                    gmapsUrl.append("&radius=" + String.valueOf(distanceInMi * 1600)); // miles to meters
                }

                String query = null;
                try {
                    // Runs of whitespace collapse to one space before encoding, so "  a   b " is
                    // sent as "a+b". A null searchedText throws here; it is not reported through
                    // the callback.
                    query = "&input=" + URLEncoder.encode(searchedText.trim().replaceAll("\\s+", " "), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // The error is reported and the method returns, so no proxy call is made
                    // without an input parameter.
                    callback.onError(e.getMessage());
                    return;
                }

                gmapsUrl.append(query);

                // A customer id that is zero or negative is sent as 0.
                SellarelUtils.callApiProxy(new Ws_ApiProxyParam(DeviceUtils.getDeviceId(getContext()), ApiType.PLACES_AUTOCOMPLETE, gmapsUrl.toString(),
                        AppState.getCurrentProfile(getContext(), false).getCustId() > 0 ? AppState.getCurrentProfile(getContext(), false).getCustId() : 0), apiProxyCallback);

                break;
            default:
                throw new IllegalArgumentException("Type not implemented " + type == null ? "null" : type.toString());
        }

    }

    // calls execute(type, searchedText, null, 0)
    public void execute(SearchPlacesType type, String searchedText) {
        execute(type, searchedText, null, 0);
    }


    /**
     * Adapts the proxy result into SearchPlacesCallback calls.
     */
    private SellarelUtils.ApiProxyCallback apiProxyCallback = new SellarelUtils.ApiProxyCallback() {
        @Override
        public void onSuccess(Ws_ApiProxyResult res) {
            // A non-empty error string counts as a failure even when a result body is present. A
            // null or empty error counts as success.
            if (res == null || !(res.getError() == null || res.getError().isEmpty())) {
                callback.onError(res == null ? "Null result" : res.getError());
                return;
            }

            // Parse failures of the proxy body are reported through onError instead of being
            // thrown to the proxy caller.
            try {

                List<AddressAutocomplete.GooglePlaceResult> placeResultsArray = AddressAutoCompleteUtils.parseGoogleResponse(res.getApiCallResult());

                callback.onSuccess(placeResultsArray);

            } catch (Exception e) {
                e.printStackTrace();
                callback.onError(e.getMessage());
            }

        }

        @Override
        public void onError(String msg) {
            callback.onError(msg);
        }

    };

}
