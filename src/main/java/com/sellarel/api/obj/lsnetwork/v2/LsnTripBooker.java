package com.sellarel.api.obj.lsnetwork.v2;

/**
 * Booker of a trip.
 */
public class LsnTripBooker {
}
