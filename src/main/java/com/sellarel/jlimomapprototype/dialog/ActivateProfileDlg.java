/*
 * Wraps the code-entry dialog and wires its buttons to the profile server calls in ProfileUtils.
 * Activate sends the typed code for the given profile: on success the dialog closes before onOk is
 * called, and on failure the field is cleared and flagged while onError gets the message. Resend
 * asks the server for a new code and shows a notice only when it says one was sent. Cancel passes
 * straight through to the caller, and the show and dismiss events are ignored.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.content.Context;
import android.widget.Toast;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.profile.Ws_Profile;

/**
 * Activates a profile with the code sent to it: the code typed is sent to the server, and a new
 * one can be requested. onOk gets the profile once it is activated; a refused code reaches
 * onError and the dialog stays open for another try.
 */
public class ActivateProfileDlg {

    private final Context context;
    /**
     * One code-entry dialog per wrapper, so isOnScreen and dismissActivationDialog always act on
     * the instance that show opened.
     */
    private final ActivateProfileDlg_v2 dialog;

    public ActivateProfileDlg(Context context) {
        this.context = context;
        this.dialog = new ActivateProfileDlg_v2(context);
    }

    /**
     * If the dialog is already up, the inner show returns at once, so the profile and callback of
     * this second call are never used.
     */
    public void show(final Ws_Profile profile, final Callback callback) {
        dialog.show(new ActivateProfileDlg_v2.ActivationDialogCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onActivate(String activationCode) {
                ProfileUtils.activateProfile(context, profile, activationCode, new ProfileUtils.ActivateProfileCallback() {
                    @Override
                    public void onSuccess() {
                        // The dialog is closed before onOk runs, so the caller can open other
                        // dialogs from onOk.
                        dialog.dismiss();
                        callback.onOk(profile);
                    }

                    @Override
                    public void onError(String msg) {
                        // The field is cleared and marked before the caller hears of the error,
                        // and the dialog stays open so another code can be typed.
                        dialog.activationFailed();
                        callback.onError(msg);
                    }
                });
            }

            @Override
            public void onResendCode() {
                ProfileUtils.reqProfileActivation(context, profile, new ProfileUtils.ReqProfileActivationCallback() {
                    @Override
                    public void onSuccess(boolean isActive, boolean isActivationCodeSent) {
                        // When the server answers but sent no code, nothing is shown.
                        if (isActivationCodeSent) {
                            ToastUtils.showNotification(context, context.getString(R.string.activation_code_sent), Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onError(String msg, Ws_Base.ErrorType errorType) {
                        // Resend failures reach the same onError as a refused code; the error type
                        // is not passed on.
                        callback.onError(msg);
                    }
                });
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    public void dismissActivationDialog() {
        dialog.dismiss();
    }

    public boolean isOnScreen() {
        return dialog.isOnScreen();
    }

    public interface Callback {
        void onOk(Ws_Profile profile);

        void onError(String msg);

        void onCancel();
    }
}
