package com.sellarel.jlimomapprototype.adapter.paymentlist;

import android.widget.Filter;

import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the payment methods of one profile, and those that belong to no profile (such as Google
 * Pay); with no profile set it shows all.
 */
public class PaymentFilter extends Filter {

    private final PaymentInfoAdapter adapter;
    private Ws_Profile profile;

    /**
     * Only classes in this package, such as PaymentInfoAdapter, create it.
     */
    PaymentFilter(PaymentInfoAdapter adapter) {
        this.adapter = adapter;
    }

    public void setProfileToFilter(Ws_Profile profile) {
        this.profile = profile;
    }

    /**
     * Returns a new list and leaves the input as it is; a null list throws.
     */
    List<PaymentObj> filter(List<PaymentObj> payments) {
        List<PaymentObj> filtered = new ArrayList<>();
        for (PaymentObj payment : payments) {
            // Profiles match by custId; a payment without a profile is always kept.
            if (profile == null || payment.getProfile() == null || payment.getProfile().getCustId() == profile.getCustId()) {
                filtered.add(payment);
            }
        }
        return filtered;
    }

    /**
     * The adapter applies the filter itself whenever its data changes.
     */
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        return new FilterResults();
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Running the filter only redraws, so setProfileToFilter must come first for the adapter's
        // call to filter to see the new profile.
        adapter.notifyDataSetChanged();
    }
}
