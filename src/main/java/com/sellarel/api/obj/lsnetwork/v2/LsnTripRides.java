package com.sellarel.api.obj.lsnetwork.v2;

/**
 * Rides of a trip.
 */
public class LsnTripRides {
}
