package com.sellarel.jlimomapprototype.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.sellarel.jlimomapprototype.R;

/**
 * A message with an OK button. The callback, when given, hears when the message closes, however
 * it was closed.
 */
public class MessageDialog {

    private final Context context;
    private final boolean cancelable;
    /**
     * Holds the dialog of the last show; isShowing and dismiss act only on that one.
     */
    private AlertDialog dialog;

    public MessageDialog(Context context) {
        this(context, true);
    }

    /**
     * A message that is not cancelable closes only through its OK button.
     */
    public MessageDialog(Context context, boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
    }

    public void show(String title, String message) {
        show(title, message, null);
    }

    public void show(String title, String message, final Callback callback) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.ok_positive, null)
                .create();
        if (callback != null) {
            // Every way of closing ends in a dismiss, so the callback hears OK, back, outside
            // touch and dismiss() alike.
            dialog.setOnDismissListener(d -> callback.onDismiss());
        }
        dialog.show();
    }

    public boolean isShowing() {
        // False before the first show.
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    public interface Callback {
        void onDismiss();
    }
}
