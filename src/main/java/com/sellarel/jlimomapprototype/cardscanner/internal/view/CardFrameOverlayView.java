/*
 * Draws a translucent black shade with a rounded card-shaped hole, then a white outline around the
 * hole, recomputing the frame from the view size on every draw.
 */
package com.sellarel.jlimomapprototype.cardscanner.internal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Darkens the camera preview around a card-shaped frame in its middle, where the user holds the
 * card: the frame has a bank card's proportions (85.60 x 53.98 mm) and takes 85% of the width.
 */
public class CardFrameOverlayView extends View {

    private static final float CARD_RATIO = 85.60f / 53.98f;
    private static final float WIDTH_PART = 0.85f;

    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private final Path shade = new Path();

    public CardFrameOverlayView(Context context) {
        super(context);
        init();
    }

    public CardFrameOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        shadePaint.setColor(Color.argb(150, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        // Multiplying 4 by the screen density gives a 4dp stroke in pixels, for example 12px at
        // density 3.
        framePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a 1080 x 1920 view: frame width 918, height 918 / 1.586 ≈ 578.9, left 81, top ≈
        // 670.6, corner radius ≈ 34.7. A view shorter than the frame gives a negative top, and the
        // frame is clipped.
        float frameWidth = getWidth() * WIDTH_PART;
        float frameHeight = frameWidth / CARD_RATIO;
        float left = (getWidth() - frameWidth) / 2f;
        float top = (getHeight() - frameHeight) / 2f;
        frame.set(left, top, left + frameWidth, top + frameHeight);
        float radius = frameHeight * 0.06f;
        shade.reset();
        // EVEN_ODD leaves unfilled the area covered by both the full rectangle and the rounded
        // frame, which cuts the hole; path direction does not matter under this rule.
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shade.addRoundRect(frame, radius, radius, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRoundRect(frame, radius, radius, framePaint);
    }
}
