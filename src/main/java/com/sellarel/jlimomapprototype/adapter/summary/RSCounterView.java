/*
 * Builds the counter in code: a caption above a row holding a minus button, the value text and a
 * plus button. Every change to the value goes through setValue, which clamps it to [min, max] and
 * updates the text. Before setData sets the limits, both are 0, so the value stays 0.
 */
package com.sellarel.jlimomapprototype.adapter.summary;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.utils.DisplayUtils;

/**
 * A count of the summary, such as the hours of a ride by the hour: a text, and the count with
 * buttons that step it within its limits.
 */
public class RSCounterView extends LinearLayout {

    private final TextView counterTextTV;
    private final TextView valueTV;
    private int min;
    private int max;
    /**
     * Stays within [min, max] after every setValue.
     */
    private int value;

    public RSCounterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) DisplayUtils.dp2pixel(context, 8);
        setPadding(padding, padding, padding, padding);
        counterTextTV = new TextView(context);
        addView(counterTextTV);
        LinearLayout counter = new LinearLayout(context);
        counter.setGravity(Gravity.CENTER_VERTICAL);
        Button minus = new Button(context);
        minus.setText("-");
        valueTV = new TextView(context);
        valueTV.setPadding(padding, 0, padding, 0);
        Button plus = new Button(context);
        plus.setText("+");
        counter.addView(minus);
        counter.addView(valueTV);
        counter.addView(plus);
        addView(counter);
        // Each button steps by one and relies on setValue to clamp, so a press at a limit leaves
        // the value unchanged.
        minus.setOnClickListener(v -> setValue(value - 1));
        plus.setOnClickListener(v -> setValue(value + 1));
    }

    public void setCounterText(String text) {
        counterTextTV.setText(text);
    }

    public void setData(int min, int max, int value) {
        this.min = min;
        // A max below min is raised to min, leaving a single allowed value. For example,
        // setData(2, 1, 5) gives min 2, max 2 and value 2.
        this.max = Math.max(max, min);
        setValue(value);
    }

    private void setValue(int value) {
        // Clamps the value; with min 1 and max 12, 0 becomes 1 and 13 becomes 12.
        this.value = Math.min(Math.max(value, min), max);
        valueTV.setText(String.valueOf(this.value));
    }
}
