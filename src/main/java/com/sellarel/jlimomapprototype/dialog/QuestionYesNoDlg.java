package com.sellarel.jlimomapprototype.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sellarel.jlimomapprototype.R;

/**
 * A question answered with a positive or a negative button. Closing it any other way counts as
 * the negative answer.
 */
public class QuestionYesNoDlg {

    private final Context context;
    private AlertDialog dialog;

    public QuestionYesNoDlg(Context context) {
        this.context = context;
    }

    /**
     * Asked with Yes and No buttons.
     */
    public void show(String title, String message, Callback callback) {
        // Every show overload ends in showButtonInCustomPosition.
        show(title, message, true, callback);
    }

    /**
     * isYesNoDialog picks Yes and No buttons; otherwise they read OK and Cancel.
     */
    public void show(String title, String message, boolean isYesNoDialog, Callback callback) {
        show(title, message, null, isYesNoDialog, callback);
    }

    /**
     * A sub message, when not empty, is shown under the message.
     */
    public void show(String title, String message, String subMessage, boolean isYesNoDialog, Callback callback) {
        if (!TextUtils.isEmpty(subMessage)) {
            // A blank line separates them, e.g. "Is this the place?\n\n1 Main St".
            message = message + "\n\n" + subMessage;
        }
        // isYesNoDialog is passed on as customizable, so false replaces Yes and No with OK and
        // Cancel.
        show(title, message, isYesNoDialog, context.getString(R.string.yes), context.getString(R.string.no), callback);
    }

    /**
     * customizable puts the given texts on the buttons; otherwise they read OK and Cancel.
     */
    public void show(String title, String message, boolean customizable, String positiveText, String negativeText, Callback callback) {
        showButtonInCustomPosition(title, message, customizable, positiveText, negativeText, ButtonPosition.HORIZONTAL, callback);
    }

    /**
     * VERTICAL stacks the two buttons, the positive one on top.
     */
    public void showButtonInCustomPosition(String title, String message, boolean customizable, String positiveText,
                                           String negativeText, ButtonPosition position, final Callback callback) {
        // Given texts are ignored when not customizable.
        if (!customizable) {
            positiveText = context.getString(R.string.ok_positive);
            negativeText = context.getString(R.string.cancel_negative);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setOnCancelListener(d -> callback.onCancel());
        if (position == ButtonPosition.VERTICAL) {
            LinearLayout buttons = DialogViews.column(context);
            Button positive = new Button(context);
            positive.setText(positiveText);
            Button negative = new Button(context);
            negative.setText(negativeText);
            buttons.addView(positive);
            buttons.addView(negative);
            builder.setView(buttons);
            // These buttons are plain views in the body, not dialog buttons. They do not close the
            // dialog themselves, so it is created first for their listeners to dismiss.
            dialog = builder.create();
            positive.setOnClickListener(v -> {
                dialog.dismiss();
                callback.onOk();
            });
            negative.setOnClickListener(v -> {
                dialog.dismiss();
                // dismiss() does not cancel, so onCancel is called once.
                callback.onCancel();
            });
        } else {
            dialog = builder
                    .setPositiveButton(positiveText, (d, which) -> callback.onOk())
                    .setNegativeButton(negativeText, (d, which) -> callback.onCancel())
                    .create();
        }
        dialog.show();
    }

    /**
     * Asks whether the found address is the one looked for; the address is shown under the
     * question.
     */
    public void showConfirmAddressYesNoDialog(String title, String message, String address, Callback callback) {
        // The address is the sub message. An empty address shows the question alone.
        show(title, message, address, true, callback);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public enum ButtonPosition {
        HORIZONTAL, VERTICAL
    }

    public interface Callback {
        void onOk();

        void onCancel();
    }
}
