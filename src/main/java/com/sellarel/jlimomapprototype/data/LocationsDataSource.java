/*
 * Two asynchronous lookups for the map, each delivered through an RxJava Observable: a travel time
 * matrix from a location to a list of cars, and a static map image of a reservation.
 */
package com.sellarel.jlimomapprototype.data;

import android.graphics.Bitmap;
import android.location.Location;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.ws.obj.Ws_ETAMatrixResult;
import com.sellarel.ws.obj.car.Ws_CarInfo;

import java.util.List;

import io.reactivex.Observable;

/**
 * Travel times of nearby cars and map images of a ride.
 */
public interface LocationsDataSource {

    Observable<Ws_ETAMatrixResult> getEtaMatrix(Location location, List<Ws_CarInfo> carInfoList,
                                                boolean useSellarelForDistanceMatrix);

    Observable<Bitmap> fetchGoogleStaticMap(Reservation reservation);
}
