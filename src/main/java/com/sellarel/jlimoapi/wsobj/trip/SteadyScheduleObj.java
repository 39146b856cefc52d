package com.sellarel.jlimoapi.wsobj.trip;

import java.io.Serializable;

/**
 * Steady schedule of a trip.
 */
public class SteadyScheduleObj implements Serializable {
    /**
     * Keep this value fixed so earlier serialized schedules still deserialize.
     */
    private static final long serialVersionUID = 1L;
}
