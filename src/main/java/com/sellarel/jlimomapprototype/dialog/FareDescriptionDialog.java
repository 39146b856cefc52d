package com.sellarel.jlimomapprototype.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.ws.obj.Ws_Fare;
import com.sellarel.ws.obj.car.Ws_FareItem;

import java.util.List;
import java.util.Locale;

/**
 * Shows a fare line by line: its items (the list given, else the fare's own), the coupon, and
 * the subtotal and total as asked. Without a fare it says the price is not known yet.
 */
public class FareDescriptionDialog {

    private final Context context;

    public FareDescriptionDialog(Context context) {
        this.context = context;
    }

    /**
     * @param noTips       the total is shown without the tip
     * @param showSubTotal a subtotal line (the total before the tip) is added
     * @param hideTotal    no total is shown, as for a fare with no base price
     * @param items        the lines to show; null shows the fare's own items
     */
    public void show(Ws_Fare fare, boolean noTips, boolean showSubTotal, boolean hideTotal, List<Ws_FareItem> items) {
        StringBuilder text = new StringBuilder();
        // Without a fare only the not-available line is shown: no items, coupon or totals.
        if (fare == null) {
            text.append(context.getString(R.string.fare_not_available));
        } else {
            // Only null falls back to the fare's own items. An empty list given here shows no
            // items at all.
            if (items == null) {
                items = fare.getFareItems();
            }
            if (items != null) {
                for (Ws_FareItem item : items) {
                    line(text, item.getDesc(), item.getAmount());
                }
            }
            if (fare.getCouponAmount() > 0) {
                // The coupon is listed as a negative amount. A coupon of 5 prints "$-5.00".
                line(text, context.getString(R.string.fare_coupon), -fare.getCouponAmount());
            }
            if (showSubTotal) {
                line(text, context.getString(R.string.fare_subtotal), fare.getSubTotal());
            }
            if (!hideTotal) {
                // With noTips the total line shows the subtotal, so a tip is never part of it.
                line(text, context.getString(R.string.fare_total), noTips ? fare.getSubTotal() : fare.getTotal());
            }
            if (!TextUtils.isEmpty(fare.getSubjectToConditions())) {
                text.append('\n').append(fare.getSubjectToConditions());
            }
        }
        // trim() drops the newline that every line() leaves at the end.
        new AlertDialog.Builder(context)
                .setTitle(R.string.fare_title)
                .setMessage(text.toString().trim())
                .setPositiveButton(R.string.ok_positive, null)
                .show();
    }

    private static void line(StringBuilder text, String desc, double amount) {
        // Locale.US keeps the decimal point a dot on any device. 12.5 prints as "$12.50".
        text.append(desc).append(": ").append(String.format(Locale.US, "$%.2f", amount)).append('\n');
    }
}
