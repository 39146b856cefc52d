/*
 * A task that passes on, as its result, the reverse copy of the reservation, so the next task
 * receives that copy instead of the original reservation.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.ws.obj.Ws_InitParam;

/**
 * Builds the ride back of a reservation (the same trip in the other direction) and hands it on as
 * the task's result.
 */
public class RTOrderRideBack implements IReservationTask {

    private final Context context;
    private final Ws_InitParam initParam;
    private final IReservationMapFragment fragment;

    public RTOrderRideBack(Context context, final Ws_InitParam initParams, IReservationMapFragment fragment) {
        this.context = context;
        this.initParam = initParams;
        this.fragment = fragment;
    }

    @Override
    public String getTaskName() {
        return "RTOrderRideBack";
    }

    @Override
    public void start(Reservation reservation, IReservationCheckTaskCallback callback) {
        callback.logTaskProcess(this, "start;");
        // Without an address list and a drop-off there is no point to start the way back from, so
        // the task reports an error and ends.
        if (reservation == null || reservation.getAddrList() == null || reservation.getDOAddress() == null) {
            callback.onError("Ride back", "The ride has no drop-off to start from", ErrorDisplayType.SHORT_TOAST, this);
            return;
        }
        // The clone, not the original, goes to onTaskSuccess, and in a chain it is the copy that
        // the following tasks receive.
        callback.onTaskSuccess(reservation.cloneReservationBack(context), this);
    }
}
