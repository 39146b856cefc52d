/*
 * Records whether the customer has already arrived at an ASAP airport pickup, using
 * setCustArrived, before the reservation moves on. With the arrive-and-luggage flag on, a fragment
 * dialog asks the user. With only the outside-track flag on and a pickup that is not inside,
 * arrival is assumed. Every other reservation is marked not arrived. Every branch, including both
 * dialog answers, ends in onTaskSuccess, so this task only sets the flag and never stops the
 * chain.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.ws.obj.Ws_InitParam;

public class RTCheckAirportPickUp implements IReservationTask {

    private Context context;
    private IReservationMapFragment fragment;
    private Ws_InitParam initParams;

    @Override
    public String getTaskName() {
        return "RTCheckAirportPickUp";
    }

    RTCheckAirportPickUp(Context context, final Ws_InitParam initParams,
                                 IReservationMapFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.initParams = initParams;
    }

    @Override
    public void start(final Reservation reservation, final IReservationCheckTaskCallback callback) {
        callback.logTaskProcess(this, "start;");
        // The dialog branch is tested first, so when both init-param flags are on, the user is
        // always asked and the outside-track branch is never reached.
        if (reservation.getPUAddress().isAirport() && reservation.isASAP() && initParams.isShowArriveAndGotLuggageForOutsidePu()) {
            fragment.showAirportASAPDialog(new FragmentShowAirportASAPDialogCallback() {
                @Override
                public void onSuccess() {
                    callback.logTaskProcess(RTCheckAirportPickUp.this, "customer arrived;");
                    reservation.setCustArrived(true);
                    callback.onTaskSuccess(reservation, RTCheckAirportPickUp.this);
                }

                @Override
                public void onCancel() {
                    callback.logTaskProcess(RTCheckAirportPickUp.this, "customer didn't arrived;");
                    reservation.setCustArrived(false);
                    callback.onTaskSuccess(reservation, RTCheckAirportPickUp.this);
                }
            });
        } else if (reservation.getPUAddress().isAirport() && reservation.isASAP()
                && initParams.isShowAirportPickupOutsideTrack()
                && !reservation.getPUAddress().getInside()) {
            // Outside-track pickups are marked arrived without asking.
            reservation.setCustArrived(true);
            callback.onTaskSuccess(reservation, RTCheckAirportPickUp.this);
        } else {
            callback.logTaskProcess(RTCheckAirportPickUp.this, "isn't airport job;");
            // Non-ASAP airport pickups fall here too, and false overwrites any earlier value.
            reservation.setCustArrived(false);
            callback.onTaskSuccess(reservation, RTCheckAirportPickUp.this);
        }
    }

    /**
     * onSuccess means the customer has arrived and onCancel means not yet. Both let the check
     * chain continue.
     */
    public interface FragmentShowAirportASAPDialogCallback {
        void onSuccess();

        void onCancel();
    }
}
