/*
 * Shows a reservation's passenger and luggage counts as one labeled line.
 */
package com.sellarel.jlimomapprototype.adapter.summary;

import android.content.Context;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;

/**
 * The number of passengers and pieces of luggage of the ride.
 */
public class RSPassengerLuggageView extends TextView {

    public RSPassengerLuggageView(Context context) {
        super(context);
        int padding = (int) DisplayUtils.dp2pixel(context, 8);
        setPadding(padding, padding, padding, padding);
    }

    public void setReservation(Reservation reservation) {
        // A null reservation leaves the earlier text in place.
        if (reservation != null) {
            // The two counts are separated by three spaces. For example, 2 and 3 give the
            // passengers label, ": 2", three spaces, then the luggage label and ": 3".
            setText(getContext().getString(R.string.passengers) + ": " + reservation.getPassengers() + "   "
                    + getContext().getString(R.string.luggage) + ": " + reservation.getLuggage());
        }
    }

    public void disableView() {
        // The grey text marks the disabled state.
        setEnabled(false);
        setTextColor(getResources().getColor(R.color.material_grey_400));
    }
}
