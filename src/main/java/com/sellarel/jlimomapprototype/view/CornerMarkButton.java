/*
 * Draws the normal button, then a filled right triangle in the bottom right corner. The triangle
 * is rebuilt on every draw from the current size, padding and text color, so it follows size
 * changes and state-based text colors.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.sellarel.jlimomapprototype.utils.DisplayUtils;

/**
 * A TrButton marked by a small triangle in its bottom right corner, in the text color, showing
 * that it opens a choice; setDrawCorner(false) leaves it out.
 */
public class CornerMarkButton extends TrButton {

    private static final float CORNER_SIZE_DP = 8;

    /**
     * The corner is drawn unless a caller turns it off; setDrawCorner redraws at once so the
     * change shows without waiting for another invalidation.
     */
    private boolean drawCorner = true;
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path cornerPath = new Path();

    public CornerMarkButton(Context context) {
        super(context);
    }

    public CornerMarkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CornerMarkButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawCorner(boolean drawCorner) {
        this.drawCorner = drawCorner;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawCorner) {
            // Converted on every draw, 8dp gives 16px at density 2.
            float size = DisplayUtils.dp2pixel(getContext(), CORNER_SIZE_DP);
            // The corner sits halfway into the right padding; for a width of 200px and a right
            // padding of 16px the right edge is at 192.
            float right = getWidth() - getPaddingRight() / 2f;
            float bottom = getHeight() - getPaddingBottom() / 2f;
            // The path object is reused and reset rather than created again, so drawing allocates
            // nothing new.
            cornerPath.reset();
            // Starts above the corner, goes down to the corner point, then left by the same size;
            // closing the path gives a triangle whose two legs are each size long.
            cornerPath.moveTo(right, bottom - size);
            cornerPath.lineTo(right, bottom);
            cornerPath.lineTo(right - size, bottom);
            cornerPath.close();
            // Taking the current text color makes the mark change with the button's state, such as
            // when it is disabled.
            cornerPaint.setColor(getCurrentTextColor());
            canvas.drawPath(cornerPath, cornerPaint);
        }
    }
}
