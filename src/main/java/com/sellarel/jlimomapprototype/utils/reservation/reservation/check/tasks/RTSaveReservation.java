/*
 * Runs the final save step of the reservation check chain. start cleans up the reservation: it
 * reloads the car class from the local database, clears the time of ASAP jobs, sets the account
 * company id and removes gratuity on cash jobs. It then sends the reservation through
 * ReservationUtils.saveReservation and reports back through the callback stored on the task. A
 * saved job with a positive id either finishes the task at once or, for Google Pay, first hands
 * the saved reservation and a pre-save snapshot to the fragment for payment. Save failures go
 * through onError, which reads the message text and error type to pick a dialog, a restart of the
 * action, a server refresh or a plain error. onError reads the callback field, which only start
 * sets.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.fragment.payrixgateway.model.PayricAdditionalSecurityObj;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.fragment.reservation.ReservationMapFragment;
import com.sellarel.jlimomapprototype.googlepay.GooglePayConfig;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.reservation.PayrixPaymentController;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.job.Ws_Confirmation;

import java.util.ArrayList;
import java.util.List;

public class RTSaveReservation implements IReservationTask {


    private Reservation reservation;
    private IReservationMapFragment fragment;
    private IReservationTask.IReservationCheckTaskCallback callback;
    private Context context;
    private Ws_InitParam initParams;
    /**
     * One controller per task instance, used only by the OUTDATED_CREDIT_CARD branches of onError
     * to open the Payrix payment view.
     */
    PayrixPaymentController payrixPaymentController = new PayrixPaymentController();

    /**
     * Initial Reservation object captured before backend calls for GPay cancellation scenario.
     * Saved before saveReservation() to preserve original state.
     */
    private Reservation initialGPayReservation;

    public Context getContext() {
        return context;
    }

    /**
     * The context can be swapped after construction; the database lookups, the Google Pay check,
     * the cached copy and the dialog strings all read the field when they run.
     */
    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * Package-private; ReservationTaskFactory builds this task for SAVE_RESERVATION. The
     * reservation and callback are not known yet and are set by start.
     */
    RTSaveReservation(Context context, final Ws_InitParam initParams, IReservationMapFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.initParams = initParams;
    }



    @Override
    public String getTaskName() {
        return "RTSaveReservation";
    }



    @Override
    public void start(Reservation reservation, IReservationTask.IReservationCheckTaskCallback callback) {
        callback.logTaskProcess(this, "start;");
        // Stored for onError and the async handlers. A CVV retry calls start again, which stores
        // both anew and repeats every step below.
        this.callback = callback;
        this.reservation = reservation;

        // Cache initial reservation state for GPay cancellation before backend calls
        cacheReservationForGPayCancellation(reservation);
        //fix null carclassdesc value got from DB
        if (reservation != null && reservation.getCarClass() != null && reservation.getCarClass().getCarClass() != null && reservation.getCarClass().getCarClass().getCarClassId() != null && reservation.getCarClass().getCarClass().getCarClassDesc() == null
                && reservation.getCarClass().getCarClass().getAssignCarClassCode() == null )
        {
            // Applies only when the stored car class has an id but neither a description nor an
            // assign code; the class is then read from the local database by that id and the
            // reservation's company id.
            DbProvider db = new DbProvider(getContext());
            reservation.setCarClass(db.getCarClass(reservation.getCarClass().getCarClass().getCarClassId(), ReservationUtils.getCompId(getContext(), reservation)), false);
        }

        // fix day time for ASAP jobs
        if (reservation.isASAP())
        {
            // The request time is cleared after the Google Pay snapshot was taken, so a rebuilt
            // snapshot still holds the original time. When the snapshot fell back to this same
            // object, it sees the null as well.
            callback.logTaskProcess(this, "fix day time for ASAP jobs;");
            reservation.setReqDatetime(null, false);
        }

        // fix compId
        if (Config.getIsAccountETGLogic() && reservation.getPayment() != null && reservation.getPayment().getCompId() != null && !reservation.getPayment().getCompId().isEmpty() && reservation.getJobObj() != null)
        {
            // Under account ETG logic, a non-empty payment company id overrides the job's company
            // id. A null or empty one leaves the job as it is.
            callback.logTaskProcess(this, "fix compId;");
            reservation.getJobObj().setCompId(reservation.getPayment().getCompId());
        }

        // remove gratuity for cash jobs
        if (reservation.getJobObj() != null && reservation.getFare() != null &&  reservation.getPayment() != null)
        if (PaymentUtils.isCash(reservation.getPayment().getType()))
        {
            // Both conditions must hold: the reservation has a job, fare and payment, and the
            // payment type is cash. Amount and percent are then both zeroed before the save.
            callback.logTaskProcess(this, "remove gratuity for cash jobs;");
            reservation.setGratuityAmount(0d);
            reservation.setGratuityPercent(0d);
        }


        // The account requirements are copied before the save, and the success path sets this copy
        // on the returned reservation. A missing list gives an empty copy.
        final List acctReqs = new ArrayList<>();
        if (reservation != null && reservation.getJobObj() != null && reservation.getJobObj().getAcctReq() != null)
        acctReqs.addAll(reservation.getJobObj().getAcctReq());

        callback.logTaskProcess(this, "reservation save process start (onStartMakingReservation());");
        // Tells the caller that saving has begun, before the request is sent.
        callback.onStartMakingReservation(reservation, this);
        try {
            // Failures reported by the handler reach the outer onError with the reservation passed
            // to start, not a returned one. An exception thrown directly by the call lands in the
            // catch below with no reservation and no error type, which ends as a long toast.
            ReservationUtils.saveReservation(reservation, new ReservationUtils.SubmitHandler() {
                @Override
                public void onSuccess(Reservation res) {

                    // A job id of zero or below counts as a failed save. For example, jobId 0
                    // becomes "Invalid jobId 0" with type UNKNOWN; that type has no case of its
                    // own, so it reaches the default branch of onError.
                    if (res.getJobObj().getJobId() > 0) {
                        res.setAcctReq(acctReqs);
                        callback.logTaskProcess(RTSaveReservation.this, "on success saving reservation;");

                        // Check if Google Pay is selected - trigger payment flow
                        if (res != null && res.getPayment() != null &&
                                PaymentUtils.isGooglePay(res.getPayment().getType())) {
                            callback.logTaskProcess(RTSaveReservation.this, "Google Pay detected - launching payment flow");
                            // For Google Pay the task does not finish here. The fragment gets the
                            // saved reservation plus the pre-save snapshot, and only its
                            // authorized-reservation callback calls onTaskSuccess, passing that
                            // updated reservation.
                            fragment.launchGooglePayForReservation(res, initialGPayReservation, authorizedReservation -> {
                                callback.logTaskProcess(RTSaveReservation.this, "Google Pay authorized - continuing reservation flow with updated reservation");
                                // Success flow continues here:
                                callback.onTaskSuccess(authorizedReservation, RTSaveReservation.this);
                            });
                            // Stops the plain success call below from also firing for Google Pay
                            // jobs.
                            return;
                        }

                        callback.logTaskProcess(RTSaveReservation.this, "Save Reservation");
                        callback.onTaskSuccess(res, RTSaveReservation.this);

                    } else {
                        onError("Invalid jobId " + res.getJobObj().getJobId(), Ws_Base.ErrorType.UNKNOWN);
                    }
                }

                @Override
                public void onError(String msg, Ws_Base.ErrorType errorType) {
                    RTSaveReservation.this.onError(reservation, msg, errorType);
                }
            });
        }
        catch ( Exception e){
            onError(null, e.getMessage(), null);
        }

    }


    /**
     * Takes the snapshot used if a Google Pay payment is cancelled, and only when Google Pay is
     * enabled; otherwise the field keeps whatever an earlier start stored. A null reservation, one
     * that already has a job id, one without a job object, or a missing context is kept by
     * reference. Any other reservation is rebuilt as a new Reservation from its job object's JSON,
     * with job id 0, status NEW and the current request time. If the rebuild throws, the original
     * reference is kept instead.
     */
    private void cacheReservationForGPayCancellation(Reservation reservation) {
        if (GooglePayConfig.INSTANCE.isGooglePayEnabled(getContext())) {
            if (reservation == null || reservation.getJobId() > 0 || getContext() == null || reservation.getJobObj() == null) {
                initialGPayReservation = reservation;
            } else {
                try {
                    Reservation cachedReservation = new Reservation(getContext(), GsonUtils.toJson(reservation.getJobObj()));
                    cachedReservation.setJobId(0);
                    cachedReservation.setStatus(Reservation.ReservationStatus.NEW);
                    cachedReservation.setReqDatetime(reservation.getReqDatetime(), false);
                    initialGPayReservation = cachedReservation;
                }
                catch (Exception ignored) {
                    initialGPayReservation = reservation;
                }
            }
        }
    }



    /**
     * Turns a save failure into an outcome for the user. Most paths end the task through
     * callback.onError, restart the reservation action or refresh it from the server. The dialog
     * branches leave that choice to the dialog's buttons. It needs the callback stored by start.
     */
    void onError(final Reservation reservation, final String msg, Ws_Base.ErrorType errorType){

        callback.logTaskProcess(this, "(on error saving reservation, error type == " + errorType + ");");

        // The message text is checked before the error type. Text naming FOP_CD together with OT
        // or By The Hour opens the payment picker. Choosing a payment restarts the action with it,
        // and cancelling refreshes the reservation from the server.
        if ( msg!= null && !msg.isEmpty() && msg.contains("FOP_CD") && ((msg.contains("OT")) || msg.contains("By The Hour")) ){
            fragment.openPaymentOptionDialog(reservation, "Please select credit card or account: ", true, new ReservationMapFragment.OpenPaymentOptionDialog() {
                @Override
                public void onPaymentSelected(Reservation reservation) {
                    callback.restartReservationAction(reservation, RTSaveReservation.this);
                }

                @Override
                public void onCancel() {
                   callback.updateReservationFromServer(reservation, RTSaveReservation.this);
                }
            } );
            return;
        }


        // A null type skips the switch and goes to the else at the end.
        if ( errorType != null)
            switch (errorType )
            {
                case ERROR_CALL_BASE:

                    // Server text is used when present; the fixed text covers a null or empty
                    // message. The other fallback texts below follow the same rule.
                    String callBaseMsg = (msg != null && !msg.isEmpty()) ? msg : "Error please call the base.";
                    callback.onError("Error", callBaseMsg, ErrorDisplayType.DIALOG, this);
                    return;

                case INVALID_CREDIT_CARD:

                    String invalidCardMsg = (msg != null && !msg.isEmpty()) ? msg : "Invalid credit card. Please select another form of payment";
                    callback.onError("Error", invalidCardMsg, ErrorDisplayType.DIALOG, this);
                    return;

                case COULD_NOT_CHANGE_PAYMENT_TO_CREDIT_CARD:
                    // The fragment's dialog carries the message, so the task ends with display
                    // type NONE and no second message. The next case does the same.
                    fragment.showCallDispatcherOnErrorDialog("Update Ride", "Can not change payment to credit card at this time", reservation);
                    callback.logTaskProcess(this,  "CAN_NOT_CHANGE_PAYMENT_TO_CREDIT_CARD_WHEN_A_AFFLIATE_DRIVER_IS_ASSIGNED;");
                    callback.onError("", "", ErrorDisplayType.NONE, this);
                    return;


                case CAN_NOT_MOBIFY_JOB_WITH_DRIVER:
                    fragment.showCallDispatcherOnErrorDialog("Update Ride", "Can not update ride at this time", reservation);
                    callback.logTaskProcess(this, "CAN_NOT_MODIFY_JOB_WITH_DRIVER;");
                    callback.onError("", "", ErrorDisplayType.NONE, this);
                    return;

                case BLOCKED_BY_ZONE_JOB_BLOCK:
                case TERMS_AND_CONDITIONS_ERROR:
                case FOUND_JOB_IN_PROGRESS:
                    // These three share one dialog titled for a new ride. The server message is
                    // passed through unchanged, without the fallback text other cases use.
                    callback.onError("Create new ride", msg, ErrorDisplayType.DIALOG, this);
                    return;

                case INCOMPLETE_AIRPORT_INFORMATION:
                    // The airport dialog is shown only when a context exists. Its success restarts
                    // the whole action with the entered airport and airline data, and its cancel
                    // ends the task with a toast.
                    if ( getContext() != null ) {
                        callback.logTaskProcess(this, "INCOMPLETE_AIRPORT_INFORMATION;");
                        fragment.showAirportInfoDialog(reservation, new RTCheckPickupAddressAirport.FragmentAirportInFialogCallback() {
                            @Override
                            public void onSuccess(Reservation reservation) {
                                callback.logTaskProcess(RTSaveReservation.this, "reservation process will be restarted after entering airport and airline info;");
                                callback.restartReservationAction(reservation, RTSaveReservation.this);
                            }

                            @Override
                            public void onCancel() {
                                callback.logTaskProcess(RTSaveReservation.this, "reservation creation was stopped, missing airport and airline info;");
                                callback.onError("", "Please enter airline and flight #", ErrorDisplayType.LONG_TOAST, RTSaveReservation.this);
                            }
                        });
                    }
                    break;

                // default sits in the middle of the list but only catches types with no case
                // label. PU_ADDRESS_IS_NOT_IN_SERVICE_AREA and the cases after it are still
                // matched by their own labels.
                default:
                    // A reservation that already has a server job id is refreshed from the server
                    // before the toast. A new reservation only gets the toast.
                    if ( reservation != null && reservation.getJobObj() != null )
                        if ( reservation.getJobId() > 0 ) {
                            callback.updateReservationFromServer(reservation, this);
                        }
                    callback.logTaskProcess(this, "unknown error from server stopped reservation creation;");
                    String saveErrorMsg = (msg != null && !msg.isEmpty()) ? msg : "Could not save ride. Please try again later";
                    callback.onError("", saveErrorMsg, ErrorDisplayType.LONG_TOAST, this);
                    return;

                case PU_ADDRESS_IS_NOT_IN_SERVICE_AREA:
                    callback.logTaskProcess(this, "PU_ADDRESS_IS_NOT_IN_SERVICE_AREA;");
                    callback.onError("Error", "Pick up address is not in service area", ErrorDisplayType.DIALOG, this);
                    return;


                case MESSAGE_TO_CUSTOMER_EXCEPTION:
                    // The server message is shown as given in a dialog, with no fallback text.
                    callback.onError("", msg, ErrorDisplayType.DIALOG, this);
                    return;

                case OUTDATED_CREDIT_CARD:
                    // Dereferences reservation, so this case needs a non-null one. If none of the
                    // three payment flags is set, the task ends with an error.
                    Ws_Confirmation ws_confirmation = reservation.getWsConfirmation();
                    // The payment flags are tried in this order: re-enter CVV, re-enter card info,
                    // then pending verification of the authorized amount.
                    if ( ws_confirmation!=null && ws_confirmation.getPayment()!=null && ws_confirmation.getPayment().isReenterCvv() ) {
                        fragment.showCVVDialog(reservation, new RTCheckReservationRequirements.FragmentCVVDialogCallback() {
                            @Override
                            public void onCVVEntered(Reservation reservation, String cvv) {
                                // The entered CVV is written onto the card info, and start runs
                                // again with the same callback.
                                reservation.getPayment().getCreditCardInfo().setCvv(cvv);
                                start(reservation, callback);
                            }

                            @Override
                            public void onCancel() {
                                callback.onError("", context.getString(R.string.cvv_code_required), ErrorDisplayType.LONG_TOAST, RTSaveReservation.this);
                            }
                        });
                    }
                    else if ( ws_confirmation!=null && ws_confirmation.getPayment()!=null &&
                            ws_confirmation.getPayment().isReenterCCInfo()) {

                        fragment.showCustomizableDialog("", msg, false, context.getString(R.string.ok_positive),
                                context.getString(R.string.cancel_negative),
                                new QuestionYesNoDlg.Callback() {
                            @Override
                            public void onOk() {
                                // Interrupts the reservation action, then opens the Payrix view
                                // built from the confirmation's payment. The second constructor
                                // argument is false here and true in the pending-verification
                                // branch below.
                                callback.onReservationActionInterrupted();
                                PayricAdditionalSecurityObj payricAdditionalSecurityObj =
                                        new PayricAdditionalSecurityObj(ws_confirmation.getPayment(),false,true
                                                ,ws_confirmation.getPayment().isVerificationAuthExists());
                                payrixPaymentController.triggerPayrixPaymentView(fragment,payricAdditionalSecurityObj);
                            }

                            @Override
                            public void onCancel() {
                                callback.logTaskProcess(RTSaveReservation.this, "exist res by time, cancel");
                                callback.onError("", context.getString(R.string.cvv_code_required), ErrorDisplayType.LONG_TOAST, RTSaveReservation.this);
                            }
                        });

                    }else if ( ws_confirmation!=null && ws_confirmation.getPayment()!=null && ws_confirmation.getPayment().isCcAuthAmtVerificationPending()) {

                        // Unlike the card-info branch, no dialog is shown first: the action is
                        // interrupted and the Payrix view opens at once.
                        callback.onReservationActionInterrupted();
                        PayricAdditionalSecurityObj payricAdditionalSecurityObj =
                                new PayricAdditionalSecurityObj(ws_confirmation.getPayment(),true,true,ws_confirmation.getPayment().isVerificationAuthExists());
                        payrixPaymentController.triggerPayrixPaymentView(fragment,payricAdditionalSecurityObj);

                    } else {
                        String outdatedCardMsg = (msg != null && !msg.isEmpty()) ? msg : "Could not save ride. Please try again later";
                        callback.onError("", outdatedCardMsg, ErrorDisplayType.LONG_TOAST, this);
                    }
                    return;

                case CONFIRM_PASSENGER_AND_LUGGAGE:
                    // Success restarts the action with the passenger and luggage values set in the
                    // car class dialog. Cancel ends the task with an error dialog.
                    fragment.showCarClassDialog(reservation, new RTPassengerAndLuggageConfirmation.FragmentShowCarClassDialog() {
                        @Override
                        public void onSuccess(Reservation reservation) {
                            callback.logTaskProcess(RTSaveReservation.this, "passenger number and luggage amount were set;");
                            callback.restartReservationAction(reservation, RTSaveReservation.this);
                        }

                        @Override
                        public void onCancel() {
                            callback.logTaskProcess(RTSaveReservation.this, "something went wrong while setting passenger number and luggage amount;");
                            callback.onError("Error", "Please provide number of passenger and luggage to create ride", ErrorDisplayType.DIALOG, RTSaveReservation.this);
                        }
                    });
                    return;

                case EXIST_RES_BY_TIME:
                    String existResMsg = msg;
                    // Covers both a null and an empty server message with the default question.
                    if ( StringUtils.isNullOrEmpty(existResMsg)) {
                        existResMsg = "You already have a unfinished ride. Do you want to create another ride?";
                    }

                    fragment.showYesNoDialog("", existResMsg, false, new QuestionYesNoDlg.Callback() {
                        @Override
                        public void onOk() {
                            callback.logTaskProcess(RTSaveReservation.this, "exist res by time, yes");
                            // The yes answer is stored on the job before the restart, so the next
                            // save carries it. Cancel ends the task with a dialog titled Cancel
                            // Reservation.
                            reservation.getJobObj().setExistResByTimeConfirmed(true);
                            callback.restartReservationAction(reservation, RTSaveReservation.this);
                        }

                        @Override
                        public void onCancel() {
                            callback.logTaskProcess(RTSaveReservation.this, "exist res by time, cancel");
                            callback.onError("Cancel Reservation", "", ErrorDisplayType.DIALOG, RTSaveReservation.this);
                        }
                    });
                    return;


                case PHONE_NUMBER_ALREADY_EXIST:
                case DROPOFF_REQUIRED:
                case CAR_CLASSES_NOT_FOUND:
                case DRIVER_NOT_FOUND:
                    // these errors are not handled here
                    break;
            }
        else {
            // A null type, as from the exception path in start, always ends with a long toast. The
            // fixed text is used when the message is null or empty.
            callback.logTaskProcess(this, "unknown error from server stopped reservation creation, error type == null;");
            String errorMsg = msg != null && !msg.isEmpty() ? msg : "Could not save ride. Please try again later";
            callback.onError("", errorMsg, ErrorDisplayType.LONG_TOAST, this);
        }

    }


}
