package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;

/**
 * One step of a reservation action (a check, the save, a cancel...). It ends by calling exactly
 * one of its callback's outcomes.
 */
public interface IReservationTask {

    /**
     * Appears in the chain's log lines.
     */
    String getTaskName();

    /**
     * The outcome may come later, from another callback. The chain waits and runs nothing else
     * meanwhile.
     */
    void start(Reservation reservation, IReservationCheckTaskCallback callback);

    /**
     * How an error of a step is shown to the user.
     */
    enum ErrorDisplayType {
        DIALOG,
        LONG_TOAST,
        SHORT_TOAST,
        /**
         * The error is not shown at all.
         */
        NONE
    }

    interface IReservationCheckTaskCallback {

        /**
         * Not an outcome: a step may log any number of times and must still end with one outcome.
         */
        void logTaskProcess(IReservationTask task, String message);

        /**
         * The step passed; the next one may run.
         */
        void onTaskSuccess(Reservation reservation, IReservationTask task);

        /**
         * The step failed; the action stops.
         */
        void onError(String title, String message, ErrorDisplayType displayType, IReservationTask task);

        /**
         * The reservation is about to be sent to the server.
         */
        void onStartMakingReservation(Reservation reservation, IReservationTask task);

        /**
         * The reservation was changed by the step; the action runs again from the first step.
         */
        void restartReservationAction(Reservation reservation, IReservationTask task);

        /**
         * The server's copy of the reservation must be loaded instead.
         */
        void updateReservationFromServer(Reservation reservation, IReservationTask task);

        /**
         * The user left the action; it ends without a result.
         */
        void onReservationActionInterrupted();
    }
}
