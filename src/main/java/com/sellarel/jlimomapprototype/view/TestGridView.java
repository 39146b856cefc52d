package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of the options chosen for a ride in the sliding panel header.
 */
public class TestGridView extends GridView {

    /**
     * Adds nothing to GridView, but gives layouts their own type to name.
     */
    public TestGridView(Context context) {
        super(context);
    }

    public TestGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
