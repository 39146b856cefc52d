package com.sellarel.api.obj.lsnetwork.v2;

/**
 * Scheduled time of a trip.
 */
public class LsnTripScheduledTime {
}
