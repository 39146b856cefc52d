package com.sellarel.jlimomapprototype.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.sellarel.jlimomapprototype.R;

/**
 * Shows one extra with its description and a single action (such as Add or Remove). The callback
 * hears true for the action and false when the dialog is cancelled.
 */
public class MiscChargeSingleItemDlg {

    private final Context context;
    /**
     * The last dialog shown; hide and isVisible act on it.
     */
    private AlertDialog dialog;

    public MiscChargeSingleItemDlg(Context context) {
        this.context = context;
    }

    public MiscChargeSingleItemDlg show(String name, String description, String buttonText, final Callback callback) {
        // Back or an outside touch reports false, the same as Cancel.
        dialog = new AlertDialog.Builder(context)
                .setTitle(name)
                .setMessage(description)
                .setPositiveButton(buttonText, (d, which) -> callback.onOkClicked(true))
                .setNegativeButton(R.string.cancel_negative, (d, which) -> callback.onOkClicked(false))
                .setOnCancelListener(d -> callback.onOkClicked(false))
                .show();
        return this;
    }

    public void hide() {
        // Closing through hide() does not call the callback, because dismissing does not cancel.
        if (isVisible()) {
            dialog.dismiss();
        }
    }

    public boolean isVisible() {
        return dialog != null && dialog.isShowing();
    }

    public interface Callback {
        void onOkClicked(boolean isClicked);
    }
}
