/*
 * Most methods take the reservation being checked and a callback type declared by the check task
 * that asks. The screen opens the dialog or page, and the user's answer goes back through that
 * callback to the task, not to the screen. The plain yes/no dialogs take
 * QuestionYesNoDlg.Callback, so any caller can use them.
 */
package com.sellarel.jlimomapprototype.fragment.reservation;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.fragment.payrixgateway.model.PayricAdditionalSecurityObj;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckAirportPickUp;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckCarSeats;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckPickupAddressAirport;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckProfile;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckReservationRequirements;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTPassengerAndLuggageConfirmation;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * The map screen as the reservation tasks and its activity see it: the questions and pages a
 * reservation check opens, and the panel moves the activity asks for.
 */
public interface IReservationMapFragment {

    /**
     * Called with the reservation once Google Pay has authorized its payment.
     */
    interface GooglePayCallback {
        /**
         * The interface has only a success method, so authorization failure or cancellation never
         * reaches this callback.
         */
        void onSuccess(Reservation reservation);
    }

    void callPhoneNumber(String phoneNum);

    /**
     * The answer goes back through a callback type declared on ReservationMapFragment itself
     * rather than on a check task.
     */
    void handleAcctPaymentNotMatchCarClass(Context context, Reservation reservation, ReservationMapFragment.HandleAcctPaymentMatchCarClassCallback callback);

    /**
     * Receives both the reservation and initialReservation, so the payment flow sees the
     * reservation as it is now and as it was passed in.
     */
    void launchGooglePayForReservation(Reservation reservation, Reservation initialReservation, GooglePayCallback onSuccessCallback);

    void launchPayrixPaymentView(PayricAdditionalSecurityObj obj);

    /**
     * The activation dialog answers through a callback declared by RTCheckProfile, the profile
     * check task.
     */
    void openEnterActivationCodeDialog(Reservation reservation, RTCheckProfile.FragmentActivationCodeDialogCallback callback);

    void openPaymentOptionDialog(Reservation reservation, String title, boolean hideCash, ReservationMapFragment.OpenPaymentOptionDialog callback);

    void openProfileEditFragment();

    void showAccountRequirementsPage(String accountID, boolean continueReservation);

    void showAirportASAPDialog(RTCheckAirportPickUp.FragmentShowAirportASAPDialogCallback callback);

    /**
     * Answers through a callback declared by RTCheckPickupAddressAirport, the task that checks an
     * airport pickup address.
     */
    void showAirportInfoDialog(Reservation reservation, RTCheckPickupAddressAirport.FragmentAirportInFialogCallback callback);

    /**
     * The CVV and street number dialogs both answer to RTCheckReservationRequirements.
     */
    void showCVVDialog(Reservation reservation, RTCheckReservationRequirements.FragmentCVVDialogCallback callback);

    void showCallDispatcherOnErrorDialog(String title, String message, Reservation reservation);

    /**
     * The car class dialog answers to RTPassengerAndLuggageConfirmation.
     */
    void showCarClassDialog(Reservation reservation, RTPassengerAndLuggageConfirmation.FragmentShowCarClassDialog callback);

    /**
     * Unlike showYesNoDialog, the caller supplies the positive and negative button texts.
     */
    void showCustomizableDialog(String title, String desc, boolean customizable, String positiveMsg, String negativeMsg, QuestionYesNoDlg.Callback callback);

    void showStreetBuildingNumberDialog(Reservation reservation, RTCheckReservationRequirements.FragmentStreetBuildingNumberDialogCallback callback);

    void showYesNoCarSeatDialog(Reservation reservation, RTCheckCarSeats.FragmentShowYesNoDialogCallback callback);

    void showYesNoDialog(String title, String message, boolean isyesNoDialog, QuestionYesNoDlg.Callback callback);

    /**
     * The same as showYesNoDialog, with an extra subMessage line.
     */
    void showYesNoDialogWithSubMessage(String title, String message, String subMessage, boolean isyesNoDialog, QuestionYesNoDlg.Callback callback);

    // ---- asked by the activity

    void openMiscChargePage(Reservation reservation, boolean continueCreateUpdateReservation);

    void startEditDOLocation();

    void hideSlidingPanelWithAnimation(boolean isForce);

    /**
     * Takes a SlidingUpPanelLayout.PanelState value from the sliding panel library.
     */
    void setSlidingPanelState(SlidingUpPanelLayout.PanelState slidingPanelState);
}
