/*
 * Decides whether a reservation needs its passenger count and luggage confirmed and, when it does
 * and they are not yet confirmed, collects them through the car class dialog. They are required
 * for a new reservation (job id zero or less) when a context is set and the init params ask for it
 * on new reservations. Apart from those checks, they are also required when the airport-only
 * option is on and either the pickup or the drop-off address is an airport. A confirmed answer
 * restarts the action, a cancel ends with an error dialog, and a reservation already confirmed or
 * not needing it succeeds at once.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.ws.obj.Ws_InitParam;

public class RTPassengerAndLuggageConfirmation implements IReservationTask {
    /**
     * Body of the error dialog shown when the car class dialog is cancelled.
     */
    public final static String ENTER_NUMBER_OF_PASSENGER_AND_AMOUNT_OF_LUGGAGE = "Please provide number of passenger and luggage to create ride";
    private Context context;
    private IReservationMapFragment fragment;
    private Ws_InitParam initParams;

    /**
     * Package-private; a null context only turns off the new-reservation rule, not the airport
     * one.
     */
    RTPassengerAndLuggageConfirmation(final Context context, final Ws_InitParam initParams, final IReservationMapFragment fragment){
        this.context = context;
        this.fragment = fragment;
        this.initParams = initParams;
    }

    @Override
    public void start(final Reservation reservaition, final IReservationCheckTaskCallback callback) {
        callback.logTaskProcess(this, "start;");
        // Example: the airport-only option is on, the pickup is an airport and the job id is 42;
        // the first clause fails on the id, but the second still makes confirmation required.
        if(   (getContext()!= null && initParams.isAskPassangersAndLuggageOnNewReservation() && reservaition != null && reservaition.getJobId() <= 0) ||
              (initParams.isAskPassangersAndLuggageOnNewReservationOnApAndOtOnly() && (reservaition.getDOAddress().isAirport() || reservaition.getPUAddress().isAirport()))){
            callback.logTaskProcess(this, "passenger number and luggage amount have to be set;");
            if(!reservaition.isPassengerAndLuggageConfirmed()) {
                callback.logTaskProcess(this, "passenger and luggage not set, will show car class dialog;");
                // Returns as soon as the dialog is shown; the outcome arrives later through its
                // callbacks.
                fragment.showCarClassDialog(reservaition, new FragmentShowCarClassDialog() {
                    @Override
                    public void onSuccess(Reservation reservaition) {
                        callback.logTaskProcess(RTPassengerAndLuggageConfirmation.this, "passenger number and luggage amount were set;");
                        // Hands the updated reservation back so the action runs again, and this
                        // check then sees it as confirmed.
                        callback.restartReservationAction(reservaition, RTPassengerAndLuggageConfirmation.this);
                    }

                    @Override
                    public void onCancel() {
                        callback.logTaskProcess(RTPassengerAndLuggageConfirmation.this, "something went wrong while setting passenger number and luggage amount;");
                        callback.onError("Error", ENTER_NUMBER_OF_PASSENGER_AND_AMOUNT_OF_LUGGAGE ,IReservationTask.ErrorDisplayType.DIALOG, RTPassengerAndLuggageConfirmation.this);
                    }
                });
            }else{
                callback.logTaskProcess(this, "passenger number and luggage amount were confirmed before;");
                callback.onTaskSuccess(reservaition, this);
            }
        }else{
            callback.logTaskProcess(this, "passenger number and luggage amount confirmation is not required;");
            callback.onTaskSuccess(reservaition, this);
        }
        // Runs right after the branch above returns, so when the dialog was opened it copies the
        // flag as it stood before the user answered.
        reservaition.getJobObj().setPassengerAndLuggageConfirmed(reservaition.isPassengerAndLuggageConfirmed());
    }

    @Override
    public String getTaskName() {
        return "RTPassengerAndLuggageConfirmation";
    }


    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public interface FragmentShowCarClassDialog{
        void onSuccess(Reservation reservaition);
        void onCancel();
    }
}
