package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The container of a reservation summary row, holding the row's own views.
 */
public class CustHeightLinearLayout extends LinearLayout {

    /**
     * Behaves as a plain LinearLayout; nothing here changes measuring.
     */
    public CustHeightLinearLayout(Context context) {
        super(context);
    }

    public CustHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
