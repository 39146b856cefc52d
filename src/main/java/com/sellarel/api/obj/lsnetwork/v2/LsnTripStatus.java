package com.sellarel.api.obj.lsnetwork.v2;

/**
 * Status of a trip.
 */
public class LsnTripStatus {
}
