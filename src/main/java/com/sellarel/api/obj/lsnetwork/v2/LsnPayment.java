package com.sellarel.api.obj.lsnetwork.v2;

/**
 * Payment of a trip.
 */
public class LsnPayment {
}
