/*
 * Shows one of two string resources, depending on whether the reservation is rated.
 */
package com.sellarel.jlimomapprototype.adapter.summary;

import android.content.Context;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;

/**
 * Whether the ride has been rated.
 */
public class RSRatingInfoView extends TextView {

    public RSRatingInfoView(Context context) {
        super(context);
        int padding = (int) DisplayUtils.dp2pixel(context, 8);
        setPadding(padding, padding, padding, padding);
    }

    public void setReservation(Reservation reservation) {
        // A null reservation keeps the earlier text.
        if (reservation != null) {
            // The resource-id overload of setText resolves the string from the view's context.
            setText(reservation.isRated() ? R.string.ride_rated : R.string.ride_not_rated);
        }
    }

    public void disableView() {
        setEnabled(false);
        setTextColor(getResources().getColor(R.color.material_grey_400));
    }
}
