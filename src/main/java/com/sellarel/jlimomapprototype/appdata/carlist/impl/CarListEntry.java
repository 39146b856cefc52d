package com.sellarel.jlimomapprototype.appdata.carlist.impl;

import com.sellarel.ws.obj.car.Ws_CarInfo;

/**
 * A car in the store with its distance to the last location asked about.
 */
class CarListEntry {

    private final Ws_CarInfo carInfo;
    /**
     * 0 until set, and only as fresh as the last location asked about.
     */
    private double distToLastKnownLocation;

    CarListEntry(Ws_CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    Ws_CarInfo getCarInfo() {
        return carInfo;
    }

    double getDistToLastKnownLocation() {
        return distToLastKnownLocation;
    }

    /**
     * Stores the distance and returns it.
     */
    double setDistToLastKnownLocation(double distToLastKnownLocation) {
        // Returning the value lets a caller store and compare it in one expression.
        this.distToLastKnownLocation = distToLastKnownLocation;
        return distToLastKnownLocation;
    }
}
