/*
 * Stacks a tappable label above a pin that the view draws itself. viewState and eta are its only
 * inputs. Each setter stores its value and calls updateViews, which picks the label text, the
 * label's visibility and the pin color from both values. A label click passes the current
 * viewState to touchListener. PinView draws from its own size and its paint's color, and redraws
 * whenever setColor changes that color.
 */
package com.sellarel.jlimomapprototype.view.mainscreen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.view.TrTextView;

/**
 * The map's target: a pin in the color of the place being chosen (green pick-up, blue
 * destination, yellow stop) under a label that says what a touch sets, with the ETA for the
 * pick-up when there is one. While the map moves only the pin shows.
 */
public class MapTargetView extends LinearLayout implements IMapTargetView {

    /**
     * Color.parseColor reads these strings on every updateViews; a malformed one would throw
     * IllegalArgumentException.
     */
    private static final String PU_COLOR = "#4caf50";
    private static final String DO_COLOR = "#0080ea";
    private static final String ST_COLOR = "#ffeb3b";
    private static final String SEARCH_COLOR = "#616161";

    private TrTextView label;
    private PinView pin;
    private ViewState viewState = ViewState.ADDRESS_SEARCH;
    /**
     * Starts at -1 for no ETA. Only values above 0 reach the label, so 0 and every negative value
     * both give plain "Set pick up".
     */
    private int eta = -1;
    private TouchListener touchListener;

    public MapTargetView(Context context) {
        super(context);
        // Both constructors share init, so a view built in code and one inflated from XML get the
        // same children.
        init();
    }

    public MapTargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) DisplayUtils.dp2pixel(getContext(), 8);
        label = new TrTextView(getContext());
        label.setTextColor(Color.WHITE);
        // The label gets 16 dp of padding on the sides and 8 dp on top and bottom.
        label.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        // The corner radius is twice the 8 dp padding, 16 dp, which rounds the ends of a one-line
        // label.
        background.setCornerRadius(padding * 2);
        // The color is black with a high alpha byte, so the label is dark but slightly
        // see-through.
        background.setColor(Color.parseColor("#DD000000"));
        label.setBackground(background);
        label.setOnClickListener(v -> {
            // A touch in ADDRESS_SEARCH does nothing, because there is no place to confirm yet.
            if (touchListener != null && viewState != ViewState.ADDRESS_SEARCH) {
                touchListener.onTouch(MapTargetView.this, viewState);
            }
        });
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        pin = new PinView(getContext());
        int pinSize = (int) DisplayUtils.dp2pixel(getContext(), 36);
        // The pin is a 36 dp square, and PinView scales its drawing to that size.
        addView(pin, new LayoutParams(pinSize, pinSize));
        updateViews();
    }

    @Override
    public int getEta() {
        return eta;
    }

    @Override
    public void setEta(int eta) {
        this.eta = eta;
        updateViews();
    }

    @Override
    public ViewState getViewState() {
        return viewState;
    }

    @Override
    public void setViewState(ViewState viewState) {
        this.viewState = viewState;
        updateViews();
    }

    @Override
    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public View getView() {
        return this;
    }

    private void updateViews() {
        switch (viewState) {
            case PU:
                if (eta > 0) {
                    // The pattern's %d takes eta, so an eta of 5 shows 5 minutes in the label.
                    label.setFormatTrText("Set pick up (ETA %d min)", eta);
                } else {
                    label.setTrText("Set pick up");
                }
                pin.setColor(PU_COLOR);
                break;
            case DO:
                label.setTrText("Set destination");
                pin.setColor(DO_COLOR);
                break;
            case ST:
                label.setTrText("Set stop");
                pin.setColor(ST_COLOR);
                break;
            // For ADDRESS_SEARCH the label keeps its old text, which is hidden just below.
            default:
                pin.setColor(SEARCH_COLOR);
                break;
        }
        // The label keeps its space while hidden, so the pin stays where it was.
        label.setVisibility(viewState == ViewState.ADDRESS_SEARCH ? INVISIBLE : VISIBLE);
    }

    /**
     * A round pin head on a short needle whose tip is the bottom middle of the view.
     */
    private static class PinView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PinView(Context context) {
            super(context);
            // The stroke width only affects the needle line; the paint keeps its default FILL
            // style, so the head is drawn as a solid disc.
            paint.setStrokeWidth(DisplayUtils.dp2pixel(context, 3));
        }

        void setColor(String color) {
            paint.setColor(Color.parseColor(color));
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Take a 72 px square as an example: cx is 36 and radius is 18, so the head is centred
            // at (36, 18) and touches the top edge.
            float cx = getWidth() / 2f;
            float radius = getWidth() / 4f;
            // The needle runs from the head's centre down to the bottom edge, so its tip is at
            // (36, 72). It is drawn before the circle so the disc covers its upper end.
            canvas.drawLine(cx, radius, cx, getHeight(), paint);
            canvas.drawCircle(cx, radius, radius, paint);
        }
    }
}
