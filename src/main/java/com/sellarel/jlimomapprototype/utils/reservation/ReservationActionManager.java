/*
 * Builds a list of tasks for each reservation action and runs it through a TaskChain, which keeps
 * the position of the current task. Create or update takes one task per CreateReservationTaskList
 * step, in declaration order; cancel and reload from the server each run a single task. The chain
 * advances only when a task reports success; an error or an interruption ends it; a restart goes
 * back to the first task; and a request to reload from the server starts a separate reload action
 * with the same callback.
 */
package com.sellarel.jlimomapprototype.utils.reservation;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.IReservationTask;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.ReservationTaskFactory;
import com.sellarel.ws.obj.Ws_InitParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs each reservation action as a chain of tasks: a task's success starts the next one, its
 * error ends the action, and a restart runs the chain again from the first task.
 */
public class ReservationActionManager implements IReservationActionManager {

    private static final String TAG = "ReservationActionManager";

    /**
     * The steps of creating or updating a reservation, in the order they run: the checks that may
     * change the reservation come first, the save last.
     */
    public enum CreateReservationTaskList {
        BEFORE_CHECK_RESERVATION,
        PROFILE_CHECK,
        EXISTING_RESERVATION_CHECK,
        CHECK_ACCOUNT_REQUIREMENTS,
        CHECK_ACCT_CAR_CLASS_RESTRICTIONS,
        CAR_CLASS_CHECK,
        CHECK_CAR_SEATS,
        CHECK_CONFIRMATION_PASSENGER_LUGGAGE_REQUIRED,
        IS_PICKUP_ADDRESS_AIRPORT,
        AIRPORT_PICK_UP,
        VERIFY_COUPON,
        CHECK_RESERVATION_REQUIREMENTS,
        BEFORE_SAVE_RESERVATION,
        SAVE_RESERVATION
    }

    private final Context context;

    public ReservationActionManager(Context context) {
        this.context = context;
    }

    @Override
    public void createUpdateReservation(Reservation reservation, IReservationMapFragment fragment,
                                        ReservationCheckManagerCallback callback) {
        // A job id above zero means the server already holds the reservation; for example, jobId 0
        // gives CREATE_RESERVATION and jobId 1520 gives UPDATE_RESERVATION.
        ReservationActionType type = reservation.getJobId() > 0
                ? ReservationActionType.UPDATE_RESERVATION : ReservationActionType.CREATE_RESERVATION;
        Ws_InitParam initParam = AppState.getInitParameters(context);
        List<IReservationTask> tasks = new ArrayList<>();
        // values() returns the steps in declaration order, which makes that order the order in
        // which the tasks run.
        for (CreateReservationTaskList step : CreateReservationTaskList.values()) {
            IReservationTask task = ReservationTaskFactory.getReservationCheckTask(context, initParam, fragment, step);
            // When the factory returns null for a step, that step is left out of the chain and the
            // next one follows directly.
            if (task != null) {
                tasks.add(task);
            }
        }
        run(type, tasks, reservation, fragment, callback);
    }

    @Override
    public void cancelReservation(Reservation reservation, IReservationMapFragment fragment,
                                  ReservationCheckManagerCallback callback) {
        run(ReservationActionType.CANCEL_RESERVATION,
                Collections.singletonList(ReservationTaskFactory.getReservationCancelTask(context, AppState.getInitParameters(context), fragment)),
                reservation, fragment, callback);
    }

    @Override
    public void getReservationFromServer(Reservation reservation, IReservationMapFragment fragment,
                                         ReservationCheckManagerCallback callback) {
        run(ReservationActionType.GET_RESERVATION_FROM_SERVER,
                Collections.singletonList(ReservationTaskFactory.getReservationFromServerTask(context, AppState.getInitParameters(context), fragment)),
                reservation, fragment, callback);
    }

    private void run(ReservationActionType type, List<IReservationTask> tasks, Reservation reservation,
                     IReservationMapFragment fragment, ReservationCheckManagerCallback callback) {
        // The callback hears about the action before the first task starts, so it is told even
        // when the chain is empty and finishes at once.
        callback.beforeReservationActionStart(type, reservation);
        // Each call builds a fresh chain, so two actions running at the same time never share a
        // position.
        new TaskChain(type, tasks, fragment, callback).start(reservation, 0);
    }

    /**
     * An inner class, so that it can reach the manager's context and getReservationFromServer. One
     * instance serves every task of its action as their callback; index records which task is
     * running.
     */
    private class TaskChain implements IReservationTask.IReservationCheckTaskCallback {

        private final ReservationActionType type;
        private final List<IReservationTask> tasks;
        private final IReservationMapFragment fragment;
        private final ReservationCheckManagerCallback callback;
        private int index;

        TaskChain(ReservationActionType type, List<IReservationTask> tasks, IReservationMapFragment fragment,
                  ReservationCheckManagerCallback callback) {
            this.type = type;
            this.tasks = tasks;
            this.fragment = fragment;
            this.callback = callback;
        }

        /**
         * Running past the last task is the success of the whole action; for example, with 3
         * tasks, success of the task at index 2 calls start(…, 3), and since 3 >= 3 onSuccess is
         * reported.
         */
        void start(Reservation reservation, int from) {
            index = from;
            if (index >= tasks.size()) {
                callback.onSuccess(reservation, type);
                return;
            }
            tasks.get(index).start(reservation, this);
        }

        @Override
        public void logTaskProcess(IReservationTask task, String message) {
            Logger.print(TAG, type + " " + task.getTaskName() + ": " + message);
        }

        @Override
        public void onTaskSuccess(Reservation reservation, IReservationTask task) {
            // The reservation a task hands on, which may be a changed or newly built one, is the
            // input of the next task.
            start(reservation, index + 1);
        }

        @Override
        public void onError(String title, String message, IReservationTask.ErrorDisplayType displayType, IReservationTask task) {
            logTaskProcess(task, "error: " + message);
            // Nothing calls start after this, so the remaining tasks never run.
            callback.onError(type, title, message, displayType);
        }

        @Override
        public void onStartMakingReservation(Reservation reservation, IReservationTask task) {
            // Only reports that sending has begun; the chain does not advance until the task
            // reports its outcome.
            callback.onStartReservationAction(reservation, type);
        }

        @Override
        public void restartReservationAction(Reservation reservation, IReservationTask task) {
            // Runs the same chain again from the first task with the changed reservation, so every
            // check applies to the new values.
            start(reservation, 0);
        }

        @Override
        public void updateReservationFromServer(Reservation reservation, IReservationTask task) {
            // Starts a separate reload action, so the callback first gets
            // beforeReservationActionStart with GET_RESERVATION_FROM_SERVER; this chain is not
            // continued.
            getReservationFromServer(reservation, fragment, callback);
        }

        @Override
        public void onReservationActionInterrupted() {
            callback.onReservationActionInterrupted();
        }
    }
}
