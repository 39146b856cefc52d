/*
 * Sets a date picker and a time picker from the requested time, or from now when it is null. Both
 * pickers stay hidden while the ASAP box is checked. On OK it builds a Date from the pickers with
 * seconds and milliseconds zeroed and reports it together with the box's state. That Date is sent
 * even when ASAP is checked, so the caller must look at the flag. Cancel reports nothing.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.sellarel.jlimomapprototype.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks the ride time: as soon as possible, or a date and time. A null time given to show means
 * as soon as possible.
 */
public class DateTimeDlg {

    private final Context context;

    public DateTimeDlg(Context context) {
        this.context = context;
    }

    public void show(Date reqDatetime, final Callback callback) {
        // Calendar.getInstance starts at the current moment, which the pickers show when no time
        // was requested.
        Calendar calendar = Calendar.getInstance();
        if (reqDatetime != null) {
            calendar.setTime(reqDatetime);
        }
        LinearLayout body = DialogViews.column(context);
        final CheckBox asapCB = new CheckBox(context);
        asapCB.setText(R.string.asap);
        asapCB.setChecked(reqDatetime == null);
        final DatePicker datePicker = new DatePicker(context);
        // Only dates before today are blocked; the time picker has no limit, so an earlier hour of
        // today can still be picked.
        datePicker.setMinDate(System.currentTimeMillis() - 1000);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        body.addView(asapCB);
        body.addView(datePicker);
        body.addView(timePicker);
        // Applies the starting state once, since the listener below reacts only to later changes.
        setPickersVisible(!asapCB.isChecked(), datePicker, timePicker);
        asapCB.setOnCheckedChangeListener((button, checked) -> setPickersVisible(!checked, datePicker, timePicker));
        new AlertDialog.Builder(context)
                .setView(body)
                .setPositiveButton(R.string.ok_positive, (d, which) -> {
                    // set overwrites every field but the milliseconds, which stay from the current
                    // moment until zeroed next. For example, picking 14:30 gives 14:30:00.000 on
                    // the chosen day.
                    Calendar picked = Calendar.getInstance();
                    picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            timePicker.getHour(), timePicker.getMinute(), 0);
                    picked.set(Calendar.MILLISECOND, 0);
                    callback.onOk(picked.getTime(), asapCB.isChecked());
                })
                .setNegativeButton(R.string.cancel_negative, null)
                .show();
    }

    private static void setPickersVisible(boolean visible, View... pickers) {
        for (View picker : pickers) {
            picker.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public interface Callback {
        void onOk(Date reqDatetime, boolean isAsap);
    }
}
