package com.sellarel.api.obj.lsnetwork.v2;

/**
 * Vehicle of a trip.
 */
public class LsnVehicle {
}
