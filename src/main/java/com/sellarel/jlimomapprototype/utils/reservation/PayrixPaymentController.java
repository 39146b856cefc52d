package com.sellarel.jlimomapprototype.utils.reservation;

import com.sellarel.jlimomapprototype.fragment.payrixgateway.model.PayricAdditionalSecurityObj;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;

/**
 * Sends the rider to the Payrix card form when a saved card must be entered again.
 */
public class PayrixPaymentController {

    /**
     * With no fragment nothing is shown and the request is dropped.
     */
    public void triggerPayrixPaymentView(IReservationMapFragment fragment, PayricAdditionalSecurityObj obj) {
        if (fragment != null) {
            fragment.launchPayrixPaymentView(obj);
        }
    }
}
