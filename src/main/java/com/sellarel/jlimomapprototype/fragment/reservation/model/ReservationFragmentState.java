package com.sellarel.jlimomapprototype.fragment.reservation.model;

/**
 * What the map screen is doing with its reservation.
 */
public enum ReservationFragmentState {
    /**
     * The only state this enum defines.
     */
    NEW_JOB
}
