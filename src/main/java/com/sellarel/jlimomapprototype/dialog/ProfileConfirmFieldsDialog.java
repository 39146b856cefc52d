/*
 * Shows the profile's name, phone and e-mail in one confirmation dialog and reports the user's
 * answer through the listener.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.sellarel.jlimomapprototype.R;

/**
 * Asks the user to confirm the name, phone number and e-mail of the profile.
 */
public class ProfileConfirmFieldsDialog {

    private final Context context;

    public ProfileConfirmFieldsDialog(Context context) {
        this.context = context;
    }

    /**
     * The message has one "label: value" line per field, in the order first name, last name,
     * phone, e-mail, and a null value prints as "null". Closing with back fires the cancel
     * listener, so onCancel comes from that or from the Cancel button, and onOk comes only from
     * Confirm.
     */
    public void show(String firstName, String lastName, String phoneNumber, String email, final ProfileConfirmDialogListener listener) {
        String details = context.getString(R.string.first_name) + ": " + firstName + "\n"
                + context.getString(R.string.last_name) + ": " + lastName + "\n"
                + context.getString(R.string.phone_number) + ": " + phoneNumber + "\n"
                + context.getString(R.string.email) + ": " + email;
        new AlertDialog.Builder(context)
                .setTitle(R.string.confirm_profile_title)
                .setMessage(details)
                .setPositiveButton(R.string.confirm, (d, which) -> listener.onOk())
                .setNegativeButton(R.string.cancel_negative, (d, which) -> listener.onCancel())
                .setOnCancelListener(d -> listener.onCancel())
                .show();
    }

    public interface ProfileConfirmDialogListener {
        void onOk();

        void onCancel();
    }
}
