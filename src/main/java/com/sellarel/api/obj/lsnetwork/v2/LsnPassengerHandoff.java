package com.sellarel.api.obj.lsnetwork.v2;

/**
 * Passenger handoff of a booking intent.
 */
public class LsnPassengerHandoff {
}
