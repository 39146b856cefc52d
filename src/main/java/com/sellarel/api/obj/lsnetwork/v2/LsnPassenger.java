package com.sellarel.api.obj.lsnetwork.v2;

/**
 * Passenger of a trip.
 */
public class LsnPassenger {
}
