/*
 * Checks a reservation against its requirements and turns each kind of failure into a user step or
 * an error on the shared callback. The check runs on the reservation using the stored init params.
 * A passing or null result ends the task with onTaskSuccess. A failing one is switched on by type,
 * and some cases open fragment dialogs whose answers later restart the action, refetch from the
 * server, or rerun start. After the switch, every path except the shown CVV dialog reports
 * onError: as a short toast with the result's message while the result is still an error, or
 * silently once a case has cleared it to null.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;
import android.widget.Toast;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.ws.obj.Ws_InitParam;

public class RTCheckReservationRequirements implements IReservationTask{
    /**
     * Read through getContext; while it is null, start does nothing after its first log and calls
     * no other callback method.
     */
    private Context context;
    /**
     * Shows the payment, CVV, street and customizable dialogs that the failing cases hand over to.
     */
    private IReservationMapFragment fragment;
    /**
     * Passed to the requirement check on every start, including the rerun after a CVV is entered.
     */
    private Ws_InitParam initParams;

    /**
     * Package-private, so instances are only built from within this package.
     */
    RTCheckReservationRequirements(final Context context, final Ws_InitParam initParams, final IReservationMapFragment fragment){
        this.context = context;
        this.fragment = fragment;
        this.initParams = initParams;
    }

    @Override
    public void start(final Reservation reservaition, final IReservationCheckTaskCallback callback) {
        callback.logTaskProcess(this, "start;");
        if(getContext()!= null) {
            // Runs on every start, so a rerun after a dialog sees the reservation's current
            // fields.
            Reservation.CheckStatusResult checkStatusResult = reservaition.checkReservationRequirements(getContext(), initParams);
            // A null result is treated the same as a passing one.
            if(checkStatusResult == null || !checkStatusResult.isError()){
                callback.logTaskProcess(this, "reservation requirements are ok;");
                callback.onTaskSuccess(reservaition, this);
            }else{
                callback.logTaskProcess(this, "(checkStatusResult.isError == true);");
                callback.logTaskProcess(this, "(checkStatusResult.getType == " + checkStatusResult.getType() + ");");
                switch (checkStatusResult.getType()){
                    // Asks for a server refresh only when the reservation already has a job id
                    // above zero; the result stays an error, so the short-toast report after the
                    // switch still follows.
                    case DESTINATION_REQUIRED:
                        // need to get updated reservation value
                        if(reservaition != null && reservaition.getJobId() > 0)
                            callback.updateReservationFromServer(reservaition, this);
                        break;
                    case TERMINAL_REQUIRED:
                        // The result is left as an error, so after this toast the report below is
                        // also made with the same message.
                        ToastUtils.showNotification(getContext(), checkStatusResult.getMsg(), Toast.LENGTH_SHORT);
                        break;
                    case NO_PAYMENT_SELECTED:
                    case CASH_FORBIDDEN:
                        // The flag is true only for CASH_FORBIDDEN, so NO_PAYMENT_SELECTED opens
                        // the same dialog with false. A chosen payment restarts the action and a
                        // cancel refreshes from the server, while the uncleared result is reported
                        // below at once.
                        fragment.openPaymentOptionDialog(reservaition, "Pay with", checkStatusResult.getType() == Reservation.CheckStatusResult.CheckRequirementsErrorType.CASH_FORBIDDEN, new ReservationMapFragment.OpenPaymentOptionDialog() {
                            @Override
                            public void onPaymentSelected(Reservation reservaition) {
                                callback.restartReservationAction(reservaition, RTCheckReservationRequirements.this);
                            }

                            @Override
                            public void onCancel() {
                                callback.updateReservationFromServer(reservaition, RTCheckReservationRequirements.this);
                            }
                        });
                        break;
                    case CVV_REQUIRED:
                        // Without a payment or card to hold the code, the case breaks and is
                        // reported below as a plain error.
                        if(reservaition.getPayment() != null && reservaition.getPayment().getCreditCardInfo() != null){
                            fragment.showCVVDialog(reservaition, new FragmentCVVDialogCallback() {
                                @Override
                                public void onCVVEntered(Reservation reservaition, String cvv) {
                                    // Stores the entered code on the card and reruns start, which
                                    // repeats the whole check and may succeed or fail on another
                                    // type.
                                    reservaition.getPayment().getCreditCardInfo().setCvv(cvv);
                                    start(reservaition, callback);
                                }

                                @Override
                                public void onCancel() {
                                    callback.onError("", "CVV code required", IReservationTask.ErrorDisplayType.SHORT_TOAST, RTCheckReservationRequirements.this);
                                }
                            });
                            // Returns so the report after the switch is skipped; the outcome comes
                            // only from the dialog callbacks.
                            return;
                        }
                        break;
                    case NO_BUILDING_NUMBER_OR_STREET_NAME:
                        // Reports a silent stop before the dialog opens; the result is cleared
                        // below, so the final branch reports a second silent stop.
                        callback.onError("", "", IReservationTask.ErrorDisplayType.NONE, RTCheckReservationRequirements.this);
                        fragment.showStreetBuildingNumberDialog(reservaition, new FragmentStreetBuildingNumberDialogCallback() {
                            @Override
                            public void onContinue(Reservation reservaition) {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        // Clearing the result sends the code after the switch to the silent
                        // "stopped" report instead of a toast.
                        checkStatusResult = null;
                        break;
                    case NO_CARPRICES_FOUND:
                        // OK leads on to the payment dialog with the flag false, where a choice
                        // restarts the action; a cancel in either dialog refreshes the reservation
                        // from the server.
                        fragment.showCustomizableDialog("Payment Cancelled", checkStatusResult.getMsg(), true, "Choose payment", "Cancel", new QuestionYesNoDlg.Callback() {
                            @Override
                            public void onOk() {
                                fragment.openPaymentOptionDialog(reservaition, "Please select a payment method", false, new ReservationMapFragment.OpenPaymentOptionDialog() {
                                    @Override
                                    public void onPaymentSelected(Reservation reservaition) {
                                        callback.restartReservationAction(reservaition, RTCheckReservationRequirements.this);
                                    }

                                    @Override
                                    public void onCancel() {
                                        callback.updateReservationFromServer(reservaition, RTCheckReservationRequirements.this);
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {
                                callback.updateReservationFromServer(reservaition, RTCheckReservationRequirements.this);
                            }
                        });
                        checkStatusResult = null;
                        break;
                }

                // Reached by every path but the CVV dialog; types with no case of their own land
                // here too, with their message or "Unknown reason" when it is null.
                if(checkStatusResult != null && checkStatusResult.isError()){
                    callback.logTaskProcess(this, "reservation error code: " + checkStatusResult.getType().toString());
                    callback.onError("", checkStatusResult.getMsg() == null ? "Unknown reason" : checkStatusResult.getMsg(), IReservationTask.ErrorDisplayType.SHORT_TOAST, RTCheckReservationRequirements.this);
                }else {
                    callback.logTaskProcess(this, "reservation creating stopped;");
                    callback.onError("", "", IReservationTask.ErrorDisplayType.NONE, RTCheckReservationRequirements.this);
                }
            }
        }
    }

    @Override
    public String getTaskName() {
        return "RTCheckReservationRequirements";
    }

    public Context getContext() {
        return context;
    }

    /**
     * Replaces the context read by start; a null one makes the next start stop after logging.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Implemented inline by start: an entered code is set on the reservation's card info before
     * start runs again, and a cancel ends the task with a short-toast error.
     */
    public interface FragmentCVVDialogCallback{
        void onCVVEntered(Reservation reservaition, String cvv);
        void onCancel();
    }

    /**
     * Implemented in start with empty methods, so neither answer calls back into the task chain.
     */
    public interface FragmentStreetBuildingNumberDialogCallback{
        void onContinue(Reservation reservaition);
        void onCancel();
    }
}
