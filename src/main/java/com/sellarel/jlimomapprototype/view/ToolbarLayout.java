package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.sellarel.jlimomapprototype.R;

/**
 * The screens' top bar (toolbar_layout): the toolbar @id/general_toolbar, which a screen sets as
 * its action bar, with the screen title in a translated text view in it.
 */
public class ToolbarLayout extends LinearLayout {

    private TrTextView titleView;

    public ToolbarLayout(Context context) {
        super(context);
    }

    public ToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only once inflation ends, so the title is found here; the title setters
        // need it found first.
        titleView = findViewById(R.id.toolbar_title);
    }

    public void setActionBarTitle(String title) {
        titleView.setTrText(title);
    }

    /**
     * The size is in sp.
     */
    public void setToolbarTitleTextSize(float size) {
        // In sp, the title follows the user's font size setting.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }
}
