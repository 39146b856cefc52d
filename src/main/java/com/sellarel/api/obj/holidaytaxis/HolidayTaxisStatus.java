package com.sellarel.api.obj.holidaytaxis;

/**
 * Trip progress states, listed in order; COMPLETED and NO_SHOW are the two ways a trip ends.
 */
public enum HolidayTaxisStatus {

    /**
     * Before Pickup
     */
    BEFORE_PICKUP,

    /**
     * Waiting for customer
     */
    WAITING_FOR_CUSTOMER,

    /**
     * After pickup
     */
    AFTER_PICKUP,

    /**
     * Completed
     */
    COMPLETED,

    /**
     * No Show
     */
    NO_SHOW;


}
