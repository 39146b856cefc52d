/*
 * Asks once per reservation, through a yes/no dialog, whether car seats are needed. The question
 * is asked only when the init-param flag tested in start is on and no misc charges are selected.
 * The answered flag is set before the dialog opens, so a later run of the chain skips the
 * question. Choosing to open the car seat screen ends the chain with a silent error, and
 * continuing passes on the reservation returned by the dialog.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.ws.obj.Ws_InitParam;

public class RTCheckCarSeats implements IReservationTask {

    private Context context;
    private IReservationMapFragment fragment;
    private Ws_InitParam initParams;

    @Override
    public String getTaskName() {
        return "RTCheckCarSeats";
    }

    RTCheckCarSeats(Context context, final Ws_InitParam initParams, IReservationMapFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.initParams = initParams;
    }

    @Override
    public void start(final Reservation reservation, final IReservationCheckTaskCallback callback) {
        callback.logTaskProcess(this, "start;");
        if (initParams.isLegend()) {
            // Any non-empty selected misc charge list counts as already chosen and skips the
            // question.
            if (reservation.getSelectedMiscChargeList() == null || reservation.getSelectedMiscChargeList().isEmpty()) {
                if (!reservation.isCarSeatQuestionAnswerred()) {
                    callback.logTaskProcess(this, "car seats will be checked;");
                    // Setting the flag before showing the dialog records the question as asked
                    // whichever answer is given. This includes the path that stops the chain to
                    // open the car seat screen.
                    reservation.setCarSeatQuestionAnswerred(true);
                    fragment.showYesNoCarSeatDialog(reservation, new FragmentShowYesNoDialogCallback() {
                        @Override
                        public void onOpenCarSeatFragment() {
                            callback.logTaskProcess(RTCheckCarSeats.this, "open car seat fragment;");

                            // An empty title and message with ErrorDisplayType.NONE stop the chain
                            // without showing anything to the user.
                            callback.onError("", "",
                                    ErrorDisplayType.NONE, RTCheckCarSeats.this);
                        }

                        @Override
                        public void onContinue(Reservation r) {
                            callback.logTaskProcess(RTCheckCarSeats.this, "skip car seat fragment;");
                            // Passes on the reservation given by the dialog, which may not be the
                            // instance passed to start.
                            callback.onTaskSuccess(r, RTCheckCarSeats.this);
                        }
                    });
                } else {
                    callback.logTaskProcess(this, "car seats already selected;");
                    callback.onTaskSuccess(reservation, RTCheckCarSeats.this);
                }
            } else {
                callback.logTaskProcess(this, "car seats already selected;");
                callback.onTaskSuccess(reservation, RTCheckCarSeats.this);
            }
        } else {
            callback.logTaskProcess(this, "car seat dialog not required, skip task;");
            callback.onTaskSuccess(reservation, RTCheckCarSeats.this);
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Lets the fragment report the user's choice: open the car seat screen, which stops the chain,
     * or continue with the given reservation.
     */
    public interface FragmentShowYesNoDialogCallback {
        void onOpenCarSeatFragment();

        void onContinue(Reservation reservation);
    }
}
