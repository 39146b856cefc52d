package com.sellarel.api.obj.lsnetwork.v2;

/**
 * Trip changes of a booking intent update.
 */
public class LsnTripUpdate {
}
