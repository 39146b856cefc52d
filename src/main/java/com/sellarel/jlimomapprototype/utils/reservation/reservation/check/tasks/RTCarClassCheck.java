/*
 * Checks the chosen car class's price data before the reservation goes on, and uses dialogs to let
 * the user call dispatch, move the ride time or stop. An invalid car class, or a negative waiting
 * time, ends the task. Unless init params allow only ASAP jobs, a block that lasts past the ride
 * time leads to a call dialog, an info dialog or an offer to move the time. An ETG lead-time check
 * may also offer a new time. Last, new reservations at an airport pickup may be offered a driver
 * who meets them inside. Each dialog answer ends the task through onError with
 * ErrorDisplayType.NONE, through restartReservationAction, or through onTaskSuccess.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.MessageOkDialog;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.car.Ws_CarPrice;

import java.util.Date;

public class RTCarClassCheck implements IReservationTask {


    private IReservationMapFragment fragment;
    private Ws_InitParam initParam;
    private Context context;


    public RTCarClassCheck(Context context, final Ws_InitParam initParams, IReservationMapFragment fragment){
        this.context = context;
        this.fragment = fragment;
        this.initParam = initParams;
    }


    @Override
    public void start(final Reservation reservation, final IReservationCheckTaskCallback iReservationCheckTaskCallback) {
        iReservationCheckTaskCallback.logTaskProcess(this, "start;");

        // isCarClassValid makes sure the nested car class and its id are non-null before the id is
        // used for the price lookup.
        if(isCarClassValid(reservation)) {

            // The price is looked up by car class id. A null price skips every block and lead-time
            // check and goes straight to the meet-and-greet step.
            Ws_CarPrice carPrice = reservation.getPrice(reservation.getCarClass().getCarClass().getCarClassId());

            Date reservationTime;
            // A missing requested time is treated as the current moment, so the block-until
            // comparison below uses "now".
            if (reservation.getReqDatetime() == null) {
                reservationTime = new Date();
            } else {
                reservationTime = reservation.getReqDatetime();
            }

            // Both values are final because the dialog callbacks use them after start has
            // returned.
            final String phoneNumber = ReservationUtils.getDispatchPhoneNumber(getContext(), reservation);
            final String carCompanyName = AppState.getInitParameters(context).getSystemCompany();

            if (carPrice != null) {
                String serverCarBlockMessage = carPrice.getBlockedTillMsg();

                // A negative waiting time is treated as fully blocked, whatever the ASAP-only
                // setting. Only a dialog is shown, and the method returns.
                if (carPrice.getWaitingMinutes() < 0) {

                    // onOk only places the call to dispatch. The task reports its end from
                    // onDismiss, with an empty, non-displayed error.
                    getDialogMessageForWaiting(serverCarBlockMessage, phoneNumber).setDialogOkButtonText("Call %s", carCompanyName)
                            .show(new MessageOkDialog.Callback() {
                                @Override
                                public void onOk() {
                                    fragment.callPhoneNumber(phoneNumber);
                                }

                                @Override
                                public void onDismiss() {
                                    iReservationCheckTaskCallback.logTaskProcess(RTCarClassCheck.this, "check car class dialog cancelled");
                                    iReservationCheckTaskCallback.onError("", "", ErrorDisplayType.NONE, RTCarClassCheck.this);
                                }
                            });

                    return;
                }

                // When init params allow only ASAP jobs, both the block-until check and the
                // lead-time check are skipped.
                if (!AppState.getInitParameters(context).isASAPJobsOnly()) {

                    // Zero waiting minutes, or no block-until time, means the class is not treated
                    // as blocked.
                    if (carPrice.getWaitingMinutes() > 0 && carPrice.getBlockedTillDtm() != null) {

                        // Only a ride time strictly before the block end counts. A ride at or
                        // after the block end goes on to the lead-time check.
                        if (reservationTime.before(carPrice.getBlockedTillDtm())) {

                            // The passenger and luggage confirmation is cleared whenever the class
                            // is blocked for the ride time, before any of the dialogs below.
                            reservation.setPassengerAndLuggageConfirmed(false);

                            // Airport pickups are not offered a later time, only the call-dispatch
                            // dialog.
                            if (reservation.getPUAddress().isAirport()) {

                                getDialogMessageForWaiting(serverCarBlockMessage, phoneNumber).
                                        setDialogOkButtonText("Call %s", carCompanyName)
                                        .show(new MessageOkDialog.Callback() {
                                            @Override
                                            public void onOk() {
                                                fragment.callPhoneNumber(phoneNumber);
                                            }

                                            @Override
                                            public void onDismiss() {
                                                iReservationCheckTaskCallback.logTaskProcess(RTCarClassCheck.this, "check car class dialog cancelled");
                                                iReservationCheckTaskCallback.onError("","",ErrorDisplayType.NONE,RTCarClassCheck.this);
                                            }
                                        });

                                return;

                            } else {

                                // When auto delay is disabled, the user gets only an info dialog,
                                // with no offer to move the time.
                                if (initParam.isMobileDisableAutoDelay()) {
                                    String deadDialogMessage =
                                            "Unfortunately selected car class is not available for this pick up location until " + carPrice.getBlockedTillDtm().toString() + ". " +
                                                    getBlockedMessage(carPrice);
                                    // A non-empty server block message replaces the whole built
                                    // text.
                                    if (serverCarBlockMessage != null && !serverCarBlockMessage.isEmpty()) {
                                        deadDialogMessage = serverCarBlockMessage;
                                    }

                                    new MessageOkDialog(getContext())
                                            .setDialogTitle("Currently not available")
                                            .setDialogMessage(deadDialogMessage)
                                            .setDialogOkButtonText("Ok")
                                            .show(new MessageOkDialog.Callback() {
                                                // This dialog ends the task from onOk. Its onDismiss
                                                // reports nothing.
                                                @Override
                                                public void onOk() {
                                                    iReservationCheckTaskCallback.logTaskProcess(RTCarClassCheck.this, "check car class dialog cancelled");
                                                    iReservationCheckTaskCallback.onError("","",ErrorDisplayType.NONE,RTCarClassCheck.this);
                                                }

                                                @Override
                                                public void onDismiss() {

                                                }
                                            });

                                    return;
                                } else {

                                    String questionDialogMessage =
                                            "Unfortunately selected car class is not available for this pick up location until " + carPrice.getBlockedTillDtm().toString() + ". " +
                                                    getBlockedMessage(carPrice) +
                                            " Would you like to set ride time to " + carPrice.getBlockedTillDtm().toString() + "?";
                                    if(serverCarBlockMessage != null && !serverCarBlockMessage.isEmpty()){
                                        questionDialogMessage = serverCarBlockMessage;
                                    }

                                    fragment.showYesNoDialog(
                                            DIALOG_TITLE,
                                            questionDialogMessage,
                                            false,
                                            new QuestionYesNoDlg.Callback() {
                                                @Override
                                                public void onOk() {
                                                    iReservationCheckTaskCallback.logTaskProcess(RTCarClassCheck.this, "new time has been set to reservation;");
                                                    // The ride time moves to the block end and the whole
                                                    // reservation action restarts. On the next pass this
                                                    // block check no longer applies, because the time is
                                                    // no longer before the block end.
                                                    reservation.setReqDatetime(carPrice.getBlockedTillDtm(), false);
                                                    iReservationCheckTaskCallback.restartReservationAction(reservation, RTCarClassCheck.this);
                                                }

                                                @Override
                                                public void onCancel() {
                                                    iReservationCheckTaskCallback.logTaskProcess(RTCarClassCheck.this, "check car class dialog cancelled");
                                                    iReservationCheckTaskCallback.onError("","",ErrorDisplayType.NONE,RTCarClassCheck.this);

                                                }
                                            });

                                    return;

                                }

                            }
                        }
                    } else {
                        iReservationCheckTaskCallback.logTaskProcess(this, "car class has not been blocked;");
                    }

                    // The lead-time check applies only for ETG init params, a positive lead time,
                    // and a lead-time warning that is not marked ignored. The outer test also
                    // needs either no requested time or one more than the lead time ahead. For
                    // example, with a lead of 30 minutes and a request 45 minutes ahead, 45 > 30
                    // passes, but the request is not before now + 30, so no dialog appears.
                    if (AppState.getInitParameters(context).isETG()) {
                        if (carPrice.getLeadTimeMinutes() > 0
                                && (reservation.getReqDatetime() == null ||
                                reservation.getReqDatetime().getTime() - System.currentTimeMillis() > carPrice.getLeadTimeMinutes()*1000*60)
                                && (reservation.getLeadTimeWarningIgnored() == null || reservation.getLeadTimeWarningIgnored() == false)) {

                            int leadTime = carPrice.getLeadTimeMinutes();
                            // The long literal 1000L keeps the millisecond product in long
                            // arithmetic. With a 30-minute lead, newTime is now plus 1,800,000 ms.
                            final Date newTime = new Date(System.currentTimeMillis()+leadTime*1000L*60);
                            // With no requested time (ASAP) the dialog always appears, offering
                            // now plus the lead time.
                            if (reservation.getReqDatetime() == null || reservation.getReqDatetime().before(newTime)) {

                                String message = getCarNotAvailableMessage(newTime, serverCarBlockMessage);

                                fragment.showYesNoDialog(
                                        DIALOG_TITLE,
                                        message,
                                        false,
                                        new QuestionYesNoDlg.Callback() {
                                            @Override
                                            public void onOk() {
                                                iReservationCheckTaskCallback.logTaskProcess(RTCarClassCheck.this, "new time has been set to reservation;");
                                                reservation.setReqDatetime(newTime, false);
                                                iReservationCheckTaskCallback.restartReservationAction(reservation, RTCarClassCheck.this);
                                            }

                                            @Override
                                            public void onCancel() {
                                                // Declining also restarts the action, with the time
                                                // cleared to ASAP.
                                                iReservationCheckTaskCallback.logTaskProcess(RTCarClassCheck.this, "new time has been set to ASAP because lead time was ignored;");
                                                reservation.setReqDatetime(null, false);
                                                iReservationCheckTaskCallback.restartReservationAction(reservation, RTCarClassCheck.this);
                                            }
                                        });
                            }
                            // An ASAP reservation stops here and waits for the dialog answer.
                            // Other reservations fall through to the meet-and-greet step.
                            if (reservation.isASAP()){
                                return;
                            }
                        }

                    }
                }

            } else {
                iReservationCheckTaskCallback.logTaskProcess(this, "no car price or AS DIRECTED job;");
            }

            if(initParam.isOfferInsideAirportPU()){

                // Meet and greet is offered only to reservations with NEW status whose car class
                // has the meet-and-greet indicator set.
                if (isReservationNew(reservation) && isCarClassValidAndAllowMeetAndGreet(reservation)) {

                    if (reservation.isPUAirport()) {

                        // An empty charge warning is turned into null, so the dialog gets either a
                        // real sub-message or none.
                        String airportInsidePUChargeWarning = null;
                        if(initParam.getAirportInsidePUChargeWarning() != null && !initParam.getAirportInsidePUChargeWarning().isEmpty()){
                            airportInsidePUChargeWarning = initParam.getAirportInsidePUChargeWarning();
                        }

                        fragment.showYesNoDialogWithSubMessage(
                                "Airport",
                                "Do you want the driver to meet you inside the airport?",
                                airportInsidePUChargeWarning,
                                false,
                                new QuestionYesNoDlg.Callback(){
                                    @Override
                                    public void onOk() {
                                        // Either answer succeeds. The answer only sets whether
                                        // pickup is inside the airport.
                                        reservation.getPUAddress().setInside(true);
                                        iReservationCheckTaskCallback.onTaskSuccess(reservation, RTCarClassCheck.this);
                                        iReservationCheckTaskCallback.logTaskProcess(RTCarClassCheck.this, "meet and greet selected;");
                                    }

                                    @Override
                                    public void onCancel() {
                                        reservation.getPUAddress().setInside(false);
                                        iReservationCheckTaskCallback.onTaskSuccess(reservation, RTCarClassCheck.this);
                                        iReservationCheckTaskCallback.logTaskProcess(RTCarClassCheck.this, "curb side pickup;");
                                    }
                                });

                        return;
                    } else {
                        iReservationCheckTaskCallback.logTaskProcess(this, "address is not airport, so no airport meet and greet;");
                    }
                } else {
                    iReservationCheckTaskCallback.logTaskProcess(this, "car class does not provide meet and greet or reservation is not new;");
                }
            } else {
                iReservationCheckTaskCallback.logTaskProcess(this, "skip step becouse param is off;");
            }

            // This is reached only when no dialog path above returned early.
            iReservationCheckTaskCallback.onTaskSuccess(reservation, this);
        } else {
            iReservationCheckTaskCallback.logTaskProcess(this, "car class not valid");
            // An invalid car class ends the task with an empty error that is not displayed.
            iReservationCheckTaskCallback.onError("","", ErrorDisplayType.NONE, this);
        }
    }

    /**
     * Date values are added to the text through Date.toString(). A non-empty server message
     * replaces the whole built text.
     */
    private static String getCarNotAvailableMessage(Date newTime, String serverCarBlockMessage) {
        String message =
                "Unfortunately next available car of selected car class is available for this pick up location at " + newTime + ". " +
                        "Would you like to set ride time to " + newTime + "?";
        if(serverCarBlockMessage != null && !serverCarBlockMessage.isEmpty()){
            message = serverCarBlockMessage;
        }
        return message;
    }


    /**
     * This is the shared title for the waiting dialog and both time-change yes/no dialogs.
     */
    private static final String DIALOG_TITLE = "Can not request a car";


    /**
     * Builds the waiting dialog without showing it. Callers set the button text and call show. The
     * fallback text passes phoneNumber as the argument for its %s.
     */
    private MessageOkDialog getDialogMessageForWaiting(String serverCarBlockMessage, String phoneNumber){
        MessageOkDialog messageOkDialog = new MessageOkDialog(context);
        messageOkDialog.setDialogTitle(DIALOG_TITLE);

        if(serverCarBlockMessage != null && !serverCarBlockMessage.isEmpty()){
            messageOkDialog.setDialogMessage(serverCarBlockMessage);
        } else {
            messageOkDialog.setDialogMessage("Unfortunately selected car class is not available for ride time and pick up location, " +
                            "please select another one or call %s to proceed with your ride.",
                            phoneNumber);
        }

        return messageOkDialog;
    }


    /**
     * Adds ". " when the customer block message does not end in a period. For example, "Closed"
     * becomes "Closed. " while "Closed." is left as it is. A null or empty message is returned
     * unchanged.
     */
    private String getBlockedMessage(Ws_CarPrice carPrice) {
        String custBlockMessage = carPrice.getCustBlockMessage();
        if(custBlockMessage != null && !custBlockMessage.isEmpty()){
            String lastSymbol = custBlockMessage.substring(custBlockMessage.length() - 1);
            if(!".".equals(lastSymbol)){
                custBlockMessage += ". ";
            }
        }
        return custBlockMessage;
    }


    @Override
    public String getTaskName() {
        return "RTCarClassCheck";
    }


    public Context getContext() {
        return context;
    }


    public void setContext(Context context) {
        this.context = context;
    }


    private boolean isReservationNew(Reservation reservation) {
        // A null status is never treated as NEW.
        return reservation.getStatus() != null && reservation.getStatus() == Reservation.ReservationStatus.NEW;
    }


    private boolean isCarClassValid(Reservation reservation) {
        return reservation.getCarClass() != null
                && reservation.getCarClass().getCarClass() != null
                && reservation.getCarClass().getCarClass().getCarClassId() != null;
    }


    private boolean isCarClassValidAndAllowMeetAndGreet(Reservation reservation) {
        return isCarClassValid(reservation)
                && reservation.getCarClass().getCarClass().isMeetAndGreetInd();
    }

}
