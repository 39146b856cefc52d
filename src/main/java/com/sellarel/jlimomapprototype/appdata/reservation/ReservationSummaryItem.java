package com.sellarel.jlimomapprototype.appdata.reservation;

import com.sellarel.ws.obj.Ws_Address;

/**
 * One row of the reservation summary: its kind, the address it shows (address rows only) and how
 * it is drawn.
 */
public class ReservationSummaryItem {

    private final ReservationSummaryItemType type;
    private final Ws_Address address;
    private final boolean readOnly;
    private final boolean removeHorizontalDivider;

    /**
     * Every field is final; to change how a row is drawn, build a new item.
     */
    public ReservationSummaryItem(ReservationSummaryItemType type, Ws_Address address, boolean readOnly,
                                  boolean removeHorizontalDivider) {
        this.type = type;
        // Other kinds may pass null here, so getAddress callers must expect it.
        this.address = address;
        this.readOnly = readOnly;
        this.removeHorizontalDivider = removeHorizontalDivider;
    }

    public ReservationSummaryItemType getType() {
        return type;
    }

    public Ws_Address getAddress() {
        return address;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isRemoveHorizontalDivider() {
        return removeHorizontalDivider;
    }
}
