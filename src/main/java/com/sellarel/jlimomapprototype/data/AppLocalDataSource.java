/*
 * Synchronous read access to device-side settings and lookups: build flavour flags, company ids,
 * car classes, the misc charge list, airports and the regional country code. Nothing here returns
 * an Observable, so each call hands back its value directly.
 */
package com.sellarel.jlimomapprototype.data;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;

import java.util.List;

/**
 * Data the app keeps on the device: build flavour, company, car classes, misc charges, airports.
 */
public interface AppLocalDataSource {

    boolean isAccessARide();

    boolean isMedi();

    boolean isAccessARideAndWheelChairAvailable();

    List<Ws_MiscChargeLkupItem> fetchMiscChargeList();

    CarClassObj getCarClassById(String carClassId, String compId);

    String getCompanyId();

    String getCompanyId(Reservation reservation);

    Ws_AirportInfo getAirportInfo(String airportCode);

    String getRegionalGoogleCountryCode();
}
