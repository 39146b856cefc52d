package com.sellarel.api.obj.lsnetwork.v2;

/**
 * The constant names are lower_snake_case on purpose. parseStatus matches incoming strings against
 * these names exactly, so renaming a constant changes which input strings are accepted.
 */
public enum LsnBookingIntentStatus {
	/**
	 * Status of the booking intent has not been confirmed by using the /Confirm API
	 * All fields should be defined as they serve as the source of truth for the product requirements of the trip
	 */
	requires_pickup,
	requires_dropoff,
	/**
	 * Due to availability or other business requirements, the information that was sent has not been accepted either fully or partially
	 * and the product cannot currently be calculated. The Responder should estimate why the information is needed in the error message
	 * 
	 */
	requires_confirmation,
	/**
	 * Booking attempt has been canceled
	 */
	canceled,
	/**
	 * Booking attempt has been submitted and confirmed by the passenger and the trip has been created
	 */
	succeeded;
	
	
	
	/**
	 * Returns the constant whose name equals status exactly, with case significant. For example,
	 * "canceled" maps to canceled, but "Canceled", "cancelled" or null all return null.
	 */
	public static LsnBookingIntentStatus parseStatus(String status){
		if(null != status){
			for (LsnBookingIntentStatus bookingStatus: LsnBookingIntentStatus.values()) {
				if(bookingStatus.toString().equals(status)){
					return bookingStatus;
				}
			}
		}
		// Unknown input yields null rather than an exception, so callers must null-check the
		// result.
		return null;		
	}
	
	
}
