package com.sellarel.jlimomapprototype.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sellarel.jlimomapprototype.R;

/**
 * Edits the passenger's first and last name and phone number. On OK the callback is first asked
 * whether the names are a debug switch; only when they are not does it get the new values.
 */
public class CustomerInfoDialog {

    private final Context context;
    private AlertDialog dialog;

    public CustomerInfoDialog(Context context) {
        this.context = context;
    }

    public void show(String firstName, String lastName, String phoneNumber, final ChangeCustomerInfoCallback callback) {
        LinearLayout body = DialogViews.column(context);
        final EditText firstNameET = DialogViews.editText(context, context.getString(R.string.first_name), firstName);
        final EditText lastNameET = DialogViews.editText(context, context.getString(R.string.last_name), lastName);
        final EditText phoneET = DialogViews.editText(context, context.getString(R.string.phone_number), phoneNumber);
        // This changes only the keyboard to a phone pad; the text is still not checked.
        phoneET.setInputType(InputType.TYPE_CLASS_PHONE);
        body.addView(firstNameET);
        body.addView(lastNameET);
        body.addView(phoneET);
        // Back calls onCancel, the same as the Cancel button.
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.customer_info_title)
                .setView(body)
                .setOnCancelListener(d -> callback.onCancel())
                .setPositiveButton(R.string.ok_positive, (d, which) -> {
                    String first = DialogViews.text(firstNameET).trim();
                    String last = DialogViews.text(lastNameET).trim();
                    // The debug check sees the trimmed names. When it returns true the dialog
                    // closes with neither onInfoChanged nor onCancel.
                    if (!callback.checkDebugMode(first, last)) {
                        callback.onInfoChanged(first, last, DialogViews.text(phoneET).trim());
                    }
                })
                .setNegativeButton(R.string.cancel_negative, (d, which) -> callback.onCancel())
                .show();
    }

    /**
     * This is false before show() is called.
     */
    public boolean isOnScreen() {
        return dialog != null && dialog.isShowing();
    }

    public interface ChangeCustomerInfoCallback {
        void onInfoChanged(String firstName, String lastName, String phoneNumber);

        /**
         * Returns true when the names switched debug mode on, and nothing is to be changed.
         */
        boolean checkDebugMode(String firstName, String lastName);

        void onCancel();
    }
}
