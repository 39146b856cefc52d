package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;

/**
 * One button of a row of toggle buttons: the marked one is filled with the company color with
 * white text, the others are outlined. The first and the last of the row get rounded outer
 * corners.
 */
public class MarkedButton extends TrButton {

    private static final float CORNER_RADIUS_DP = 4;

    private boolean marked = false;
    private boolean first = false;
    private boolean last = false;

    public MarkedButton(Context context) {
        super(context);
        // Every constructor draws the unmarked look with square corners at once, before any setter
        // runs.
        updateLook();
    }

    public MarkedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateLook();
    }

    public MarkedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateLook();
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
        updateLook();
    }

    public void setFirst(boolean first) {
        this.first = first;
        updateLook();
    }

    public void setLast(boolean last) {
        this.last = last;
        updateLook();
    }

    private void updateLook() {
        // One color serves for outline, fill and text, so a marked button shows no separate border
        // and an unmarked one has text matching its outline.
        int color = ContextCompat.getColor(getContext(), R.color.company_primary);
        float r = DisplayUtils.dp2pixel(getContext(), CORNER_RADIUS_DP);
        // Only the outer corners of the row are rounded, so neighbours meet along straight edges;
        // a button that is both first and last is rounded all round.
        float left = first ? r : 0;
        float right = last ? r : 0;
        // A new drawable on every change, so no two buttons share and alter one background.
        GradientDrawable background = new GradientDrawable();
        // Corner order: top-left, top-right, bottom-right, bottom-left, each as x and y.
        background.setCornerRadii(new float[]{left, left, right, right, right, right, left, left});
        background.setStroke((int) DisplayUtils.dp2pixel(getContext(), 1), color);
        background.setColor(marked ? color : Color.WHITE);
        setBackground(background);
        setTextColor(marked ? Color.WHITE : color);
    }
}
