package com.sellarel.jlimomapprototype.utils.reservation;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.IReservationTask;

/**
 * Runs the actions on a reservation (create or update, cancel, reload from the server) as chains
 * of tasks, and reports their progress and outcome.
 */
public interface IReservationActionManager {

    /**
     * Tells the callback which action an event belongs to.
     */
    enum ReservationActionType {
        CREATE_RESERVATION,
        UPDATE_RESERVATION,
        CANCEL_RESERVATION,
        GET_RESERVATION_FROM_SERVER
    }

    /**
     * For each action, beforeReservationActionStart comes first, before any task runs. A success,
     * an error or an interruption then ends it.
     */
    interface ReservationCheckManagerCallback {

        void beforeReservationActionStart(ReservationActionType reservationActionType, Reservation reservation);

        /**
         * Sent when a task is about to send the reservation to the server. It doesn't end the
         * action.
         */
        void onStartReservationAction(Reservation reservation, ReservationActionType reservationActionType);

        void onReservationActionInterrupted();

        void onSuccess(Reservation reservation, ReservationActionType reservationActionType);

        void onError(ReservationActionType reservationActionType, String title, String errorMsg,
                     IReservationTask.ErrorDisplayType type);
    }

    /**
     * Checks and saves the reservation: a new one (no job id yet) is created, a saved one updated.
     */
    void createUpdateReservation(Reservation reservation, IReservationMapFragment fragment,
                                 ReservationCheckManagerCallback callback);

    void cancelReservation(Reservation reservation, IReservationMapFragment fragment,
                           ReservationCheckManagerCallback callback);

    /**
     * Also started by a running action when a task asks for the server's copy.
     */
    void getReservationFromServer(Reservation reservation, IReservationMapFragment fragment,
                                  ReservationCheckManagerCallback callback);
}
