package com.sellarel.api.obj.lsnetwork.v2;

/**
 * A location at a point in time; LsnVehicleLocation adds the ETA.
 */
public class LsnTimeLocation {
}
