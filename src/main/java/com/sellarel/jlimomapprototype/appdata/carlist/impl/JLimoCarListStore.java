/*
 * Keeps an in-memory map of car positions, keyed by company id, car id and the getAffSysComp
 * value, and answers nearest-car queries from it. updateCarList merges incoming positions under a
 * lock on the map. When a newer fix arrives within the time window, the stored position is carried
 * forward as the previous point. getClosestList copies the map under the same lock, then filters
 * by radius and class, sorts by distance and returns at most twelve cars without holding the lock.
 */
package com.sellarel.jlimomapprototype.appdata.carlist.impl;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.carlist.CarListStore;
import com.sellarel.jlimomapprototype.utils.CarClassUtils;
import com.sellarel.jlimomapprototype.utils.GPSUtils;
import com.sellarel.ws.obj.car.Ws_CarInfo;
import com.sellarel.ws.obj.car.Ws_CarList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class JLimoCarListStore implements CarListStore {
    public static final String TAG = "com.sellarel.jlimomapprototype.appdata.carlist.impl.JLimoCarListStore";
    /**
     * Guarded by synchronizing on the map itself. Entries are replaced but not removed here, so a
     * car stays until a newer record overwrites it.
     */
    private HashMap<CarKey, CarListEntry> carMap = new HashMap<CarKey, CarListEntry>();

    // maximum record alive time in milliseconds
    private final long RECORD_ALIVE_TIME = 1000 * 60;

    /**
     * While true, the class-code filter in getClosestList lets every car within the radius
     * through.
     */
    private boolean SKIP_CAR_CLASS_VALIDATION = true;

    /**
     * Read once at construction, so a later change to the init parameters does not affect an
     * existing store.
     */
    private boolean serviceLevels;


    public JLimoCarListStore(Context context) {
        this.serviceLevels = AppState.getInitParameters(context).isUseServiceLevels();
    }

    @Override
    public void updateCarList(Ws_CarList carList) {
        long now = System.currentTimeMillis();
        List<Ws_CarInfo> carInfoList = carList.getCars();
        synchronized (carMap) {

            for (Ws_CarInfo ci : carInfoList) {
                // Fixes with no timestamp, or with a zero latitude or longitude, are skipped and
                // leave any existing entry unchanged.
                if (ci.getGpsDtm() != null && ci.getLat() != 0 && ci.getLng() != 0) {
                    CarKey key = new CarKey(ci.getCompId(), ci.getCarId(), ci.getAffSysComp());
                    CarListEntry entry = carMap.get(key);
                    if (entry == null) {
                        fixPrevCoord(ci);
                        entry = new CarListEntry(ci);
                        carMap.put(key, entry);
                    } else {
                        // Three cases by time gap. A fix more than 60 s newer starts a fresh trail
                        // on its own. A newer fix within 60 s takes the stored fix as its previous
                        // point, so stored at t and incoming at t+30 s takes the middle branch. An
                        // equal or older fix still replaces the entry, keeping its own previous
                        // point or having it filled in.
                        if (ci.getGpsDtm().getTime() - entry.getCarInfo().getGpsDtm().getTime() > RECORD_ALIVE_TIME) {
                            fixPrevCoord(ci);
                            entry = new CarListEntry(ci);
                            carMap.put(key, entry);
                        } else if ((ci.getGpsDtm().after(entry.getCarInfo().getGpsDtm()) && ci.getGpsDtm().getTime() - entry.getCarInfo().getGpsDtm().getTime() <= RECORD_ALIVE_TIME)) {
                            fixPrevCoord(entry.getCarInfo(), ci);
                            entry = new CarListEntry(ci);
                            carMap.put(key, entry);
                        } else {
                            fixPrevCoord(ci);
                            entry = new CarListEntry(ci);
                            carMap.put(key, entry);
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the current point into the previous fields, so a first or reset fix shows no
     * movement. This runs when the previous time is null or either previous coordinate is 0.
     */
    private void fixPrevCoord(Ws_CarInfo ci) {
        if (ci != null && ci.getPrevGpsDtm() == null || ci.getPrevLat() == 0 || ci.getPrevLng() == 0) {
            ci.setPrevGpsDtm(ci.getGpsDtm());
            ci.setPrevLat(ci.getLat());
            ci.setPrevLng(ci.getLng());
        }
    }

    /**
     * Copies the stored fix into the new fix's previous fields only when both are valid and the
     * new time is strictly later; otherwise the new fix keeps the previous values it arrived with.
     */
    private void fixPrevCoord(Ws_CarInfo prevCi, Ws_CarInfo ci) {
        if (prevCi != null && ci != null &&
                prevCi.getGpsDtm() != null && prevCi.getLat() != 0 && prevCi.getLng() != 0 &&
                ci.getGpsDtm() != null && !ci.getGpsDtm().before(prevCi.getGpsDtm()) && !ci.getGpsDtm().equals(prevCi.getGpsDtm())) {
            ci.setPrevGpsDtm(prevCi.getGpsDtm());
            ci.setPrevLat(prevCi.getLat());
            ci.setPrevLng(prevCi.getLng());
        }
    }


    @Override
    public List<Ws_CarInfo> getClosestList(String compId, String carClassCd, double curLat, double curLng, int radiusMiles) {

        List<Ws_CarInfo> resultList = new ArrayList<Ws_CarInfo>();

        HashMap<CarKey, CarListEntry> closestcarMap;
        synchronized (carMap) {
            // Copying under the lock lets the distance work below run without blocking
            // updateCarList.
            closestcarMap = new HashMap<CarKey, CarListEntry>(this.carMap);
        }

        List<CarListEntry> carList = new ArrayList<CarListEntry>();
        for (CarKey key : closestcarMap.keySet()) {

            boolean matchedByServiceLevel = false;
            CarListEntry carListEntry = closestcarMap.get(key);
            // With service levels on, CarClassUtils decides the match. Otherwise a car matches
            // when its child class list contains the requested code.
            if (serviceLevels) {
                matchedByServiceLevel = CarClassUtils.compareByServiceLevel(
                        new CarClassUtils.CarClassKey(compId, carClassCd),
                        new CarClassUtils.CarClassKey(carListEntry.getCarInfo().getCompId(), carListEntry.getCarInfo().getCarClass())
                );
            } else if (carListEntry.getCarInfo().getChildCarClassList() != null &&
                    carListEntry.getCarInfo().getChildCarClassList().contains(carClassCd)) {
                matchedByServiceLevel = true;
            }

            if (carListEntry == null || carListEntry.getCarInfo() == null) continue;
            // The sort below orders entries by getDistToLastKnownLocation, the value set here.
            double distanceToMe = carListEntry.setDistToLastKnownLocation(
                    GPSUtils.distFrom(carListEntry.getCarInfo().getLat(), carListEntry.getCarInfo().getLng(),
                            curLat, curLng));
            // The radius is scaled by 1609 per mile, so radiusMiles 5 gives a limit of 8045 in
            // distFrom's units.
            if (distanceToMe <= radiusMiles * 1609) {
                if (carClassCd == null || SKIP_CAR_CLASS_VALIDATION ||
                        (carListEntry.getCarInfo().getCarClass() != null && (carListEntry.getCarInfo().getCarClass().equals(carClassCd) || matchedByServiceLevel))) {
                    carList.add(carListEntry);
                }
            }

        }

        // Returning the sign rather than casting the difference to int keeps gaps under 1 from
        // collapsing to 0.
        Collections.sort(carList, (o1, o2) -> {
            double v = o1.getDistToLastKnownLocation() - o2.getDistToLastKnownLocation();
            if (v < 0) {
                return -1;
            } else if (v > 0) {
                return 1;
            } else {
                return 0;
            }
        });

        // At most the twelve nearest cars are returned; subList is a view whose entries are then
        // copied into resultList.
        int sliceLimit = 12;
        if (carList.size() > sliceLimit) {
            carList = carList.subList(0, sliceLimit);
        }

        for (CarListEntry carListEntry : carList) {
            resultList.add(carListEntry.getCarInfo());
        }

        return resultList;
    }

}
