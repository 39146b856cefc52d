/*
 * Fetches the by-the-hour town list through AddressUtils' cached call, then builds a dialog with a
 * place spinner, an hours picker and a price line. Towns come first, then areas, each wrapped so
 * the spinner can show its label. The hour range runs from the car class's hourly minimum, at
 * least 1, to the app's maximum, never below that minimum. The price is the class's hourly rate
 * times the picked hours and follows the picker. A failed fetch shows the error and reports
 * onCancel, as do Cancel and back.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.AddressUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_BTHTownList;
import com.sellarel.ws.obj.car.Ws_CarClass;
import com.sellarel.ws.obj.car.Ws_CarPrice;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Books the car by the hour: the town or area the ride is for (from the server's list) and the
 * number of hours, from the car class's minimum up to the app's maximum. The price shown and
 * handed on is the hourly rate times the hours.
 */
public class CarByHoursDlg2 {

    private final Context context;

    public CarByHoursDlg2(Context context) {
        this.context = context;
    }

    public void show(final Ws_CarClass carClass, Ws_Address puAddress, Ws_Address doAddress, final int hours,
                     final Reservation reservation, final Callback callback) {
        AddressUtils.getBTHCityCached(new AddressUtils.GetBTHCityCallback() {
            @Override
            public void onSuccess(Ws_BTHTownList list) {
                showList(list, carClass, hours, reservation, callback);
            }

            @Override
            public void onError(String errorMessage) {
                ToastUtils.showError(context, errorMessage, Toast.LENGTH_LONG);
                // No dialog is shown in this case, so onCancel is the only answer the caller gets.
                callback.onCancel();
            }
        });
    }

    private void showList(Ws_BTHTownList list, final Ws_CarClass carClass, int hours, Reservation reservation, final Callback callback) {
        final List<BTHItemWrapper> items = new ArrayList<>();
        if (list.getTowns() != null) {
            for (Ws_BTHTownList.Town town : list.getTowns()) {
                items.add(new BTHItemWrapper(Ws_BTHTownList.ListType.TOWN, town, null));
            }
        }
        if (list.getAreas() != null) {
            for (Ws_BTHTownList.Area area : list.getAreas()) {
                items.add(new BTHItemWrapper(Ws_BTHTownList.ListType.AREA, null, area));
            }
        }
        // With no car class, or no price for it in the reservation, the rate is 0 and the minimum
        // falls back to 1 hour.
        Ws_CarPrice price = carClass != null ? reservation.getPrice(carClass.getCarClassId()) : null;
        final double rate = price != null ? price.getHourlyRate() : 0;
        // Example: an hourly minimum of 3 gives 3; a minimum of 0 is raised to 1.
        int minHours = Math.max(price != null ? price.getHourlyMinBth() : 1, 1);
        // If the app's maximum is below the minimum, the range collapses: maximum 2 with minimum 3
        // gives 3 to 3.
        int maxHours = Math.max(AppState.getInitParameters(context).getMaxHoursOnBTH(), minHours);

        LinearLayout body = DialogViews.column(context);
        final Spinner placeSpinner = new Spinner(context);
        placeSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items));
        final NumberPicker hoursPicker = new NumberPicker(context);
        hoursPicker.setMinValue(minHours);
        hoursPicker.setMaxValue(maxHours);
        // The requested hours are clamped into range: with 3 to 12, asking for 1 starts at 3 and
        // asking for 20 starts at 12.
        hoursPicker.setValue(Math.min(Math.max(hours, minHours), maxHours));
        final TextView priceTV = DialogViews.textView(context, null);
        // A zero rate hides the price line, and onOk then gets a total of 0.
        priceTV.setVisibility(rate > 0 ? TextView.VISIBLE : TextView.GONE);
        // Shows the first price before any change, e.g. rate 45.5 and 3 hours gives $136.50.
        showPrice(priceTV, rate, hoursPicker.getValue());
        hoursPicker.setOnValueChangedListener((picker, oldValue, newValue) -> showPrice(priceTV, rate, newValue));
        body.addView(placeSpinner);
        body.addView(hoursPicker);
        body.addView(priceTV);
        new AlertDialog.Builder(context)
                .setTitle(R.string.by_the_hour)
                .setView(body)
                .setPositiveButton(R.string.ok_positive, (d, which) -> {
                    BTHItemWrapper item = (BTHItemWrapper) placeSpinner.getSelectedItem();
                    // An empty list leaves nothing selected, so OK then counts as a cancel.
                    if (item == null) {
                        callback.onCancel();
                        return;
                    }
                    // The total is computed again from the picker, not read from the text: 45.5 ×
                    // 4 gives 182.0.
                    callback.onOk(rate * hoursPicker.getValue(), hoursPicker.getValue(), carClass, item);
                })
                .setNegativeButton(R.string.cancel_negative, (d, which) -> callback.onCancel())
                .setOnCancelListener(d -> callback.onCancel())
                .show();
    }

    private static void showPrice(TextView priceTV, double rate, int hours) {
        // Locale.US keeps a decimal point whatever the device locale.
        priceTV.setText(String.format(Locale.US, "$%.2f", rate * hours));
    }

    /**
     * A town or an area of the list, as the type says.
     */
    public static class BTHItemWrapper {
        /**
         * Only the member named by type is set; the other is null.
         */
        public final Ws_BTHTownList.ListType type;
        public final Ws_BTHTownList.Town town;
        public final Ws_BTHTownList.Area area;

        BTHItemWrapper(Ws_BTHTownList.ListType type, Ws_BTHTownList.Town town, Ws_BTHTownList.Area area) {
            this.type = type;
            this.town = town;
            this.area = area;
        }

        @Override
        public String toString() {
            // ArrayAdapter shows this text in the spinner; it reads the member that type says is
            // set.
            return type == Ws_BTHTownList.ListType.TOWN ? town.getTownDisplayId() : area.getDescription();
        }
    }

    public interface Callback {
        void onOk(double totalPrice, int hours, Ws_CarClass carClass, BTHItemWrapper item);

        void onCancel();
    }
}
