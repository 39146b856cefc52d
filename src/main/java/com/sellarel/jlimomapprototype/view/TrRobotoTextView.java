package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sellarel.jlimomapprototype.font.RobotoTypefaceManager;

/**
 * A TrTextView set in Roboto regular.
 */
public class TrRobotoTextView extends TrTextView {

    public TrRobotoTextView(Context context) {
        super(context);
        init();
    }

    public TrRobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrRobotoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The style from the layout (bold, italic) is kept on the Roboto face.
        int style = getTypeface() != null ? getTypeface().getStyle() : 0;
        // Given a style, setTypeface fakes bold or italic where the Roboto face has no such
        // variant.
        setTypeface(RobotoTypefaceManager.obtainTypeface(getContext(), RobotoTypefaceManager.ROBOTO_REGULAR), style);
    }
}
