package com.sellarel.jlimomapprototype.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * Shows a view (such as a page of terms) with one button to accept it. onOk is the acceptance,
 * onCancel a refusal by closing it with back; onDismiss follows either.
 */
public class OneButtonViewBodyQuestionDlg {

    private final Context context;

    public OneButtonViewBodyQuestionDlg(Context context) {
        this.context = context;
    }

    public void show(String title, String buttonText, View body, final Callback callback) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(body)
                .setPositiveButton(buttonText, (d, which) -> callback.onOk())
                .setOnCancelListener(d -> callback.onCancel())
                .create();
        // Outside touches are ignored, so back is the only way to refuse.
        dialog.setCanceledOnTouchOutside(false);
        // Follows both onOk and onCancel.
        dialog.setOnDismissListener(d -> callback.onDismiss());
        dialog.show();
    }

    public interface Callback {
        void onOk();

        void onCancel();

        void onDismiss();
    }
}
