/*
 * Wraps one trip update object for a booking intent update request, null until set.
 */
package com.sellarel.api.obj.lsnetwork.v2;

public class LsnBookingIntentUpdate {

    private LsnTripUpdate trip_update;

	public LsnTripUpdate getTrip_update() {
		return trip_update;
	}

	public void setTrip_update(LsnTripUpdate trip_update) {
		this.trip_update = trip_update;
	}
 

}
