package com.sellarel.api.obj.lsnetwork.v2;

/**
 * RideHealth trip requirements.
 */
public class LsnRideHealthTripRequirements {
}
