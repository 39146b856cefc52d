/*
 * Answers each AppLocalDataSource call by delegating: flavour flags and init parameters come from
 * AppState, the default company id from Config, a reservation's company id from ReservationUtils,
 * and car classes, misc charges and airports from a new DbProvider built on the stored context for
 * each call. The wheelchair check combines two of these lookups.
 */
package com.sellarel.jlimomapprototype.data.local;

import android.content.Context;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;

import java.util.List;

/**
 * AppLocalDataSource over the app state, the build settings and the local database.
 */
public class AppLocalRepository implements AppLocalDataSource {

    /**
     * Car class (and misc charge) code of wheelchair rides.
     */
    private static final String WHEELCHAIR_CAR_CLASS = "WC";

    /**
     * Kept for the life of the repository and handed to AppState, ReservationUtils and every
     * DbProvider.
     */
    private final Context context;

    public AppLocalRepository(Context context) {
        this.context = context;
    }

    @Override
    public boolean isAccessARide() {
        return AppState.isAccessARide(context);
    }

    @Override
    public boolean isMedi() {
        return AppState.isMedi(context);
    }

    /**
     * An AccessARide build whose company has the wheelchair car class.
     */
    @Override
    public boolean isAccessARideAndWheelChairAvailable() {
        // The && stops early: outside AccessARide builds no database lookup happens and the answer
        // is false; in an AccessARide build it is true only when the Config company has a car
        // class with code WC.
        return isAccessARide() && getCarClassById(WHEELCHAIR_CAR_CLASS, getCompanyId()) != null;
    }

    @Override
    public List<Ws_MiscChargeLkupItem> fetchMiscChargeList() {
        return new DbProvider(context).getMiscChargeLkupItems();
    }

    @Override
    public CarClassObj getCarClassById(String carClassId, String compId) {
        return new DbProvider(context).getCarClass(carClassId, compId);
    }

    @Override
    public String getCompanyId() {
        return Config.getCompanyId();
    }

    @Override
    public String getCompanyId(Reservation reservation) {
        return ReservationUtils.getCompId(context, reservation);
    }

    @Override
    public Ws_AirportInfo getAirportInfo(String airportCode) {
        return new DbProvider(context).getAirportInfo(airportCode);
    }

    /**
     * Empty when the init parameters are not loaded or name no region.
     */
    @Override
    public String getRegionalGoogleCountryCode() {
        Ws_InitParam initParam = AppState.getInitParameters(context);
        // A missing init parameter object and a null code both fall through to the empty string,
        // so callers never get null.
        String code = initParam != null ? initParam.getRegionalGoogleCountryCode() : null;
        return code != null ? code : "";
    }
}
