/*
 * Pre-fills four fields with the given city, building, street and notes, and shows the full
 * address as the message above them. On OK it passes all four fields to the callback untrimmed,
 * read through DialogViews.text so none is null. The Cancel button has no listener, so closing the
 * dialog that way reports nothing. The built dialog is kept in a field so dismiss can close it
 * from outside.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sellarel.jlimomapprototype.R;

/**
 * Shows an address found for a place and lets the user correct its city, building and street and
 * add notes. OK hands the four fields, as typed, to the callback; cancelling reports nothing.
 */
public class ConfirmAddressDlg {

    private final Context context;
    private AlertDialog dialog;

    public ConfirmAddressDlg(Context context) {
        this.context = context;
    }

    public void show(String city, String building, String street, String remark, String address, final Callback callback) {
        LinearLayout body = DialogViews.column(context);
        final EditText cityET = DialogViews.editText(context, context.getString(R.string.address_city), city);
        final EditText buildingET = DialogViews.editText(context, context.getString(R.string.address_building), building);
        final EditText streetET = DialogViews.editText(context, context.getString(R.string.address_street), street);
        final EditText remarkET = DialogViews.editText(context, context.getString(R.string.address_notes), remark);
        body.addView(cityET);
        body.addView(buildingET);
        body.addView(streetET);
        body.addView(remarkET);
        // Each show replaces this reference, so dismiss reaches only the most recently shown
        // dialog.
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.confirm_address_title)
                .setMessage(address)
                .setView(body)
                .setPositiveButton(R.string.ok_positive, (d, which) -> callback.onOk(DialogViews.text(cityET),
                        DialogViews.text(buildingET), DialogViews.text(streetET), DialogViews.text(remarkET)))
                .setNegativeButton(R.string.cancel_negative, null)
                .show();
    }

    /**
     * Does nothing before the first show or once the dialog has already closed.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface Callback {
        void onOk(String city, String building, String street, String remark);
    }
}
