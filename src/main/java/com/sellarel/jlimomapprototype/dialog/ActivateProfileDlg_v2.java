/*
 * Builds an alert dialog with one numeric field and three buttons, and keeps the dialog and field
 * in fields so later calls can reach them. show must run first; until then activationFailed and
 * dismiss do nothing and isOnScreen is false. Activate and resend get their listeners after the
 * dialog is shown, replacing the default ones so a tap leaves it open. Cancel, back or a tap
 * outside reach onCancel, and every way of closing reaches onDismiss.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sellarel.jlimomapprototype.R;

/**
 * Takes the activation code sent to the user. Activating and resending are left to the callback,
 * which closes the dialog on success or calls activationFailed.
 */
public class ActivateProfileDlg_v2 {

    private final Context context;
    private AlertDialog dialog;
    private EditText codeET;

    public ActivateProfileDlg_v2(Context context) {
        this.context = context;
    }

    public void show(final ActivationDialogCallback callback) {
        // A second show while one is up is ignored, so the first callback stays in force and no
        // second dialog stacks on it.
        if (isOnScreen()) {
            return;
        }
        LinearLayout body = DialogViews.column(context);
        codeET = DialogViews.editText(context, context.getString(R.string.activation_code), null);
        codeET.setInputType(InputType.TYPE_CLASS_NUMBER);
        body.addView(codeET);
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.activation_title)
                .setMessage(R.string.activation_message)
                .setView(body)
                .setPositiveButton(R.string.activate, null)
                .setNeutralButton(R.string.resend_code, null)
                .setNegativeButton(R.string.cancel_negative, (d, which) -> callback.onCancel())
                .setOnCancelListener(d -> callback.onCancel())
                .create();
        // Set on the built dialog because the builder takes no show or dismiss listener.
        dialog.setOnShowListener(d -> callback.onShow());
        dialog.setOnDismissListener(d -> callback.onDismiss());
        // The buttons exist only once the dialog is shown, so their listeners are set after this
        // call.
        dialog.show();
        // These two buttons leave the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String code = DialogViews.text(codeET).trim();
            // A blank code is dropped without a message or a call.
            if (!TextUtils.isEmpty(code)) {
                callback.onActivate(code);
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(v -> callback.onResendCode());
    }

    /**
     * Clears the code and marks it wrong, so another one can be typed.
     */
    public void activationFailed() {
        // codeET is null until the first show.
        if (codeET != null) {
            codeET.setText("");
            codeET.setError(context.getString(R.string.activation_failed));
        }
    }

    public void dismiss() {
        if (isOnScreen()) {
            dialog.dismiss();
        }
    }

    public boolean isOnScreen() {
        return dialog != null && dialog.isShowing();
    }

    public interface ActivationDialogCallback {
        void onShow();

        void onActivate(String activationCode);

        void onResendCode();

        void onCancel();

        void onDismiss();
    }
}
