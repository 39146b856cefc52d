/*
 * Groups the passenger and the scheduled pickup time sent when a booking intent is confirmed; the
 * two fields are independent and start null.
 */
package com.sellarel.api.obj.lsnetwork.v2;

public class LsnBookingIntentConfirm {

    private LsnPassenger passenger;// Required if trip not prepaid
	/**
	 * No requirement is noted for the pickup time, so it stays null unless set.
	 */
	private LsnScheduledTime scheduled_pickup_time;

	public LsnPassenger getPassenger() {
		return passenger;
	}

	public void setPassenger(LsnPassenger passenger) {
		this.passenger = passenger;
	}

	public LsnScheduledTime getScheduled_pickup_time() {
		return scheduled_pickup_time;
	}

	public void setScheduled_pickup_time(LsnScheduledTime scheduled_pickup_time) {
		this.scheduled_pickup_time = scheduled_pickup_time;
	}
	  
 
}
