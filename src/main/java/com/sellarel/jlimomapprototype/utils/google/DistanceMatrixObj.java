package com.sellarel.jlimomapprototype.utils.google;

import com.google.android.gms.maps.model.LatLng;
import com.sellarel.ws.obj.car.Ws_CarInfo;

import java.util.List;

/**
 * What a distance matrix request measures: from the cars to the destination.
 */
public class DistanceMatrixObj {

    private final LatLng destination;
    /**
     * Sent as departure_time as it stands; null leaves the parameter out of the request.
     */
    private final String departureTime;
    /**
     * Each car becomes one origin, in list order.
     */
    private final List<Ws_CarInfo> cars;

    /**
     * @param departureTime seconds since the epoch as text, or null for now
     */
    public DistanceMatrixObj(LatLng destination, String departureTime, List<Ws_CarInfo> cars) {
        this.destination = destination;
        this.departureTime = departureTime;
        this.cars = cars;
    }

    public LatLng getDestination() {
        return destination;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public List<Ws_CarInfo> getCars() {
        return cars;
    }
}
