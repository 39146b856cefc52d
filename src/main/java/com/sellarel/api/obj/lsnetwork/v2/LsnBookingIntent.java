package com.sellarel.api.obj.lsnetwork.v2;

/**
 * Booking intent state. Every field is optional and may be null; status is a free String rather
 * than LsnBookingIntentStatus.
 */
public class LsnBookingIntent {
    private String  id; // Optional
    
	// Optional:   The current status of the intent. 
    // requires_pickup,  requires_dropoff,  requires_confirmation , canceled,   succeeded 
    private String status; 
    
 
	// Optional:  Defines the reason for the cancelation of the booking intent
    private String cancellation_reason; // Optional
    
 
	// Optional: Estimated fare in cents / minor units (e.g. if fare is $10 USD, define 1000 )
    // When in status "requires_confirmation" and "succeeded" status, should be the same as the fare in the trip contract.
    private Double fare; 
    
    
	// Optional
    private String confirmation_number;
     
    
    
	// Optional: ISO Currency used for trip fare, all supported countries should accept USD
    private String currency;
    
 
    
	// Optional:  The LSN supplied URL that serves as the main entry point for passenger services. or Booking App 
    private String passenger_link_url; //Optional
    
    // Trip handoff information. Allows the passenger and driver to link the trip to a transport service agent. 
    private LsnPassengerHandoff passenger_handoff; //Optional
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStatus() {
		return status;
	}
	/**
	 * No check is made that the value is one of the listed statuses. Use
	 * LsnBookingIntentStatus.parseStatus to map it, which yields null for anything unknown.
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCancellation_reason() {
		return cancellation_reason;
	}
	public void setCancellation_reason(String cancellation_reason) {
		this.cancellation_reason = cancellation_reason;
	}
	/**
	 * Boxed Double, so null means no estimate. Unboxing a null value into a double throws
	 * NullPointerException.
	 */
	public Double getFare() {
		return fare;
	}
	/**
	 * The value is a count of minor units, not major units. For example, 25.50 USD is stored as
	 * 2550.0, not 25.5.
	 */
	public void setFare(Double d) {
		this.fare = d;
	}
	public String getConfirmation_number() {
		return confirmation_number;
	}
	public void setConfirmation_number(String confirmation_number) {
		this.confirmation_number = confirmation_number;
	}
	public String getCurrency() {
		return currency;
	}
	/**
	 * Stored as given, with no check against ISO currency codes.
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public String getPassenger_link_url() {
		return passenger_link_url;
	}
	public void setPassenger_link_url(String passenger_link_url) {
		this.passenger_link_url = passenger_link_url;
	}
	public LsnPassengerHandoff getPassenger_handoff() {
		return passenger_handoff;
	}
	public void setPassenger_handoff(LsnPassengerHandoff passenger_handoff) {
		this.passenger_handoff = passenger_handoff;
	}
 
}
