/*
 * onDraw draws the marker over the text after the text itself, in the current text color.
 * setDrawCorner switches the marker and invalidates, so the change shows at once.
 */
package com.sellarel.jlimomapprototype.adapter.summary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.utils.DisplayUtils;

/**
 * The ride time of the summary. An editable time is marked by a small triangle in the bottom
 * right corner.
 */
public class RSTimeView extends TextView {

    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path corner = new Path();
    /**
     * False by default, so no corner is drawn until setDrawCorner(true).
     */
    private boolean drawCorner;

    public RSTimeView(Context context) {
        super(context);
        int padding = (int) DisplayUtils.dp2pixel(context, 8);
        setPadding(padding, padding, padding, padding);
    }

    public void setTimeViewText(String text) {
        setText(text);
    }

    public void setTimeViewTextSize(float size) {
        setTextSize(size);
    }

    public void setDrawCorner(boolean drawCorner) {
        this.drawCorner = drawCorner;
        // Without invalidate, the marker would change only on the next unrelated redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawCorner) {
            // The triangle's legs are 10 dp. For example, on a 200 by 50 pixel view with size 10
            // px, the points are (200, 40), (200, 50) and (190, 50).
            float size = DisplayUtils.dp2pixel(getContext(), 10);
            // Read on every draw, so the marker follows text color changes.
            cornerPaint.setColor(getCurrentTextColor());
            // The shared Path is reset so shapes from earlier draws do not pile up.
            corner.reset();
            corner.moveTo(getWidth(), getHeight() - size);
            corner.lineTo(getWidth(), getHeight());
            corner.lineTo(getWidth() - size, getHeight());
            corner.close();
            canvas.drawPath(corner, cornerPaint);
        }
    }
}
