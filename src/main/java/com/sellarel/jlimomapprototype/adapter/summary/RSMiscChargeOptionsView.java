/*
 * Joins the reservation's selected extras into one comma-separated line, adding a count only above
 * one. When the line is empty and the invitation is still enabled, it shows the add-extras text
 * instead.
 */
package com.sellarel.jlimomapprototype.adapter.summary;

import android.content.Context;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.ws.obj.Ws_MiscCharge;

import java.util.List;

/**
 * The extras chosen for the ride with their counts, or an invitation to add some unless that is
 * turned off.
 */
public class RSMiscChargeOptionsView extends TextView {

    private boolean miscChargeTextEnabled = true;

    public RSMiscChargeOptionsView(Context context) {
        super(context);
        int padding = (int) DisplayUtils.dp2pixel(context, 8);
        setPadding(padding, padding, padding, padding);
    }

    public void setReservation(Reservation reservation) {
        List<Ws_MiscCharge> miscCharges = reservation != null ? reservation.getSelectedMiscChargeList() : null;
        StringBuilder text = new StringBuilder();
        // A null reservation or a null list gives an empty line.
        if (miscCharges != null) {
            for (Ws_MiscCharge miscCharge : miscCharges) {
                text.append(text.length() > 0 ? ", " : "").append(miscCharge.getTitle());
                // A count of 1 or less shows the title alone. For example, A with count 1 and B
                // with count 3 give "A, B x3".
                if (miscCharge.getCount() > 1) {
                    text.append(" x").append(miscCharge.getCount());
                }
            }
        }
        // Checked after the loop, so chosen extras always replace the invitation. After
        // disableMiscChargeText, an empty selection shows nothing.
        if (text.length() == 0 && miscChargeTextEnabled) {
            text.append(getContext().getString(R.string.add_extras));
        }
        setText(text);
    }

    public void disableMiscChargeText() {
        miscChargeTextEnabled = false;
        // Clears only when the invitation is what is shown; a list of extras stays.
        if (getContext().getString(R.string.add_extras).contentEquals(getText())) {
            setText("");
        }
    }

    public void disableMiscChargeSettingView() {
        // Disables the view and greys its text; nothing in this class enables it again.
        setEnabled(false);
        setTextColor(getResources().getColor(R.color.material_grey_400));
    }
}
