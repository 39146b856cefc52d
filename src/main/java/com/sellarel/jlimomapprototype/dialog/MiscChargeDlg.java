package com.sellarel.jlimomapprototype.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.NumberPicker;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.misccharges.MiscChargeSettingDetails;

/**
 * Picks how many of an extra the ride needs, from its minimum to its maximum in its steps. An
 * extra already chosen can also be removed.
 */
public class MiscChargeDlg {

    private final Context context;

    public MiscChargeDlg(Context context) {
        this.context = context;
    }

    /**
     * @param isNew the extra is not chosen yet, so there is nothing to remove
     */
    public void show(final Callback callback, MiscChargeSettingDetails details, boolean isNew) {
        // min and step are at least 1, so the division below never sees zero and no amount is
        // below 1.
        final int min = Math.max(details.getMin(), 1);
        final int step = Math.max(details.getStep(), 1);
        // min 2, max 10, step 3 gives (10 - 2) / 3 + 1 = 3 entries: 2, 5, 8. A max below min still
        // gives one entry.
        int count = (Math.max(details.getMax(), min) - min) / step + 1;
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            labels[i] = String.valueOf(min + i * step);
        }
        final NumberPicker picker = new NumberPicker(context);
        // The wheel works on indexes 0 to count - 1. The labels show the amounts.
        picker.setMinValue(0);
        picker.setMaxValue(count - 1);
        picker.setDisplayedValues(labels);
        picker.setWrapSelectorWheel(false);
        if (details.getValue() != null) {
            // The current amount is mapped back to an index and kept in range. 7 with min 2 and
            // step 3 gives index 1, which shows 5.
            picker.setValue(Math.min(Math.max((details.getValue().getInt() - min) / step, 0), count - 1));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(details.getName())
                .setMessage(details.getDescription())
                .setView(picker)
                .setPositiveButton(R.string.ok_positive, (d, which) -> callback.onOk(min + picker.getValue() * step))
                .setNegativeButton(R.string.cancel_negative, null);
        if (!isNew) {
            builder.setNeutralButton(R.string.remove, (d, which) -> callback.onRemove());
        }
        builder.show();
    }

    public interface Callback {
        void onOk(int number);

        void onRemove();
    }
}
