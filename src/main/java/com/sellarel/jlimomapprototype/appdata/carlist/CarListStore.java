package com.sellarel.jlimomapprototype.appdata.carlist;

import com.sellarel.ws.obj.car.Ws_CarInfo;
import com.sellarel.ws.obj.car.Ws_CarList;

import java.util.List;

/**
 * Latest known positions of the cars around the rider.
 */
public interface CarListStore {

    /**
     * Feeds the store that getClosestList reads.
     */
    void updateCarList(Ws_CarList carList);

    /**
     * The nearest cars of the class within radiusMiles of the given point, nearest first.
     */
    List<Ws_CarInfo> getClosestList(String compId, String carClassCd, double curLat, double curLng, int radiusMiles);
}
