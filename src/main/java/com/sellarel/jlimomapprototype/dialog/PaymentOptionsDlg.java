/*
 * Shows the given list through a PaymentOptionsAdapter and routes a tap by the chosen entry's
 * type. The checks run in a fixed order: "MP" first, then an account type or an entry with a
 * parent account display id, then everything else. So an "MP" entry never reaches onAccountOk.
 * There are no buttons; back calls onCancel. onDismiss follows every close, a tap on a row
 * included.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.adapter.PaymentOptionsAdapter;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;

import java.util.List;

/**
 * Lists payment options to choose one from. A card or cash goes to onOk, an account or a payment
 * under an account to onAccountOk, and the "MP" entry to onManagePayments.
 */
public class PaymentOptionsDlg {

    private final Context context;

    public PaymentOptionsDlg(Context context) {
        this.context = context;
    }

    public void show(final List<PaymentObj> paymentObjList, final Callback callback) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.payment_title)
                .setAdapter(new PaymentOptionsAdapter(context, paymentObjList), (d, which) -> {
                    // which indexes the caller's list directly, so this lookup matches the rows
                    // only while that list is what the adapter shows.
                    PaymentObj selected = paymentObjList.get(which);
                    if ("MP".equals(selected.getPaymentType())) {
                        callback.onManagePayments();
                    } else if (PaymentUtils.isAccount(selected.getPaymentType()) || !TextUtils.isEmpty(selected.getParentAcctDispId())) {
                        callback.onAccountOk(selected);
                    } else {
                        callback.onOk(selected);
                    }
                })
                .setOnCancelListener(d -> callback.onCancel())
                .create();
        // Set after create and before show, so even a tap's close reaches onDismiss.
        dialog.setOnDismissListener(d -> callback.onDismiss());
        dialog.show();
    }

    public interface Callback {
        void onCancel();

        void onDismiss();

        void onManagePayments();

        void onOk(PaymentObj selected);

        void onAccountOk(PaymentObj childSelected);
    }
}
