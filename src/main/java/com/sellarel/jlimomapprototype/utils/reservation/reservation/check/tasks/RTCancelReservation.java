/*
 * Cancels the reservation through ReservationUtils.cancelReservation and turns the handler's
 * answer into the task callback. On success the reservation given to start is passed on. A
 * reported error becomes a dialog error titled "Cancel reservation" that carries the handler's
 * text. An exception thrown while making the call becomes a dialog error with a fixed retry
 * message.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_InitParam;

public class RTCancelReservation implements IReservationTask {


    private IReservationMapFragment fragment;
    private Ws_InitParam initParams;
    private Context context;


    public RTCancelReservation(Context context, final Ws_InitParam initParams, IReservationMapFragment fragment){
        this.context = context;
        this.fragment = fragment;
        this.initParams = initParams;
    }


    /**
     * The task ends only through the CancelHandler or the catch block. Nothing else in start
     * reports an outcome, so when it finishes depends on when cancelReservation calls the handler.
     */
    @Override
    public void start(final Reservation reservation, final IReservationCheckTaskCallback iReservationCheckTaskCallback) {
        iReservationCheckTaskCallback.logTaskProcess(this, "start;");

        try {
            ReservationUtils.cancelReservation(context, reservation, new ReservationUtils.CancelHandler() {
                @Override
                public void onSuccess(Reservation reservationDeleted, Ws_Base result) {
                    iReservationCheckTaskCallback.logTaskProcess(RTCancelReservation.this, "reservation cancelled;");
                    // The reservation passed to start is sent on, not reservationDeleted from the
                    // handler.
                    iReservationCheckTaskCallback.onTaskSuccess(reservation, RTCancelReservation.this);
                }

                @Override
                public void onError(String error) {
                    iReservationCheckTaskCallback.logTaskProcess(RTCancelReservation.this, "reservation cancellation error");
                    // ErrorDisplayType.DIALOG asks the callback to show this error to the user as
                    // a dialog.
                    iReservationCheckTaskCallback.onError(
                            "Cancel reservation",
                            error,
                            IReservationTask.ErrorDisplayType.DIALOG,
                            RTCancelReservation.this);
                }

            });
        } catch (Exception e) {
            // Only an exception thrown synchronously by cancelReservation lands here. The user
            // sees a fixed message, and the exception text goes only to the stack trace.
            iReservationCheckTaskCallback.onError(
                    "Cancel reservation",
                    "Can not cancel ride, please try again",
                    IReservationTask.ErrorDisplayType.DIALOG,
                    this);

            e.printStackTrace();
        }
    }


    @Override
    public String getTaskName() {
        return "RTCancelReservation";
    }


    public Context getContext() {
        return context;
    }


    public void setContext(Context context) {
        this.context = context;
    }


    public IReservationMapFragment getFragment() {
        return fragment;
    }


    public void setFragment(IReservationMapFragment fragment) {
        this.fragment = fragment;
    }

}
