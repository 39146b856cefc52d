/*
 * Makes sure the current customer profile is complete, registered and active before a reservation
 * goes ahead. start first runs a local check for missing profile information and, if anything is
 * missing, only offers to open the profile editor. Otherwise ProfileUtils.checkProfile reports one
 * of four outcomes. An ok profile may need the user to confirm its fields. A phone-number error
 * leads to the same missing-information dialog. A sent activation code opens the activation
 * dialog, and on success the whole reservation action restarts instead of the task succeeding.
 * Having no profile on the device stops the chain and hands control to ReservationActivity.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.ProfileConfirmFieldsDialog;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.profile.Ws_Profile;

/**
 * The fragment opens the activation and profile editor screens, and the init params decide whether
 * a confirm dialog is shown.
 */
public class RTCheckProfile implements IReservationTask {

    private Context context;
    private IReservationMapFragment fragment;
    private Ws_InitParam initParams;

    private IReservationCheckTaskCallback iReservationCheckTaskCallback;
    private Reservation reservation;

    RTCheckProfile(Context context, final Ws_InitParam initParams, IReservationMapFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.initParams = initParams;
    }

    @Override
    public String getTaskName() {
        return "RTCheckProfile";
    }

    @Override
    public void start(final Reservation reservation, final IReservationCheckTaskCallback callback) {
        callback.logTaskProcess(this, "start;");
        iReservationCheckTaskCallback = callback;
        this.reservation = reservation;
        //---------------------------------------------------
        //--we must check if profile important information missing
        //--------------------------------------------
        if (ProfileUtils.isProfileMissingInformation(getContext(),
                AppState.getCurrentProfile(getContext(), false))) {
            callback.logTaskProcess(this, "profile information has been confirmed;");
            // The dialog's callbacks report the outcome, so start returns here.
            showMissingImportantInformationDialog(callback);
            return;
        }

        //--------------------------------------------
        /**
         * 1. Check if device is registered; if not, we try to register to see if user
         *   has profile in system
         */
        //---------------------------------------------
        ProfileUtils.checkProfile(getContext(), false, new ProfileUtils.CheckProfileCallback() {
            @Override
            public void onOk(Ws_Profile rec) {
                callback.logTaskProcess(RTCheckProfile.this, "profile exist and activated;");
                // With this init-param flag on, the user must confirm the first and last name,
                // phone and email. OK continues the chain, and cancel stops it silently.
                if (initParams.isMirageApp()) {
                    callback.logTaskProcess(RTCheckProfile.this, "profile information has to be confirmed;");
                    ProfileConfirmFieldsDialog dlg = new ProfileConfirmFieldsDialog(getContext());
                    dlg.show(rec.getNameFirst(), rec.getNameLast(), rec.getPhoneNumber(),
                            rec.getEmail(), new ProfileConfirmFieldsDialog.ProfileConfirmDialogListener() {
                                @Override
                                public void onOk() {
                                    callback.logTaskProcess(RTCheckProfile.this, "profile information has been confirmed;");
                                    callback.onTaskSuccess(reservation, RTCheckProfile.this);
                                }

                                @Override
                                public void onCancel() {
                                    callback.logTaskProcess(RTCheckProfile.this, "profile confirm information dialog was canceled;");

                                    callback.onError("", "",
                                            ErrorDisplayType.NONE, RTCheckProfile.this);
                                }
                            });
                } else {
                    callback.onTaskSuccess(reservation, RTCheckProfile.this);
                }
            }

            @Override
            public void onError(String msg, Ws_Base.ErrorType errorType) {
                // Only a phone-number error with a context available goes to the
                // missing-information dialog. A null or any other error type shows the server
                // message in a dialog error.
                if (getContext() != null && errorType != null && (errorType == Ws_Base.ErrorType.MISSING_OR_NOT_VALID_PHONE_NUMBER)) {
                    callback.logTaskProcess(RTCheckProfile.this, "phone number missing or not valid;");
                    showMissingImportantInformationDialog(callback);
                } else {
                    callback.logTaskProcess(RTCheckProfile.this, "something went wrong while checking profile;");
                    callback.onError("Error", msg, ErrorDisplayType.DIALOG, RTCheckProfile.this);
                }
            }

            @Override
            public void onActivationCodeSend() {
                /**
                 * 2. If profile is found, but not active, we will open activation code dialog
                 */
                callback.logTaskProcess(RTCheckProfile.this, "activation code has been send;");

                // The chain is ended with a short toast before the activation dialog opens.
                // Success later restarts the reservation action instead of resuming this chain.
                callback.onError("", "Profile activation required",
                        ErrorDisplayType.SHORT_TOAST, RTCheckProfile.this);

                fragment.openEnterActivationCodeDialog(reservation, new FragmentActivationCodeDialogCallback() {
                    @Override
                    public void onSuccess(Reservation reservation) {
                        // After activation, restartReservationAction runs the checks again from
                        // the start with the reservation from the dialog.
                        callback.logTaskProcess(RTCheckProfile.this, "profile has been activated;");
                        //profile is active now, restart the reservation action
                        callback.restartReservationAction(reservation, RTCheckProfile.this);
                    }

                    @Override
                    public void onCancel() {
                        callback.logTaskProcess(RTCheckProfile.this, "profile activation dialog has been cancelled;");

                        // Cancelling activation shows the same short toast a second time.
                        callback.onError("", "Profile activation required",
                                ErrorDisplayType.SHORT_TOAST, RTCheckProfile.this);
                    }
                });
            }

            @Override
            public void noProfileOnDevice() {
                /**
                 * 3. If there is no profile on device we will just interrupt current task
                 *    and let activity handle it
                 */
                callback.logTaskProcess(RTCheckProfile.this, "no profile on device yet, will handleNoProfileOnDevice();");

                // The chain is stopped silently first. Only a ReservationActivity context then
                // gets handleNoProfileOnDevice, and any other context gets just the error.
                callback.onError("", "",
                        ErrorDisplayType.NONE, RTCheckProfile.this);

                if (getContext() instanceof ReservationActivity) {
                    ((ReservationActivity) getContext()).handleNoProfileOnDevice();
                }
            }
        });
    }

    /**
     * Used both for the local missing-information check and for a phone-number error from the
     * server. Yes reports a silent error, which ends the chain, before opening the profile editor.
     * No ends the chain with a long toast.
     */
    private void showMissingImportantInformationDialog(final IReservationCheckTaskCallback callback) {
        QuestionYesNoDlg dlg = new QuestionYesNoDlg(getContext());
        dlg.show("Profile", "Customer profile is missing some required information, do you want to add it now?",
                new QuestionYesNoDlg.Callback() {
                    @Override
                    public void onOk() {
                        callback.logTaskProcess(RTCheckProfile.this, "will open profile editor fragment to edit information");

                        callback.onError("", "",
                                ErrorDisplayType.NONE, RTCheckProfile.this);
                        fragment.openProfileEditFragment();
                    }

                    @Override
                    public void onCancel() {
                        callback.logTaskProcess(RTCheckProfile.this, "dialog to fix phone number while checking profile was cancelled;");

                        callback.onError("", "Missing profile information",
                                ErrorDisplayType.LONG_TOAST, RTCheckProfile.this);
                    }
                });
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Lets the fragment return the reservation after activation succeeds, or report that the user
     * cancelled the activation dialog.
     */
    public interface FragmentActivationCodeDialogCallback {
        void onSuccess(Reservation reservation);

        void onCancel();
    }
}
