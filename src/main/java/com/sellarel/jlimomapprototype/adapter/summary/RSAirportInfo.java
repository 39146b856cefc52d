/*
 * Builds one line of labeled flight details for an airport address, with 8 dp padding converted to
 * whole pixels.
 */
package com.sellarel.jlimomapprototype.adapter.summary;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.ws.obj.Ws_Address;

/**
 * The airline, flight and terminal of an airport address, the parts that are known.
 */
public class RSAirportInfo extends TextView {

    public RSAirportInfo(Context context) {
        super(context);
        int padding = (int) DisplayUtils.dp2pixel(context, 8);
        setPadding(padding, padding, padding, padding);
    }

    public void setAddr(Ws_Address address) {
        StringBuilder text = new StringBuilder();
        if (address != null) {
            append(text, getContext().getString(R.string.airline), address.getAirline());
            append(text, getContext().getString(R.string.flight), address.getFlight());
            append(text, getContext().getString(R.string.terminal), address.getTerminal());
        }
        // A null address sets empty text, clearing any earlier details.
        setText(text);
    }

    private static void append(StringBuilder text, String label, String value) {
        if (!TextUtils.isEmpty(value)) {
            // Fields after the first get a three-space separator. For example, with an empty
            // airline, flight 12 and terminal B, the text is the flight label and ": 12", then
            // three spaces, the terminal label and ": B".
            text.append(text.length() > 0 ? "   " : "").append(label).append(": ").append(value);
        }
    }
}
