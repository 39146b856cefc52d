/*
 * Strips the stored card CVV from reservations that have a job object but no positive job id, then
 * always passes the reservation on through onTaskSuccess. The task never reports an error or
 * interrupts the chain, and a null reservation is passed on unchanged.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.ws.obj.Ws_InitParam;

public class RTBeforeCheck implements IReservationTask {


    private IReservationMapFragment fragment;
    private Ws_InitParam initParam;
    private Context context;


    public RTBeforeCheck(Context context, final Ws_InitParam initParams, IReservationMapFragment fragment){
        this.context = context;
        this.fragment = fragment;
        this.initParam = initParams;
    }


    @Override
    public String getTaskName() {
        return "RTBeforeCheck";
    }


    @Override
    public void start(Reservation reservation, IReservationCheckTaskCallback iReservationCheckTaskCallback) {
        iReservationCheckTaskCallback.logTaskProcess(this, "start;");

        // The CVV is cleared only when the reservation, its job object and the job id all pass
        // this test. A reservation whose job id is above zero keeps its CVV.
        if(reservation != null && reservation.getJobObj() != null && reservation.getJobId() <= 0){
            // A reservation with no payment or no card info has nothing to clear, so it passes on
            // untouched.
            if(reservation.getPayment() != null && reservation.getPayment().getCreditCardInfo() != null) {
                iReservationCheckTaskCallback.logTaskProcess(this, "cvv was erased from reservation and will be asked again if required(!);");
                reservation.getPayment().getCreditCardInfo().setCvv(null);
            }
        }

        // This runs on every path, including a null reservation, so this task always ends in
        // success.
        iReservationCheckTaskCallback.onTaskSuccess(reservation, this);
    }


    public Context getContext() {
        return context;
    }


    public void setContext(Context context) {
        this.context = context;
    }

}
