package com.sellarel.jlimomapprototype.utils.carloader;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.ws.obj.param.Ws_ParamCar;

/**
 * Polls the positions of the cars around a point and reports each request to its callback.
 */
public interface CarInfoLoader {

    void start();

    void stop();

    boolean isStarted();

    /**
     * Ready once parameters are set.
     */
    boolean isReady();

    void setParameters(Ws_ParamCar param, boolean forceRequest);

    Ws_ParamCar getParameters();

    void setLoadInterval(long loadInterval);

    void setCallback(Callback callback);

    void forceRequest();

    void unlockLoading();

    interface Callback {
        /**
         * The reservation the cars are loaded for, if any.
         */
        Reservation getReservation();

        void onRequestFinished(CarInfoLoaderResult result);

        void onStopped();
    }
}
