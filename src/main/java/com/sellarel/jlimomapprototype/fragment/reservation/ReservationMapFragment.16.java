package com.sellarel.jlimomapprototype.fragment.reservation;
import android.view.View;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.utils.AirportUtils;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.MathUtils;
import com.sellarel.jlimomapprototype.utils.google.GeocoderTask;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.IMobileMapView;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_LatLng;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;
import com.sellarel.ws.obj.airport.Ws_AirportInfoList;
import java.util.List;

public class ReservationMapFragment extends Fragment implements ReservationMapFragmentContract.View,
        BackButtonEventHandler, IReservationMapFragment {

    public static final String TAG = ReservationMapFragment.class.getSimpleName();

    @BindView(R.id.mapView) IMobileMapView mapView;

    /**
     * Runs after the camera stops at (lat, lon). It first tries to match an airport polygon and
     * its nearest terminal, then falls back to reverse geocoding.
     */
    private class GeocoderRunnableAfterStop implements Runnable {
        private double lat;
        private double lon;

        GeocoderRunnableAfterStop(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
        }

        @Override
        public void run() {
            // Only geocode when the map is no longer moving.
            if (!(lat == mapView.getCameraPosition().latitude)
                    || !(lon == mapView.getCameraPosition().longitude) || mapView.isMapMoving()) {
                return;
            }
            try {
                // The camera position is read again here rather than from lat/lon; the check above
                // just proved they are equal, so either gives the same point.
                AirportUtils.getAirportByCoordCached(getActivity(), mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude,
                        new AirportUtils.GetAirportByCoordCallback() {
                            @Override
                            public void onSuccess(Ws_AirportInfoList res) {
                                // This starting value only has to exceed any real terminal
                                // distance so that the first terminal always wins.
                                double minTerminalDistance = 999999;
                                String airportCode = "";
                                for (Ws_AirportInfo airportInfo : res.getAirports()) {
                                    if (airportInfo.getPolygons() == null || airportInfo.getPolygons().size() <= 0) {
                                        continue;
                                    }
                                    for (List<Ws_LatLng> polygon : airportInfo.getPolygons()) {
                                        //check if we are inside that airport
                                        if (MathUtils.isPointInPolygon(
                                                new Ws_LatLng(mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude),
                                                polygon)) {
                                            airportCode = airportInfo.getCode();
                                            // A new address replaces the current one as soon as
                                            // any polygon matches, even if the airport has no
                                            // terminals. In that case only airportCode records the
                                            // match.
                                            setCurrentAddress(new Ws_Address());
                                            if (airportInfo.getTerminals() != null && airportInfo.getTerminals().size() > 0) {
                                                for (final String terminalCode : airportInfo.getTerminals().keySet()) {
                                                    final Ws_LatLng terminalPoint = airportInfo.getTerminals().get(terminalCode);
                                                    // Arguments go longitude first, then latitude, and
                                                    // measure from the stop position (lon, lat), not the
                                                    // camera, which was equal to it when the check ran.
                                                    final double currentDistance = MathUtils.calculateDistance(terminalPoint.getLon(),
                                                            terminalPoint.getLat(), lon, lat);
                                                    minTerminalDistance = Math.min(minTerminalDistance, currentDistance);
                                                    // The stored terminal changes only when this
                                                    // terminal ties or beats every earlier one.
                                                    // minTerminalDistance is shared across all airports
                                                    // and polygons, so a terminal of a later matching
                                                    // airport must beat the closest terminal seen so
                                                    // far.
                                                    if (minTerminalDistance == currentDistance) {
                                                        getCurrentAddress().setAirport(airportCode);
                                                        getCurrentAddress().setTerminal(terminalCode);
                                                        // The address takes the airport's own coordinates,
                                                        // not the terminal point or the map center.
                                                        getCurrentAddress().setLon(airportInfo.getLongitude());
                                                        getCurrentAddress().setLat(airportInfo.getLatitude());
                                                        getCurrentAddress().setPrecise(true);
                                                        getCurrentAddress().setNoInsidePickup(airportInfo.isNoInsidePickup());
                                                    }
                                                }
                                            }
                                            // A match in one polygon is enough for this airport,
                                            // so the remaining polygons are skipped. The outer
                                            // loop still checks later airports, and a later match
                                            // overwrites airportCode.
                                            break;
                                        }
                                    }
                                }
                                // An empty airportCode means no polygon contained the camera
                                // point, so the lookup falls back to a reverse geocode.
                                if (!"".equals(airportCode)) {
                                    //set the address
                                    getAddressBarView().setCurrentLocationToDisplayWhileSearchingOnMap(getCurrentAddress());
                                    getAddressBarView().showAddressBar(false);
                                } else {
                                    // The airport lookup is asynchronous, so the map may have
                                    // moved or the fragment may have detached since the request.
                                    // The geocoder is started only if the camera is still at the
                                    // stop point.
                                    if (lat == mapView.getCameraPosition().latitude && lon == mapView.getCameraPosition().longitude &&
                                            !mapView.isMapMoving() && getActivity() != null) {
                                        DeviceUtils.executeAsyncTask(new GeocoderTask(getActivity(), mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude,
                                                new GeocoderCallback(mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude)));
                                    }
                                }
                            }

                            @Override
                            public void onError(String err) {
                                // An airport lookup failure falls back to a plain reverse geocode,
                                // under the same stillness and attachment checks.
                                if (lat == mapView.getCameraPosition().latitude && lon == mapView.getCameraPosition().longitude &&
                                        !mapView.isMapMoving() && getActivity() != null) {
                                    DeviceUtils.executeAsyncTask(new GeocoderTask(getActivity(), mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude,
                                            new GeocoderCallback(mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude)));
                                }
                            }
                        }
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class GeocoderCallback implements GeocoderTask.Callback {

        /**
         * These keep the coordinates the request was made for, so processGeocoderResponse can
         * compare them with where the map is when the reply arrives.
         */
        final private double requestLat;
        final private double requestLon;

        public GeocoderCallback(double requestLat, double requestLon) {
            this.requestLat = requestLat;
            this.requestLon = requestLon;
        }

        @Override
        public void onSuccess(final Ws_Address address) {
            processGeocoderResponse(address, requestLat, requestLon);
        }

        @Override
        public void onError(String error) {
            Logger.print(TAG, "Geocoder task error " + error);
        }
    }

}
