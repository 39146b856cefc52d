package com.sellarel.api.obj.lsnetwork.v2;

/**
 * Transportation provider of a trip.
 */
public class LsnTransportationProvider {
}
