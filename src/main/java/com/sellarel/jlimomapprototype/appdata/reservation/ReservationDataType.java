package com.sellarel.jlimomapprototype.appdata.reservation;

/**
 * Which part of a reservation changed, as told to its listeners.
 */
public enum ReservationDataType {
    CAR_CLASS,
    COMMENT,
    COMPANION_COUNT,
    COUPON,
    DRIVER_PICTURE,
    LUGGAGE,
    MISC_CHRG,
    PASSENGER,
    PAYMENT,
    PCA_COUNT,
    PICKUPON,
    REQ_DTM
}
