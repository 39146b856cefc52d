/*
 * Draws maxRating stars in a row, each in a square cell whose side is the smaller of the height
 * and the width share of one star. Each star is first drawn whole in the grey empty paint. Its
 * filled part is then drawn again in the accent paint, clipped to the fraction of the rating that
 * falls on that star. The star outline is rebuilt into one shared Path for each cell just before
 * it is drawn.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sellarel.jlimomapprototype.R;

/**
 * A row of maxRating stars showing a rating, read only; a fraction fills part of a star, e.g. 4.5
 * of 5 shows four full stars and a half one.
 */
public class RatingBarView extends View {

    private int maxRating = 5;
    private float rating = 0;
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public RatingBarView(Context context) {
        super(context);
        init();
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        emptyPaint.setColor(ContextCompat.getColor(getContext(), R.color.material_grey_400));
        fullPaint.setColor(ContextCompat.getColor(getContext(), R.color.company_accent));
    }

    public void setMaxRating(int maxRating) {
        this.maxRating = maxRating;
        invalidate();
    }

    public void setRating(float rating) {
        this.rating = rating;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero or negative maxRating would divide by zero in the cell size below, so nothing is
        // drawn.
        if (maxRating <= 0) {
            return;
        }
        // Stars stay square and fit both ways, e.g. a 200 by 30 px view with 5 stars gets 30 px
        // cells, since 200 / 5 = 40 is larger than 30.
        float side = Math.min(getHeight(), getWidth() / (float) maxRating);
        for (int i = 0; i < maxRating; i++) {
            buildStar(i * side + side / 2f, getHeight() / 2f, side / 2f);
            canvas.drawPath(star, emptyPaint);
            // The fill of star i is rating minus i, clamped to 0..1. For 3.3 of 5, stars 0 to 2
            // get 1, star 3 gets 0.3 and star 4 gets 0, so a rating above maxRating fills every
            // star and a negative one fills none.
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                // save and restore limit the clip to this star, so the next cell is drawn without
                // it.
                canvas.save();
                canvas.clipRect(i * side, 0, i * side + side * fill, getHeight());
                canvas.drawPath(star, fullPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float cx, float cy, float outer) {
        // Inner points sit at 40 percent of the outer radius, which sets how thin the arms are.
        float inner = outer * 0.4f;
        star.reset();
        for (int p = 0; p < 10; p++) {
            // Ten points 36 degrees apart, starting straight up at minus 90 degrees; even indexes
            // are the five tips and odd ones the notches between them.
            double angle = Math.PI / 5 * p - Math.PI / 2;
            float r = p % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (p == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
