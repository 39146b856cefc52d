/*
 * Lists payment methods as SwipePaymentView rows. notifyDataSetChanged is overridden to recompute
 * the shown list through PaymentFilter.filter before the base notification, so a new profile on
 * the filter takes effect at the next notify. Clicks and action buttons are wired per row in
 * getView and forwarded to the SwipeActionInterface.
 */
package com.sellarel.jlimomapprototype.adapter.paymentlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.view.SwipePaymentView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the payment methods, each a SwipePaymentView: a tap on a row opens its action panel and
 * an action goes to the callback with the row's position. The list given is kept and read again
 * on every notifyDataSetChanged, through the PaymentFilter (the profile shown).
 */
public class PaymentInfoAdapter extends BaseAdapter implements Filterable {

    private final Context context;
    /**
     * Held by reference: the caller edits this list, then calls notifyDataSetChanged to show the
     * change.
     */
    private final List<PaymentObj> payments;
    private final PaymentFilter filter = new PaymentFilter(this);
    /**
     * Replaced by the constructor's first notify.
     */
    private List<PaymentObj> shown = new ArrayList<>();
    private boolean onlyAccountCanBeSetToDefault;
    private SwipeActionInterface callBack;

    public PaymentInfoAdapter(Context context, List<PaymentObj> payments) {
        this.context = context;
        this.payments = payments;
        // Fills the shown list right away. The filter's profile is still null here, so every
        // payment is shown.
        notifyDataSetChanged();
    }

    public void setCallBack(SwipeActionInterface callBack) {
        this.callBack = callBack;
    }

    public void setOnlyAccountCanBeSetToDefault(boolean onlyAccountCanBeSetToDefault) {
        this.onlyAccountCanBeSetToDefault = onlyAccountCanBeSetToDefault;
    }

    @Override
    public void notifyDataSetChanged() {
        // Must run before super, so list views read the updated shown list.
        shown = filter.filter(payments);
        super.notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public PaymentObj getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipePaymentView row;
        if (convertView instanceof SwipePaymentView) {
            // A reused row may still have another payment's panel open.
            row = (SwipePaymentView) convertView;
            row.closePanel();
        } else {
            row = new SwipePaymentView(context);
        }
        // The position is an index into the shown (filtered) list, so a callback must resolve it
        // with getItem, not against the full payments list.
        row.setData(getItem(position), position, onlyAccountCanBeSetToDefault);
        // A new listener is set on every bind, so a reused row reports its current position.
        row.setSwipePaymentViewListener(new SwipePaymentView.SwipePaymentViewListener() {
            @Override
            public void onActionButtonClicked(SwipePaymentView view, SwipePaymentView.SwipeButtonType type, int position) {
                view.closePanel();
                // CLOSE only shuts the panel; every other button reaches the callback when one is
                // set.
                if (type != SwipePaymentView.SwipeButtonType.CLOSE && callBack != null) {
                    callBack.onCallBack(type, position);
                }
            }

            @Override
            public void onSwipeViewClicked(SwipePaymentView view, int position) {
                view.showActionPanel();
            }
        });
        return row;
    }

    public interface SwipeActionInterface {
        void onCallBack(SwipePaymentView.SwipeButtonType actionType, Integer position);
    }
}
