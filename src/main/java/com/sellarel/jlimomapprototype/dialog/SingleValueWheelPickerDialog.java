/*
 * Sorts the map's entries by value, puts their keys as labels on a NumberPicker indexed from 0,
 * and on OK maps the picked index back to the entry's value. The title is read when show runs. The
 * subscriber is read when OK is clicked, so setting it after show still counts.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.NumberPicker;

import com.sellarel.jlimomapprototype.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Picks one value on a wheel. Each value is shown by its label (the map key); the wheel is
 * ordered by value and starts at the current one. The subscriber gets the value picked.
 */
public class SingleValueWheelPickerDialog<K, V extends Comparable<V>> {

    private final Context context;
    private String title;
    private Subscriber<V> subscriber;

    public SingleValueWheelPickerDialog(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubscriber(Subscriber<V> subscriber) {
        this.subscriber = subscriber;
    }

    public void show(Map<K, V> values, V currentValue) {
        final List<Map.Entry<K, V>> entries = new ArrayList<>(values.entrySet());
        // Values must not be null, since compareTo is called on them.
        Collections.sort(entries, (a, b) -> a.getValue().compareTo(b.getValue()));
        String[] labels = new String[entries.size()];
        int current = 0;
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(entries.get(i).getKey());
            // For example, {"Low"=1, "High"=3, "Mid"=2} with currentValue 2 gives labels Low, Mid,
            // High and current 1. With no match current stays 0, and when several values equal it
            // the last one wins.
            if (entries.get(i).getValue().equals(currentValue)) {
                current = i;
            }
        }
        final NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        // An empty map still gives the valid range 0..0 with no labels, and OK then sends nothing
        // because entries is empty.
        picker.setMaxValue(Math.max(labels.length - 1, 0));
        picker.setDisplayedValues(labels.length > 0 ? labels : null);
        picker.setValue(current);
        picker.setWrapSelectorWheel(false);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(picker)
                .setPositiveButton(R.string.ok_positive, (d, which) -> {
                    if (subscriber != null && !entries.isEmpty()) {
                        // The picker's value is an index into the sorted entries, so it maps
                        // straight back to the chosen value.
                        subscriber.onValue(entries.get(picker.getValue()).getValue());
                    }
                })
                .setNegativeButton(R.string.cancel_negative, null)
                .show();
    }

    public interface Subscriber<V> {
        void onValue(V value);
    }
}
