package com.sellarel.jlimomapprototype.view;

import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSummaryItemType;

/**
 * A view that shows and changes one option of the reservation; it tells which one.
 */
public interface IReservationOptionChangeView {
    /**
     * Lets one handler serve several option views and tell them apart.
     */
    ReservationSummaryItemType getReservationType();
}
