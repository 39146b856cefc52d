package com.sellarel.api.obj.lsnetwork.v2;

/**
 * Fare of a trip.
 */
public class LsnFare {
}
