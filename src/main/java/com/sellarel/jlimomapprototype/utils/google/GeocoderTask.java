package com.sellarel.jlimomapprototype.utils.google;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.sellarel.ws.obj.Ws_Address;

import java.util.List;
import java.util.Locale;

/**
 * Finds the street address of a point with the platform geocoder, off the main thread.
 */
public class GeocoderTask extends AsyncTask<Void, Void, Ws_Address> {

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
    private final Callback callback;
    private String error;

    public GeocoderTask(Context context, double lat, double lng, Callback callback) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.lat = lat;
        this.lng = lng;
        this.callback = callback;
    }

    @Override
    protected Ws_Address doInBackground(Void... params) {
        if (!Geocoder.isPresent()) {
            error = "Geocoder is not available";
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lng, 1);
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
        address.setLat(lat);
        address.setLon(lng);
        address.setPrecise(a.getSubThoroughfare() != null);
        return address;
    }
}
