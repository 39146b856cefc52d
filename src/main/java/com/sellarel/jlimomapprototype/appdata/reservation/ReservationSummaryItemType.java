package com.sellarel.jlimomapprototype.appdata.reservation;

/**
 * The kinds of rows of the reservation summary; the id of each is its view type.
 */
public enum ReservationSummaryItemType {
    /**
     * The order of the constants is their view type ids (see getId).
     */
    PICKUP_ADDRESS,
    STOP_ADDRESS,
    STOP_DIVIDER,
    DROP_OFF_ADDRESS,
    DROP_OFF_BTH,
    DROP_OFF_BTH_HOURS,
    AIRPORT_INFO,
    AIRPORT_MEET_AND_GREET,
    TIME,
    PASSENGER_AND_LUGGAGE,
    RESERVATION_OPTIONS,
    MISC_CHARGE_OPTIONS,
    PAYMENT_OPTIONS,
    COUPON_CODE,
    COMMENT_FOR_DRIVER,
    MAP_IMAGE,
    DRIVER_INFO_FINAL,
    RATING_INFO,
    ADDRESS_BAR_VIEW_NEW_UI;

    /**
     * Number of row kinds, so ids run from 0 to getCount() - 1.
     */
    public static int getCount() {
        return values().length;
    }

    public int getId() {
        // The ordinal, so inserting or moving a constant changes every later view type id.
        return ordinal();
    }

    /**
     * Icon file of the row; none of the kinds has its own.
     */
    public String getIcon() {
        return null;
    }
}
