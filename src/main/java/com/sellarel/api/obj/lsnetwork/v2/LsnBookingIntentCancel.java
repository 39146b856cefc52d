/*
 * Carries the cancellation reason for a booking intent cancel request in one mutable field.
 */
package com.sellarel.api.obj.lsnetwork.v2;

public class LsnBookingIntentCancel { 
	// Required  
	private String cancellation_reason;

	public String getCancellation_reason() {
		return cancellation_reason;
	}

	public void setCancellation_reason(String cancellation_reason) {
		this.cancellation_reason = cancellation_reason;
	}

}
