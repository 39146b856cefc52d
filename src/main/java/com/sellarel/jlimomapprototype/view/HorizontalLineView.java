/*
 * Draws a 1-pixel grey line at half the view's height, running from the left padding to the right
 * padding.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sellarel.jlimomapprototype.R;

/**
 * A thin grey line across the middle of the view, dividing list rows.
 */
public class HorizontalLineView extends View {

    private final Paint linePaint = new Paint();

    public HorizontalLineView(Context context) {
        super(context);
        init();
    }

    public HorizontalLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.material_grey_400));
        // The stroke width is in pixels, so the line stays 1 pixel thick on every screen density.
        linePaint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At half the height, the line stays centered whatever height the layout gives the view.
        float y = getHeight() / 2f;
        canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, linePaint);
    }
}
