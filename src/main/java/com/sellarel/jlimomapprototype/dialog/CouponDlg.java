/*
 * Shows one field, pre-filled with the current coupon's code when one is given. OK trims the text
 * and passes it on only if something remains, so a blank entry closes the dialog with no callback,
 * just like Cancel. The Delete button is added only when a coupon is given, so onDelete can fire
 * only for an existing coupon.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.ws.obj.Ws_Coupon;

/**
 * Takes a promo code. The caller checks the code it gets; with a coupon already applied the
 * dialog also offers to delete it.
 */
public class CouponDlg {

    private final Context context;

    public CouponDlg(Context context) {
        this.context = context;
    }

    public void show(Ws_Coupon coupon, final Callback callback) {
        LinearLayout body = DialogViews.column(context);
        final EditText codeET = DialogViews.editText(context, context.getString(R.string.promo_code_hint),
                coupon != null ? coupon.getCouponCd() : null);
        body.addView(codeET);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.promo_code_title)
                .setView(body)
                .setPositiveButton(R.string.ok_positive, (d, which) -> {
                    String code = DialogViews.text(codeET).trim();
                    // For example "  " trims to "" and onOk is skipped.
                    if (!TextUtils.isEmpty(code)) {
                        callback.onOk(code);
                    }
                })
                .setNegativeButton(R.string.cancel_negative, null);
        // A null coupon also means the field starts empty, as set above.
        if (coupon != null) {
            builder.setNeutralButton(R.string.delete, (d, which) -> callback.onDelete());
        }
        builder.show();
    }

    public interface Callback {
        void onOk(String couponCode);

        void onDelete();
    }
}
