/*
 * Draws a reservation setting as a square Android view: a ring or filled circle, an icon, and, for
 * set non-boolean values, a number badge in the upper-right corner. State arrives through
 * setReservationSettingDetails or the individual setters, and only setReservationSettingDetails
 * requests a redraw itself. onMeasure derives the square side size and backRadius, which onDraw
 * reads, so nothing is drawn before a measure pass or while either icon is missing. A value counts
 * as set when it is non-null and its type is not UNKNOWN; that choice picks the selected color,
 * fill style and icon unless ignoreSetState is on.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSettingDetails;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.ws.obj.Ws_Value;

public class SettingView extends View {

    public static final String TAG = SettingView.class.getName();

    // inside circle backgrounds
    private int backgroundColor = 0;
    /**
     * Circle color used only when the value is set and ignoreSetState is false.
     */
    private int backgroundColorSelected = 0;

    /**
     * The amount colors default to 0, and onDraw copies them onto their paints on every draw, so
     * their setters work without re-running init.
     */
    private int amountBackgroundColor = 0;
    private int amountTextColor = 0;

    // icons bitmaps
    private Bitmap icon;
    private Bitmap iconSelected;
    // position of icon on screen
    private Rect iconPlace = new Rect();

    // value connected to view
    private Ws_Value value;

    // paint using for drawing bitmap
    private Paint paint = new Paint();
    // paint for background and inside view background
    private Paint backCirclePaint = new Paint();

    private Paint amountBackPaint = new Paint();

    private Paint amountTextPaint = new Paint();

    // radius of inside view background
    private int backRadius = 0;

    private boolean drawBackground = true;

    /**
     * When true the circle and icon always look unselected, but the amount badge is still drawn
     * for a set non-boolean value.
     */
    private boolean ignoreSetState = false;

    private float densityMultiplier = 0;

    /**
     * Text size in dp, scaled by screen density in init; at density 2 this gives 28 px.
     */
    private final float AMOUNT_TEXT_SIZE = 14;

    private Rect textBounds = new Rect();

    /**
     * Only the reference is stored, so views handed the same PaintAlpha all read a change to it at
     * their next draw.
     */
    private PaintAlpha paintAlpha = new PaintAlpha();

    /**
     * About 0.7071, used to find the point at 45 degrees on the circle where the badge sits.
     */
    private static final float COS45 = (float) Math.cos(Math.PI / 4.0D);

    /**
     * Constructors
     *
     */

    public SettingView(Context context) {
        super(context);
        init();
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * method of view initialization
     *
     */

    private void init() {
        paint.setAlpha(255);
        paint.setAntiAlias(true);

        backCirclePaint.setAlpha(255);
        backCirclePaint.setAntiAlias(true);
        backCirclePaint.setStrokeWidth(DisplayUtils.dp2pixel(getContext(),4));

        // Starting radius only; onMeasure replaces it once the real size is known.
        backRadius=(int) DisplayUtils.dp2pixel(getContext(),28);

        amountBackPaint.setAntiAlias(true);
        amountBackPaint.setColor(amountBackgroundColor);
        amountBackPaint.setStyle(Paint.Style.FILL);

        amountTextPaint.setAntiAlias(true);
        amountTextPaint.setColor(amountTextColor);

        densityMultiplier = getContext().getResources().getDisplayMetrics().density;

        amountTextPaint.setTextSize(AMOUNT_TEXT_SIZE * densityMultiplier);
        amountTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    }

    /**
     * Copies the clamped value held by the current PaintAlpha onto all four paints.
     */
    private void setAlpha(){
        backCirclePaint.setAlpha(getPaintAlpha().getAlpha());
        paint.setAlpha(getPaintAlpha().getAlpha());
        amountBackPaint.setAlpha(getPaintAlpha().getAlpha());
        amountTextPaint.setAlpha(getPaintAlpha().getAlpha());
    }

    private int height=0, width=0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();

        // make view drawing area always be a square
        if(width<height) size=width;
        else size=height;
        // The circle is inset 4 dp from the square's edge, matching the stroke width from init;
        // for a 120x100 px view at density 2, size is 100 and backRadius is 50 - 8 = 42.
        backRadius = size/2 -  (int) DisplayUtils.dp2pixel(getContext(), 4);

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Side of the square drawing area, the smaller of measured width and height; it stays 0 until
     * onMeasure runs.
     */
    private int size=0;

    // main method drawing component
        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int size = this.size;
            int top=getPaddingTop(), left=getPaddingLeft(), bottom=getPaddingBottom(), right=getPaddingRight();

            // Nothing is drawn before the first measure or until both bitmaps are present.
            if (size == 0 || size == 0 || icon == null || iconSelected == null)
                return;


            setAlpha();

            // A set value gives a filled circle in the selected color; an unset value, or
            // ignoreSetState, gives only a ring in the plain color.
            if (!ignoreSetState) {
                backCirclePaint.setColor(isSet() ? backgroundColorSelected : backgroundColor);
                backCirclePaint.setStyle(isSet() ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            } else {
                backCirclePaint.setColor(backgroundColor);
                backCirclePaint.setStyle(Paint.Style.STROKE);
            }

            amountBackPaint.setColor(amountBackgroundColor);
            amountTextPaint.setColor(amountTextColor);

            if (this.drawBackground) {
                // The circle is centered in the square and does not take padding into account.
                canvas.drawCircle(size / 2, size / 2, backRadius, backCirclePaint);
            }

            // The icon fills the square minus padding; with size 100 and padding 10 on each side
            // the rect is (10, 10, 90, 90).
            iconPlace.left = left;
            iconPlace.top = top;
            iconPlace.right = size - right;
            iconPlace.bottom = size - bottom;

            // draw image of icon
            IconUtils.drawIcon(canvas, this.isSet() && !ignoreSetState ? iconSelected : icon, iconPlace,1, paint);

            // The badge appears only for set values that are not BOOLEAN, showing the value's int.
            if(isSet() && value.getType() != Ws_Value.ValueType.BOOLEAN){
                int number = value.getInt();

                // Badge center on the 45-degree point; with size 100 and backRadius 42, mStartX =
                // 50 + 29 = 79 and mStartY = 21. Its radius mStartY makes it touch the top edge
                // (21 - 21 = 0) and the right edge (79 + 21 = 100).
                int mStartX = size / 2 + (int) (backRadius * COS45);
                int mStartY = size - mStartX ;
                int t_width = 0;
                int t_height = 0;

                String amount = String.valueOf(number);


                // Shifts the text 5 px left when the number starts with '1'; negative numbers
                // start with '-' and get no shift.
                int cor=0;
                if(amount != null && !amount.equals("")) {
                    if (amount.charAt(0) == '1') {
                        cor = 5;
                    }
                }

                // Measures the text so the code can choose between a round and a pill badge.
                amountTextPaint.getTextBounds(amount, 0, amount.length(), textBounds);

                    // Text wider than 1.2 times the badge radius uses a pill; with mStartY 21 the
                    // threshold is 25.2 px. Because size - mStartY equals mStartX, the rect runs
                    // from mStartX leftwards by the text width and the pill grows to the left.
                    if ((textBounds.right - textBounds.left) > mStartY * 1.2f) {
                        /**pill form**/
                        t_width = textBounds.right - textBounds.left;
                        t_height = textBounds.bottom - textBounds.top;

                        //circle draw right side
                        canvas.drawCircle(mStartX, mStartY, mStartY, amountBackPaint);

                        //rect
                        canvas.drawRect(size - mStartY - t_width, 0,
                                        size - mStartY, mStartY * 2, amountBackPaint);


                        //left side circle
                        canvas.drawCircle(size - mStartY - t_width, mStartY, mStartY, amountBackPaint);
                        // The text starts at the left cap's center and its baseline sits half the
                        // text height below the badge center.
                        canvas.drawText(amount, size - mStartY - t_width + textBounds.left - cor, mStartY + (int) (t_height / 2f), amountTextPaint);

                    } else {
                        /**circle form, center position**/
                        canvas.drawCircle(mStartX, mStartY, mStartY, amountBackPaint);
                        // Centers the text on the round badge horizontally and vertically, less
                        // the '1' correction.
                        canvas.drawText(amount, mStartX - (textBounds.right - textBounds.left) / 2f - cor, mStartY + (textBounds.bottom - textBounds.top) / 2f, amountTextPaint);
                    }
            }




        }


    /**
     * A null argument is ignored; postInvalidate lets this be called from a thread other than the
     * UI thread.
     */
    public void setReservationSettingDetails(ReservationSettingDetails reservationSettingDetails) {
        if(reservationSettingDetails!=null) {
            // update icon
            this.icon = reservationSettingDetails.getIcon();
            this.iconSelected = reservationSettingDetails.getIconSelected();
            this.backgroundColor = reservationSettingDetails.getBackgroundColor();
            this.backgroundColorSelected = reservationSettingDetails.getBackgroundColorSelected();
            this.value = reservationSettingDetails.getValue();

            this.postInvalidate();
        }

    }

    /**
     * Does not invalidate; the change shows at the next draw.
     */
    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
    }


    public PaintAlpha getPaintAlpha() {
        return paintAlpha;
    }

    public void setPaintAlpha(PaintAlpha paintAlpha) {
        this.paintAlpha = paintAlpha;
    }



    /**
     * Holds an alpha clamped to 0..255, so 300 is stored as 255 and -5 as 0.
     */
    public static class PaintAlpha{
        private int alpha;

        /**
         * Defaults to fully opaque.
         */
        public PaintAlpha(){
            super();
            this.alpha = 255;
        }

        public PaintAlpha(int alpha) {
            super();
            this.setAlpha(alpha);
        }

        public int getAlpha() {
            return alpha;
        }

        public void setAlpha(int alpha) {
            if(alpha > 255)
                this.alpha = 255;
            else if(alpha < 0)
                this.alpha = 0;
            else
                this.alpha = alpha;
        }
    }

    public boolean isIgnoreSetState() {
        return ignoreSetState;
    }

    public void setIgnoreSetState(boolean ignoreSetState) {
        this.ignoreSetState = ignoreSetState;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public Bitmap getIconSelected() {
        return iconSelected;
    }

    public void setIconSelected(Bitmap iconSelected) {
        this.iconSelected = iconSelected;
    }

    public void setViewBackgroundColor(int color) {
        this.backgroundColor=color;
    }

    public int getViewBackgroundColor() {
        return backgroundColor;
    }

    public int getBackgroundColorSelected() {
        return backgroundColorSelected;
    }

    public void setBackgroundColorSelected(int backgroundColorSelected) {
        this.backgroundColorSelected = backgroundColorSelected;
    }

    public Ws_Value getValue() {
        return value;
    }

    public void setValue(Ws_Value value) {
        this.value = value;
    }

    /**
     * Controls the selected look in onDraw and whether a badge is considered at all.
     */
    public boolean isSet() {
        return value != null && value.getType() != Ws_Value.ValueType.UNKNOWN;
    }

    public int getAmountBackgroundColor() {
        return amountBackgroundColor;
    }

    public void setAmountBackgroundColor(int amountBackgroundColor) {
        this.amountBackgroundColor = amountBackgroundColor;
    }

    public int getAmountTextColor() {
        return amountTextColor;
    }

    public void setAmountTextColor(int amountTextColor) {
        this.amountTextColor = amountTextColor;
    }
}
