package com.sellarel.jlimoapi.wsobj.trip;

import java.io.Serializable;

/**
 * Ids of a trip.
 */
public class TripIdObj implements Serializable {
    /**
     * Serialized ids depend on this staying 1L.
     */
    private static final long serialVersionUID = 1L;
}
