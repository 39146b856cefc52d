package com.sellarel.api.obj.lsnetwork.v2;

/**
 * Additional passengers of a trip.
 */
public class LsnTripAdditionalPassengers {
}
