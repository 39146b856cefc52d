package com.sellarel.api.obj.lsnetwork.v2;

/**
 * Mileage of a trip.
 */
public class LsnTripMileage {
}
