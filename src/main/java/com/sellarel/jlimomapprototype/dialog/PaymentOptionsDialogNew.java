/*
 * Keeps one list, options, that is handed to the adapter and read by the click handler, so the row
 * that is tapped is looked up by position in that list. show stores the cash and manage-payments
 * flags, builds the adapter and fills the list through updatePaymentOptions. Later calls to
 * updatePaymentOptions refill the same list under the same flags and notify the adapter. A tap on
 * the added "MP" entry goes to onManagePaymentSelected and any other entry to onPaymentSelected.
 * Cancel and back both go to onCancel.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.adapter.PaymentOptionsAdapterNew;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the payment options of the profiles to choose one from, optionally without cash and with
 * a "Manage Payments" entry at the end. The list can be renewed while it is shown.
 */
public class PaymentOptionsDialogNew {

    private final Context context;
    /**
     * Cleared and refilled in place, never replaced, because this one object is what the adapter
     * was given and what the click handler indexes.
     */
    private final List<PaymentObj> options = new ArrayList<>();
    private PaymentOptionsAdapterNew adapter;
    private AlertDialog dialog;
    /**
     * Both flags are set only by show and are applied on every refill; before the first show both
     * are false.
     */
    private boolean hideCash;
    private boolean showManagePayments;

    public PaymentOptionsDialogNew(Context context) {
        this.context = context;
    }

    public void show(String title, List<PaymentObj> paymentOptions, boolean hideCash, boolean showManagePayments,
                     final SelectedPaymentDialogCallback callback) {
        this.hideCash = hideCash;
        this.showManagePayments = showManagePayments;
        // The adapter exists before the first fill, so that fill already notifies it.
        adapter = new PaymentOptionsAdapterNew(context, options, false);
        updatePaymentOptions(paymentOptions);
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setAdapter(adapter, (d, which) -> {
                    // which indexes the filtered list. For example, with hideCash on, input [cash,
                    // card] and the manage entry shown, the list is [card, MP], so position 0 is
                    // the card and 1 is MP.
                    PaymentObj selected = options.get(which);
                    if ("MP".equals(selected.getPaymentType())) {
                        callback.onManagePaymentSelected();
                    } else {
                        callback.onPaymentSelected(selected);
                    }
                })
                .setNegativeButton(R.string.cancel_negative, (d, which) -> callback.onCancel())
                .setOnCancelListener(d -> callback.onCancel())
                .show();
    }

    public void updatePaymentOptions(List<PaymentObj> paymentOptions) {
        options.clear();
        if (paymentOptions != null) {
            for (PaymentObj option : paymentOptions) {
                // An option is dropped only when hideCash is on and it is cash; a null input
                // leaves at most the manage entry.
                if (!(hideCash && PaymentUtils.isCash(option.getPaymentType()))) {
                    options.add(option);
                }
            }
        }
        // Appended after filtering, so it is always last and the cash filter never sees it.
        if (showManagePayments) {
            PaymentObj managePayments = new PaymentObj();
            managePayments.setPaymentType("MP");
            managePayments.setDisplayStr(context.getString(R.string.manage_payments));
            options.add(managePayments);
        }
        // Called before show, this only fills the list, because no adapter exists yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    public interface SelectedPaymentDialogCallback {
        void onCancel();

        void onPaymentSelected(PaymentObj selectedPayment);

        void onManagePaymentSelected();
    }
}
