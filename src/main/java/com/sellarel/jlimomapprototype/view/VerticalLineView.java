/*
 * Draws a vertical connector through the view's horizontal middle. centerLineViewType sets how far
 * the line runs, and an optional dot at the vertical centre can be outlined. Every setter stores
 * its value and calls invalidate, so onDraw reads the current state on each redraw. The two circle
 * paints can be replaced from outside, while the line paint stays the one set up in init.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;

/**
 * The line that joins the points of a route in a list: a vertical line through the middle of the
 * view, optionally with a circle at its centre. The first point draws only the lower half
 * (BOTTOM), the last only the upper half (TOP), points between draw it whole (NONE).
 */
public class VerticalLineView extends View {

    public enum CenterLineViewType {
        TOP, BOTTOM, NONE
    }

    /**
     * The default, NONE, draws the line from top to bottom.
     */
    private CenterLineViewType centerLineViewType = CenterLineViewType.NONE;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Not final because setCirclePaint replaces it with the caller's Paint object, which is then
     * used directly for drawing.
     */
    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint circleBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawCircle = false;
    private boolean drawCircleBorder = false;
    private boolean isTablet = false;

    public VerticalLineView(Context context) {
        super(context);
        init();
    }

    public VerticalLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.material_grey_400));
        // A 2 dp stroke; drawLine uses the stroke width as the line thickness.
        linePaint.setStrokeWidth(DisplayUtils.dp2pixel(getContext(), 2));
        circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.company_primary));
        circleBorderPaint.setColor(ContextCompat.getColor(getContext(), R.color.material_grey_700));
        // STROKE makes the border paint draw only a ring around the filled dot.
        circleBorderPaint.setStyle(Paint.Style.STROKE);
        circleBorderPaint.setStrokeWidth(DisplayUtils.dp2pixel(getContext(), 1));
    }

    public void setCenterLineViewType(CenterLineViewType centerLineViewType) {
        this.centerLineViewType = centerLineViewType;
        invalidate();
    }

    public void setCirclePaint(Paint circlePaint) {
        this.circlePaint = circlePaint;
        invalidate();
    }

    public void setCircleBorderPaint(Paint circleBorderPaint) {
        this.circleBorderPaint = circleBorderPaint;
        invalidate();
    }

    public void setDrawCircle(boolean drawCircle) {
        this.drawCircle = drawCircle;
        invalidate();
    }

    public void setDrawCircleBorder(boolean drawCircleBorder) {
        this.drawCircleBorder = drawCircleBorder;
        invalidate();
    }

    /**
     * Tablets get a smaller circle.
     */
    public void setIsTablet(Boolean isTablet) {
        // The boxed Boolean lets callers pass null, which counts as not a tablet.
        this.isTablet = isTablet != null && isTablet;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // BOTTOM starts the line at the centre and TOP stops it there; e.g. in a 60 px tall view
        // BOTTOM draws 30 to 60 and TOP 0 to 30.
        float top = centerLineViewType == CenterLineViewType.BOTTOM ? centerY : 0;
        float bottom = centerLineViewType == CenterLineViewType.TOP ? centerY : getHeight();
        canvas.drawLine(x, top, x, bottom, linePaint);
        if (drawCircle) {
            // The radius is converted from dp to pixels on each draw: 4 dp on tablets and 6 dp
            // elsewhere.
            float radius = DisplayUtils.dp2pixel(getContext(), isTablet ? 4 : 6);
            canvas.drawCircle(x, centerY, radius, circlePaint);
            if (drawCircleBorder) {
                // The border is drawn after the fill with the same radius, so the ring sits on the
                // dot's edge; it appears only when drawCircle is also set.
                canvas.drawCircle(x, centerY, radius, circleBorderPaint);
            }
        }
    }
}
