/*
 * Reads the company's visible car classes from the local database, drops the current one when
 * asked and any that lack an extra of the filter, and lists the rest below passenger and luggage
 * pickers. The pickers' upper bounds grow to the largest capacity among the listed classes, never
 * below the counts passed in. Rides by the hour use the hourly adapter and the others the fixed
 * one; both get the same price map and are told whether to show prices. Tapping a row closes the
 * dialog and hands back that class with the picked counts. The filter must be set before show to
 * take effect.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.adapter.CarClassAdapter;
import com.sellarel.jlimomapprototype.adapter.CarClassAdapter2;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.ws.obj.Ws_MiscCharge;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.car.Ws_CarClass;
import com.sellarel.ws.obj.car.Ws_CarPrice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Chooses the car class of a ride, with the number of passengers and pieces of luggage. The
 * classes are the company's visible ones that carry every extra of the filter, with their prices
 * (hourly for a ride by the hour) unless prices are hidden. A tap on a class is the choice.
 */
public class CarClassDlg_v2 {

    private final Context context;
    /**
     * Handed unchanged to whichever adapter lists the classes.
     */
    private final Map<String, Ws_CarPrice> carPriceMap;
    private final boolean isBTH;
    /**
     * Used only by the hourly adapter.
     */
    private final double hours;
    private final boolean hidePrice;
    /**
     * Null means no filtering, so every class passes.
     */
    private List<Ws_MiscCharge> miscChargeFilter;

    public CarClassDlg_v2(Context context, Map<String, Ws_CarPrice> carPriceMap, boolean isBTH, double hours,
                          boolean isFOPCompanyAcct, String accountDisplayId, Ws_Payment payment, View paymentView,
                          boolean hidePrice) {
        this.context = context;
        this.carPriceMap = carPriceMap;
        this.isBTH = isBTH;
        this.hours = hours;
        this.hidePrice = hidePrice;
    }

    public void setMiscChargeFilter(List<Ws_MiscCharge> miscChargeFilter) {
        this.miscChargeFilter = miscChargeFilter;
    }

    /**
     * @param excludeCurrent the current class is not offered, as when it does not fit
     * @param cancelable     the dialog can be closed without a choice
     */
    public void show(CarClassObj currentCarClass, boolean excludeCurrent, int passengers, int luggage, boolean cancelable,
                     Reservation reservation, final Callback callback) {
        final List<CarClassObj> carClasses = new ArrayList<>();
        // Kept at least 1 to match the passenger picker's minimum of 1.
        int maxPassengers = Math.max(passengers, 1);
        int maxLuggage = luggage;
        for (CarClassObj carClass : new DbProvider(context).getVisibleCarClasses(ReservationUtils.getCompId(context, reservation))) {
            // Classes are matched by id rather than by object.
            boolean isCurrent = currentCarClass != null
                    && carClass.getCarClass().getCarClassId().equals(currentCarClass.getCarClass().getCarClassId());
            if ((excludeCurrent && isCurrent) || !hasMiscCharges(carClass.getCarClass())) {
                continue;
            }
            carClasses.add(carClass);
            // Example: classes for 4 and 7 passengers with 2 requested give a picker from 1 to 7.
            maxPassengers = Math.max(maxPassengers, carClass.getCarClass().getPassangerQty());
            maxLuggage = Math.max(maxLuggage, carClass.getCarClass().getLuggageQty());
        }

        LinearLayout body = DialogViews.column(context);
        final NumberPicker passengersPicker = picker(body, R.string.passengers, 1, maxPassengers, passengers);
        // Example: 3 pieces asked with classes holding 2 and 5 give a picker from 0 to 5.
        final NumberPicker luggagePicker = picker(body, R.string.luggage, 0, maxLuggage, luggage);
        ListView listView = new ListView(context);
        ArrayAdapter<CarClassObj> adapter;
        if (isBTH) {
            CarClassAdapter hourlyAdapter = new CarClassAdapter(context, carClasses, carPriceMap, hours);
            hourlyAdapter.setShowCarPrice(!hidePrice);
            adapter = hourlyAdapter;
        } else {
            CarClassAdapter2 fixedAdapter = new CarClassAdapter2(context, carClasses, carPriceMap);
            fixedAdapter.setShowCarPrice(!hidePrice);
            adapter = fixedAdapter;
        }
        listView.setAdapter(adapter);
        // Zero height with weight 1 makes the list fill the space left under the pickers.
        body.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.car_class_title)
                .setView(body)
                .setCancelable(cancelable)
                .setOnCancelListener(d -> callback.onCancel());
        // A dialog that can't be cancelled has no Cancel button and ignores back, so a tap on a
        // class is the only way out.
        if (cancelable) {
            builder.setNegativeButton(R.string.cancel_negative, (d, which) -> callback.onCancel());
        }
        final AlertDialog dialog = builder.show();
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // A dismiss from code does not fire the cancel listener, so onCancel is not called
            // after a choice.
            dialog.dismiss();
            callback.onOk(carClasses.get(position), passengersPicker.getValue(), luggagePicker.getValue());
        });
    }

    private NumberPicker picker(LinearLayout body, int label, int min, int max, int value) {
        body.addView(DialogViews.textView(context, context.getString(label)));
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // The start value is clamped into range: 9 with a range of 1 to 7 starts at 7.
        picker.setValue(Math.min(Math.max(value, min), max));
        body.addView(picker);
        return picker;
    }

    /**
     * A class fits the filter when its extras include the code of every extra in it.
     */
    private boolean hasMiscCharges(Ws_CarClass carClass) {
        if (miscChargeFilter == null) {
            return true;
        }
        for (Ws_MiscCharge miscCharge : miscChargeFilter) {
            boolean found = false;
            // A class with no extras list fails any non-empty filter.
            if (carClass.getMiscChargeList() != null) {
                for (Ws_MiscChargeLkupItem item : carClass.getMiscChargeList()) {
                    // The loop runs on after a match; the |= only records that one was seen.
                    found |= item.getCode().equals(miscCharge.getCode());
                }
            }
            // One missing code rules the class out; an empty filter lets every class through.
            if (!found) {
                return false;
            }
        }
        return true;
    }

    public interface Callback {
        void onOk(CarClassObj carClass, int numberOfPassengers, int numberOfLuggages);

        void onCancel();
    }
}
