/*
 * The title and message views are built once and stay as the first two children, and setAffiliates
 * and showNoProfileMessage replace only the rows after them. Each row toggles its item in place
 * and then reports the whole list, so the callback always receives the current state of every
 * affiliate.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.ws.obj.affiliate.Ws_CustAffPrefItem;

import java.util.List;

/**
 * The customer's affiliate preferences: a title and one row per affiliate showing whether it may
 * serve the customer's rides. A tap on a row switches it and reports the whole list to the
 * callback.
 */
public class AffiliateLinearLayoutView extends LinearLayout {

    public interface AffiliateLinearLayoutCallback {
        void onAffiliateListChanged(List<Ws_CustAffPrefItem> affiliatePrefItems);
    }

    private AffiliateLinearLayoutCallback callback;
    private TrTextView messageView;

    public AffiliateLinearLayoutView(Context context) {
        super(context);
        init();
    }

    public AffiliateLinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // The padding is 8dp converted to pixels, so it is the same physical size on every screen
        // density.
        int padding = (int) DisplayUtils.dp2pixel(getContext(), 8);
        TrRobotoTextView titleView = new TrRobotoTextView(getContext());
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setTrText("Affiliates serving my rides");
        addView(titleView);
        messageView = new TrTextView(getContext());
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setVisibility(GONE);
        addView(messageView);
    }

    public void setAffiliateLinearLayoutCallback(AffiliateLinearLayoutCallback callback) {
        this.callback = callback;
    }

    /**
     * Replaces the rows with one per item, in the list's order.
     */
    public void setAffiliates(final List<Ws_CustAffPrefItem> affiliates) {
        // Keeps the title and message at children 0 and 1 and removes the rest; with 3 old rows
        // there are 5 children and removeViews(2, 3) removes the rows.
        removeViews(2, getChildCount() - 2);
        // Hiding the message here makes a list replace the no-profile message shown by
        // showNoProfileMessage.
        messageView.setVisibility(GONE);
        // A null list leaves only the title, with no rows and no message.
        if (affiliates == null) {
            return;
        }
        for (int i = 0; i < affiliates.size(); i++) {
            final Ws_CustAffPrefItem item = affiliates.get(i);
            final AffiliateItemView itemView = new AffiliateItemView(getContext());
            itemView.setAffName(item.getAffiliateName());
            // The placeholder color is chosen by position, so the same row index always gets the
            // same color.
            itemView.setPlaceholderColor(i);
            itemView.setChecked(item.isEnabled());
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changes the item inside the caller's list, so the list reported below and
                    // any other reference to it show the new state.
                    item.setEnabled(!item.isEnabled());
                    itemView.setChecked(item.isEnabled());
                    if (callback != null) {
                        callback.onAffiliateListChanged(affiliates);
                    }
                }
            });
            addView(itemView);
        }
    }

    public void showNoProfileMessage() {
        // Removes the rows but keeps the title, and shows the message in their place.
        removeViews(2, getChildCount() - 2);
        messageView.setTrText("Please create a profile to choose the affiliates serving your rides");
        messageView.setVisibility(VISIBLE);
    }
}
