/*
 * Refreshes a reservation from its server job before the chain goes on. When the reservation holds
 * a job object and a job id above zero, start calls ReservationUtils.GetJob with the device id
 * from the init params, the customer id and the job id. The answer arrives through a callback:
 * success merges any returned job into the reservation and reports onTaskSuccess, and failure
 * reports onError as a dialog. Otherwise the task succeeds at once with the reservation unchanged.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.job.Ws_JobObj;

public class RTGetReservationFromServer implements IReservationTask{
    private Context context;

    private IReservationMapFragment fragment;
    private Ws_InitParam initParams;

    public RTGetReservationFromServer(final Context context, final Ws_InitParam initParams, final IReservationMapFragment fragment){
        this.context = context;
        this.fragment = fragment;
        this.initParams = initParams;
    }

    @Override
    public String getTaskName() {return "RTGetReservationFromServer";}

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void start(final Reservation reservaition, final IReservationCheckTaskCallback callback) {
        callback.logTaskProcess(this, "start;");
        // Both a job object and a positive id are needed; a new reservation with id zero or less
        // skips the request.
        if(reservaition.getJobObj() != null && reservaition.getJobId() > 0){
            ReservationUtils.GetJob(getContext(), initParams.getDeviceId(), reservaition.getCustId(), reservaition.getJobId(), new ReservationUtils.GetJobCallback() {
                @Override
                public void onSuccess(Ws_JobObj job) {
                    // A null job (the server answered with an error) keeps the local data, as
                    // when there is no job to fetch.
                    if(reservaition != null && job != null) {
                        callback.logTaskProcess(RTGetReservationFromServer.this, "reservation was updated from server;");
                        // Updates the reservation in place, so the same object is the one passed
                        // to onTaskSuccess.
                        reservaition.updateReservation(job);
                    }
                    callback.onTaskSuccess(reservaition, RTGetReservationFromServer.this);
                }

                @Override
                public void onError(String errorMsg) {
                    callback.logTaskProcess(RTGetReservationFromServer.this, "something went wrong while updating reservation from server;");
                    // Failures are shown as a titled dialog carrying the server's message.
                    callback.onError("Error", errorMsg, IReservationTask.ErrorDisplayType.DIALOG, RTGetReservationFromServer.this);
                }
            });
        }else
            callback.onTaskSuccess(reservaition, this);
    }

}
