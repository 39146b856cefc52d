package com.sellarel.jlimomapprototype.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.sellarel.jlimomapprototype.R;

/**
 * A message with one action button. Title, message and button text are set by chained calls; a
 * message or button text given with arguments is a format string for them.
 */
public class MessageOkDialog {

    private final Context context;
    private String title;
    private String message;
    private String okButtonText;

    public MessageOkDialog(Context context) {
        this.context = context;
        // The button reads OK until setDialogOkButtonText is called.
        this.okButtonText = context.getString(R.string.ok_positive);
    }

    public MessageOkDialog setDialogTitle(String title) {
        this.title = title;
        return this;
    }

    public MessageOkDialog setDialogMessage(String message, Object... args) {
        this.message = format(message, args);
        return this;
    }

    public MessageOkDialog setDialogOkButtonText(String text, Object... args) {
        this.okButtonText = format(text, args);
        return this;
    }

    /**
     * onOk fires for the button; onDismiss only when the dialog is closed some other way.
     */
    public void show(final Callback callback) {
        // A one-element array, so the click lambda can set a flag that the dismiss lambda reads.
        final boolean[] ok = {false};
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okButtonText, (d, which) -> {
                    // Set before the dialog dismisses itself after the button, so onDismiss is
                    // skipped for OK.
                    ok[0] = true;
                    callback.onOk();
                })
                .create();
        dialog.setOnDismissListener(d -> {
            if (!ok[0]) {
                callback.onDismiss();
            }
        });
        dialog.show();
    }

    private static String format(String text, Object... args) {
        // Without args the text is used as is, so a "%" needs no escaping. With args, ("%d rides",
        // 3) gives "3 rides" in the default locale.
        return text != null && args != null && args.length > 0 ? String.format(text, args) : text;
    }

    public interface Callback {
        void onOk();

        void onDismiss();
    }
}
