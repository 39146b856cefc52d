package com.sellarel.jlimomapprototype.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.sellarel.jlimomapprototype.R;

/**
 * Asked when no driver has been found for a while: keep waiting, or cancel the ride. Only the
 * choice to cancel reaches the callback.
 */
public class CancelTimeOutReservationDialog {

    private final Context context;
    private AlertDialog dialog;

    public CancelTimeOutReservationDialog(Context context) {
        this.context = context;
    }

    public CancelTimeOutReservationDialog show(final Callback callback) {
        // There is no cancel listener, so Back and Keep waiting both close the dialog without a
        // call.
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.still_looking_title)
                .setMessage(R.string.still_looking_question)
                .setPositiveButton(R.string.keep_waiting, null)
                .setNegativeButton(R.string.cancel_ride_title, (d, which) -> callback.onCancelReservation(true))
                .show();
        return this;
    }

    /**
     * This is false before show() is called.
     */
    public boolean isVisible() {
        return dialog != null && dialog.isShowing();
    }

    public interface Callback {
        void onCancelReservation(boolean cancelReservationResponse);
    }
}
