package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.IconUtils;

/**
 * An icon drawn on a filled circle. The icon is a bitmap or the name of one of the app's icons;
 * it is scaled to fit inside the circle keeping its proportions. The circle takes the company
 * color unless setBackPaintColor changes it (a transparent color leaves the bare icon).
 */
public class IconView extends View {

    private Bitmap icon;
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bitmap filtering smooths the icon when it is scaled.
     */
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF iconPlace = new RectF();

    public IconView(Context context) {
        super(context);
        init();
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setColor(ContextCompat.getColor(getContext(), R.color.company_primary));
    }

    public void setIcon(String iconName) {
        setIcon(IconUtils.loadIcon(getContext(), iconName));
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
        invalidate();
    }

    public void setBackPaintColor(int color) {
        backPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout, or when padding eats the whole view, nothing is drawn.
        if (width <= 0 || height <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // The circle fits the shorter side: 100x60 content gives radius 30.
        float radius = Math.min(width, height) / 2f;
        canvas.drawCircle(cx, cy, radius, backPaint);
        // A zero-sized bitmap is skipped, which keeps the scale below from dividing by zero.
        if (icon != null && icon.getWidth() > 0 && icon.getHeight() > 0) {
            // On a visible circle the icon keeps to the square inside it; on a bare one it may
            // fill the whole side.
            float side = backPaint.getAlpha() == 0 ? radius * 2 : radius * 1.4f;
            // The longer side fills the space: an 84x42 icon in side 42 scales by 0.5 to 42x21.
            float scale = Math.min(side / icon.getWidth(), side / icon.getHeight());
            float w = icon.getWidth() * scale / 2f;
            float h = icon.getHeight() * scale / 2f;
            iconPlace.set(cx - w, cy - h, cx + w, cy + h);
            // A null source rectangle draws the whole bitmap into iconPlace.
            canvas.drawBitmap(icon, null, iconPlace, iconPaint);
        }
    }
}
