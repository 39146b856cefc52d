/*
 * For scheduled, non-ASAP airport pickups, makes sure airline and flight are filled in before the
 * reservation continues. If either is null or empty, the fragment shows an airport info dialog.
 * Confirming passes on the reservation the dialog returns, and cancelling ends the task with a
 * "Missing Airport Info" error. Pickups that are not airports, ASAP pickups and pickups with
 * complete flight details continue unchanged.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.ws.obj.Ws_InitParam;

/**
 * The init params are stored at construction but not read in start.
 */
public class RTCheckPickupAddressAirport implements IReservationTask {

    private Context context;
    private IReservationMapFragment fragment;
    private Ws_InitParam initParams;

    @Override
    public String getTaskName() {
        return "RTCheckPickupAddressAirport";
    }

    RTCheckPickupAddressAirport(Context context, final Ws_InitParam initParams,
                                        IReservationMapFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.initParams = initParams;
    }

    @Override
    public void start(final Reservation reservation, final IReservationCheckTaskCallback callback) {
        callback.logTaskProcess(this, "start;");
        // Both must be non-null for the check to run; otherwise start returns without calling the
        // callback.
        if (reservation != null && reservation.getPUAddress() != null) {
            callback.logTaskProcess(this, "pick up address is not null;");
            // For example, a scheduled airport pickup with an airline set and an empty flight
            // opens the dialog. An ASAP airport pickup skips it whatever its flight details.
            if (!reservation.isASAP() && reservation.getPUAddress().isAirport()
                    && (reservation.getPUAddress().getAirline() == null
                    || reservation.getPUAddress().getAirline().isEmpty()
                    || reservation.getPUAddress().getFlight() == null
                    || reservation.getPUAddress().getFlight().isEmpty())) {
                callback.logTaskProcess(this, "pick up address is airport, and required airport and airlines info not set;");
                fragment.showAirportInfoDialog(reservation, new FragmentAirportInFialogCallback() {
                    @Override
                    public void onSuccess(Reservation reservation) {
                        callback.logTaskProcess(RTCheckPickupAddressAirport.this, "airport and airline info were successfully entered;");
                        // The onSuccess parameter shadows the outer reservation, so the dialog's
                        // reservation is the one passed on.
                        callback.onTaskSuccess(reservation, RTCheckPickupAddressAirport.this);
                    }

                    @Override
                    public void onCancel() {
                        callback.onError("Error", "Missing Airport Info",
                                ErrorDisplayType.DIALOG, RTCheckPickupAddressAirport.this);
                    }
                });
            } else {
                // Despite the log text, this branch also covers ASAP pickups and airport pickups
                // whose airline and flight are already set.
                callback.logTaskProcess(this, "pickup address is not an airport, skip task;");
                callback.onTaskSuccess(reservation, RTCheckPickupAddressAirport.this);
            }
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Lets the fragment return the reservation with the entered airport details, or report that
     * the user cancelled.
     */
    public interface FragmentAirportInFialogCallback {
        void onSuccess(Reservation reservation);

        void onCancel();
    }
}
