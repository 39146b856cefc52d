package com.sellarel.api.obj.lsnetwork.v2;

/**
 * Driver of a trip.
 */
public class LsnDriver {
}
