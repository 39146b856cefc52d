package com.sellarel.jlimomapprototype.appdata.reservation;

/**
 * Which part of a reservation changed, as told to its listeners.
 */
public enum ReservationDataType {
    /**
     * Listeners match on these constants; their order means nothing here.
     */
    ADDRESSES_ANY,
    CAR_CLASS,
    COMMENT,
    COMPANION_COUNT,
    COUPON,
    DO_ADDR,
    DRIVER_PICTURE,
    LUGGAGE,
    MISC_CHRG,
    PASSENGER,
    PAYMENT,
    PCA_COUNT,
    PICKUPON,
    PU_ADDR,
    REQ_DTM,
    STOP_ADDR
}
