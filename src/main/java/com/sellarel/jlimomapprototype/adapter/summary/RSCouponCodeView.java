/*
 * Shows a formatted coupon line, or, when there is no coupon, the add-promo text while
 * addCouponTextEnabled allows it.
 */
package com.sellarel.jlimomapprototype.adapter.summary;

import android.content.Context;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.ws.obj.Ws_Coupon;

import java.util.Locale;

/**
 * The promo code of the ride and its amount, or an invitation to add one unless that is turned
 * off.
 */
public class RSCouponCodeView extends TextView {

    private boolean addCouponTextEnabled = true;

    public RSCouponCodeView(Context context) {
        super(context);
        int padding = (int) DisplayUtils.dp2pixel(context, 8);
        setPadding(padding, padding, padding, padding);
    }

    public void setReservation(Reservation reservation) {
        Ws_Coupon coupon = reservation != null ? reservation.getCoupon() : null;
        if (coupon != null) {
            // The amount has two decimals in US format. For example, code SAVE10 with amount 10.0
            // gives the title followed by ": SAVE10 (-$10.00)".
            setText(String.format(Locale.US, "%s: %s (-$%.2f)", getContext().getString(R.string.promo_code_title),
                    coupon.getCouponCd(), coupon.getCouponAmt()));
        } else {
            // A null reservation is treated like having no coupon.
            setText(addCouponTextEnabled ? getContext().getString(R.string.add_promo_code) : "");
        }
    }

    public void disableAddCouponText() {
        addCouponTextEnabled = false;
        // Clears the text only if it is the invitation, so a shown coupon line stays. Later
        // setReservation calls no longer show the invitation.
        if (getContext().getString(R.string.add_promo_code).contentEquals(getText())) {
            setText("");
        }
    }
}
