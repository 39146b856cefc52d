package com.sellarel.jlimomapprototype.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.ws.obj.Ws_Address;

/**
 * Asks for the building number an address lacks (and, when asked to, its street). OK writes them
 * into the address, renews its text and hands it to the callback; Skip, when allowed, hands the
 * address on unchanged. Cancelling reports nothing.
 */
public class AddressCheckDlg {

    private final Context context;

    public AddressCheckDlg(Context context) {
        this.context = context;
    }

    /**
     * OK changes address in place, and the callback receives that same object.
     */
    public void show(final Ws_Address address, boolean editStreet, boolean allowSkip, final Callback callback) {
        LinearLayout body = DialogViews.column(context);
        final EditText buildingET = DialogViews.editText(context, context.getString(R.string.address_building), address.getBuilding());
        // Made even when it is not shown, so OK then writes back the original street, trimmed.
        final EditText streetET = DialogViews.editText(context, context.getString(R.string.address_street), address.getStreet());
        body.addView(buildingET);
        if (editStreet) {
            body.addView(streetET);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.address_check_title)
                .setMessage(address.getAddress())
                .setView(body)
                .setPositiveButton(R.string.ok_positive, null)
                .setNegativeButton(R.string.cancel_negative, null);
        if (allowSkip) {
            // Skip hands the address on as it came, with the building still missing.
            builder.setNeutralButton(R.string.skip, (d, which) -> callback.onOk(address));
        }
        final AlertDialog dialog = builder.show();
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // The listener is replaced after show, so a failed check keeps the dialog open.
        ok.setOnClickListener(v -> {
            // The building number is required; the dialog stays open until one is typed.
            if (TextUtils.isEmpty(DialogViews.text(buildingET).trim())) {
                buildingET.setError(context.getString(R.string.address_building_required));
                return;
            }
            address.setBuilding(DialogViews.text(buildingET).trim());
            address.setStreet(DialogViews.text(streetET).trim());
            // Runs after both setters so the renewed text holds the typed values. The light
            // address is prepared after it.
            address.setAddress(address.genAddress());
            address.prepareLightAddress();
            // Dismissed before onOk is called.
            dialog.dismiss();
            callback.onOk(address);
        });
    }

    public interface Callback {
        void onOk(Ws_Address address);
    }
}
