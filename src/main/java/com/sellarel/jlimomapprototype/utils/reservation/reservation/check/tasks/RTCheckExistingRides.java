/*
 * Before a new reservation is saved, optionally checks the server for the customer's existing
 * rides and lets the user decide what to do. The check is skipped when the reservation already has
 * a positive job id or the init params don't require it. Otherwise ReservationUtils.getJobList
 * fetches up to 30 jobs for the current customer. If none exist, the task succeeds. If some exist,
 * a JobListDialog offers three choices: continue with the new reservation, cancel silently, or
 * switch to an existing job loaded from the local database. A null or unsuccessful response, a
 * callback error, or an exception thrown inside the try block each ends the task with a dialog
 * error.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.JobListDialog;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.job.Ws_JobListObj;
import com.sellarel.ws.obj.job.Ws_JobObj;

/**
 * The fragment and init params are stored at construction. start reads the init params and the
 * context.
 */
public class RTCheckExistingRides implements IReservationTask {

    private Context context;
    private IReservationMapFragment fragment;
    private Ws_InitParam initParams;

    RTCheckExistingRides(Context context, final Ws_InitParam initParams, IReservationMapFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.initParams = initParams;
    }

    @Override
    public String getTaskName() {
        return "RTCheckExistingRides";
    }

    @Override
    public void start(final Reservation reservation, final IReservationCheckTaskCallback callback) {
        callback.logTaskProcess(this, "start");
        // A positive job id marks a reservation that already has a job, so only new reservations
        // are checked.
        if (reservation.getJobId() > 0 || !initParams.isCheckForExistingJobsBeforeSave()) {
            callback.logTaskProcess(this, "existing reservation check is not required, skip task;");
            callback.onTaskSuccess(reservation, RTCheckExistingRides.this);
            return;
        }
        callback.logTaskProcess(this, "require check for existing jobs before saving;");
        try {
            // The profile lookup sits inside the try, so a failure there is reported by the catch
            // below.
            final int custID = AppState.getCurrentProfile(getContext(), false).getCustId();
            // The count of jobs to request from the server.
            int nrofJobs = 30;
            // Passed as true to getJobList. This task shows its own JobListDialog further down.
            boolean skipShowJobListDialog = true;
            ReservationUtils.getJobList(getContext(), custID, nrofJobs, null,
                    skipShowJobListDialog, new ReservationUtils.GetJobListCallback() {
                        @Override
                        public void onSuccess(Ws_JobListObj res) {
                            // A null or unsuccessful response skips this block and reaches the
                            // error after it.
                            if (res != null && res.isSuccess()) {
                                //success
                                if (res.getTotalJobs() == 0) {
                                    //no active jobs, continue with reservation;
                                    callback.logTaskProcess(RTCheckExistingRides.this, "no active existing jobs;");
                                    // No existing jobs, so the reservation continues unchanged.
                                    callback.onTaskSuccess(reservation, RTCheckExistingRides.this);
                                    return;
                                } else {
                                    //active jobs exists, ask if to show them or continue
                                    callback.logTaskProcess(RTCheckExistingRides.this, "active jobs exist, ask to proceed with new reservation;");
                                    // Each dialog callback below decides the task's outcome.
                                    // onDismiss only logs.
                                    new JobListDialog(getContext()).show(res.getJobList(), new JobListDialog.Callback() {
                                        @Override
                                        public void onCreateNewReservation() {
                                            callback.logTaskProcess(RTCheckExistingRides.this, "create new reservation, even if other active reservations exist;");
                                            // The user chose to create the new reservation anyway.
                                            callback.onTaskSuccess(reservation, RTCheckExistingRides.this);
                                        }

                                        @Override
                                        public void onCancel() {
                                            callback.logTaskProcess(RTCheckExistingRides.this, "cancel new reservation creation;");

                                            // Cancelling stops the chain silently with
                                            // ErrorDisplayType.NONE.
                                            callback.onError("", "",
                                                    ErrorDisplayType.NONE, RTCheckExistingRides.this);
                                        }

                                        @Override
                                        public void onExistingReservationSelected(Ws_JobObj jobObject) {
                                            // Needs a context and a positive job id. The job is
                                            // read from the local DbProvider by job id and current
                                            // customer id, and that stored reservation is passed
                                            // on as the success result. Later tasks then work on
                                            // it instead of the new one.
                                            if (getContext() != null && jobObject.getJobId() > 0) {
                                                callback.logTaskProcess(RTCheckExistingRides.this, "Will show existing active reservation;");
                                                Reservation r = new DbProvider(getContext())
                                                        .getReservation(jobObject.getJobId(),
                                                                AppState.getCurrentProfile(getContext(), false).getCustId());
                                                callback.onTaskSuccess(r, RTCheckExistingRides.this);
                                            } else {
                                                callback.logTaskProcess(RTCheckExistingRides.this, "something went wrong while opening existing active reservation;");
                                                callback.onError("Error", "Error while loading ride",
                                                        ErrorDisplayType.DIALOG, RTCheckExistingRides.this);
                                            }
                                        }

                                        @Override
                                        public void onDismiss() {
                                            // Dismissing only logs; it reports neither success nor
                                            // error to the chain.
                                            callback.logTaskProcess(RTCheckExistingRides.this, "on dialog dismiss(cancel);");
                                        }
                                    });

                                    // Returning here keeps the failure error below from also
                                    // firing after the dialog is shown.
                                    return;
                                }
                            }
                            //failure getting job list, we're showing error
                            callback.logTaskProcess(RTCheckExistingRides.this, "something went wrong while we were getting list of existing jobs from server;");
                            // Reached when res is null or res.isSuccess() is false.
                            callback.onError("Error", "Unfortunately we could not create ride",
                                    ErrorDisplayType.DIALOG, RTCheckExistingRides.this);
                        }

                        @Override
                        public void onError(String msg) {
                            callback.logTaskProcess(RTCheckExistingRides.this, "something went wrong while we were getting list of existing jobs from server;");
                            // Request-level failures ask the user to try again. The server message
                            // is logged nowhere and not shown.
                            callback.onError("Error", "Couldn't check for existing ride. Please try again",
                                    ErrorDisplayType.DIALOG, RTCheckExistingRides.this);
                        }
                    });
        } catch (Exception e) {
            // Exceptions raised while the try block runs get the same retry message as the onError
            // callback.
            e.printStackTrace();
            //failure getting job list, we're showing error
            callback.logTaskProcess(RTCheckExistingRides.this, "something went wrong while we were getting list of existing jobs from server(exception);");
            callback.onError("Error", "Couldn't check for existing ride. Please try again",
                    ErrorDisplayType.DIALOG, RTCheckExistingRides.this);
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
