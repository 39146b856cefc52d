package com.sellarel.api.obj.lsnetwork.v2;

import java.util.List;

/**
 * Trip record. trip_id is the matching key, so it must stay stable across updates to the same
 * trip.
 */
public class LsnTrip {
	
	// Required:   The transaction id sent with the Booking Request during booking intent process. This ID is referenced directly to the trip event history in our system.
	// Primary key for matching.
    private String  trip_id; 
    
    // Optional.  Only if sent in booking intent request  
    private String  reference_trip_id; 

    // Required.    A human-readable identifier used by callers to identify the Partner's trip 
    private String confirmation_number;
    
	// -----------------------------  Application  ----------------------
	//only name and version_id
	private LsnTransportationProvider transportation_provider;

	
    //Required: ID follows format: product type (UBR | UXX | UPL | UCS) _ tier id _ product id
    private String car_class_id; 
    //Required: Things to know about this class that makes it unique to other classes. Ex: This class is handicap accessible.
    private String car_class_description;
    
    // Required. Scheduled pick-up date-time.
    private LsnTripScheduledTime scheduled_time; 

    // Required
    private LsnPassenger passenger; //    passenger to be picked up in the trip, with address and contact information, passenger required fields apply here.
    // Optional. Additional passengers  
    private LsnTripAdditionalPassengers additional_passengers; // A list of people in addition to the passenger.
   //order of fields:  pickup, dropoff, then stops.  else no address updates in the API.
   //Required:
    private LsnAddress pick_up; 
    // Optional
    private LsnAddress drop_off;  	
    // list of stops between pickup and dropoff, in order.
    private List<LsnAddress> stops; 
    
    // Required.
    private LsnPayment payment;
    /**
     * Trip fare object, separate from the booking intent's fare, which is given in minor units.
     */
    private LsnFare fare;
    
    
    //mileage distance estimates 
    private LsnTripMileage mileage;
    
    // Optional.  one or two sentences 
    private String note_for_dispatcher;  // Supplies details or requests that may allow the fleet to dispatch the car the person accordingly. 
    
    // Optional.
    private String note_for_driver; // Specify to the driver any details such as stop requests, luggage, or any additional information that may be needed to get the person seated and starting their journey.
    
    // Driver , vehicle, and api awaited data... Driver Update API call updates the trip virtually.
    // some or more of these fields are not available if status is requires assignment. 
    
	// Optional. Required after the PATCH Update, to Dispatched OR (Driver SHOULD send current_location along with any of the status change requests
    private LsnDriver driver;
    
   // Optional. Required after the PATCH Update, to Dispatched OR Driver SHOULD send current_location along with any of the status change requests
    private LsnVehicle vehicle;
    
    // Optional.
    private LsnTimeLocation vehicle_location;
    // The current status of the trip see Trip Lifecycle spec
    
    private LsnTripStatus status;
    
    // Optional.
    private LsnTripBooker booker;
    
    //Trip requirements that must be fulfilled in order for the trip to be dispatched
    private LsnTripRequirements requirements;
    
    
    //Multi-leg objects for reservations at hotels and vacation rentals
    private LsnTripRides rides;
    
    
    //Trip currency
    private String currency_code;
    
    
	/**
	 * Returns null if the trip id was never set, even though it is required.
	 */
	public String getTrip_id() {
		return trip_id;
	}
	public void setTrip_id(String trip_id) {
		this.trip_id = trip_id;
	}
	public String getReference_trip_id() {
		return reference_trip_id;
	}
	public void setReference_trip_id(String reference_trip_id) {
		this.reference_trip_id = reference_trip_id;
	}
	public String getConfirmation_number() {
		return confirmation_number;
	}
	public void setConfirmation_number(String confirmation_number) {
		this.confirmation_number = confirmation_number;
	}
	public LsnTransportationProvider getTransportation_provider() {
		return transportation_provider;
	}
	public void setTransportation_provider(LsnTransportationProvider transportation_provider) {
		this.transportation_provider = transportation_provider;
	}
	public String getCar_class_id() {
		return car_class_id;
	}
	public void setCar_class_id(String car_class_id) {
		this.car_class_id = car_class_id;
	}
	public String getCar_class_description() {
		return car_class_description;
	}
	public void setCar_class_description(String car_class_description) {
		this.car_class_description = car_class_description;
	}
	public LsnTripScheduledTime getScheduled_time() {
		return scheduled_time;
	}
	public void setScheduled_time(LsnTripScheduledTime scheduled_time) {
		this.scheduled_time = scheduled_time;
	}
	public LsnPassenger getPassenger() {
		return passenger;
	}
	public void setPassenger(LsnPassenger passenger) {
		this.passenger = passenger;
	}
	public LsnTripAdditionalPassengers getAdditional_passengers() {
		return additional_passengers;
	}
	public void setAdditional_passengers(LsnTripAdditionalPassengers additional_passengers) {
		this.additional_passengers = additional_passengers;
	}
	public LsnAddress getPick_up() {
		return pick_up;
	}
	/**
	 * pick_up is required, but null is accepted here; validation happens elsewhere and reports
	 * ADDRESS_REQUIRED or PICKUP_GPS_REQUIRED.
	 */
	public void setPick_up(LsnAddress lsnAddress) {
		this.pick_up = lsnAddress;
	}
	public LsnAddress getDrop_off() {
		return drop_off;
	}
	public void setDrop_off(LsnAddress drop_off) {
		this.drop_off = drop_off;
	}
	/**
	 * Returns the stored list itself. Its order is the visiting order between pickup and drop-off,
	 * so reordering it changes the route.
	 */
	public List<LsnAddress> getStops() {
		return stops;
	}
	/**
	 * Keeps the caller's list reference. Null and an empty list both mean there are no stops.
	 */
	public void setStops(List<LsnAddress> stops) {
		this.stops = stops;
	}
	public LsnPayment getPayment() {
		return payment;
	}
	public void setPayment(LsnPayment payment) {
		this.payment = payment;
	}
	public LsnFare getFare() {
		return fare;
	}
	public void setFare(LsnFare fare) {
		this.fare = fare;
	}
	public LsnTripMileage getMileage() {
		return mileage;
	}
	public void setMileage(LsnTripMileage mileage) {
		this.mileage = mileage;
	}
	public String getNote_for_dispatcher() {
		return note_for_dispatcher;
	}
	public void setNote_for_dispatcher(String note_for_dispatcher) {
		this.note_for_dispatcher = note_for_dispatcher;
	}
	public String getNote_for_driver() {
		return note_for_driver;
	}
	public void setNote_for_driver(String note_for_driver) {
		this.note_for_driver = note_for_driver;
	}
	public LsnDriver getDriver() {
		return driver;
	}
	/**
	 * Often null before the trip is dispatched; callers must check before use.
	 */
	public void setDriver(LsnDriver lsnDriver) {
		this.driver = lsnDriver;
	}
	public LsnVehicle getVehicle() {
		return vehicle;
	}
	public void setVehicle(LsnVehicle vehicle) {
		this.vehicle = vehicle;
	}
	public LsnTimeLocation getVehicle_location() {
		return vehicle_location;
	}
	public void setVehicle_location(LsnTimeLocation vehicle_location) {
		this.vehicle_location = vehicle_location;
	}
	/**
	 * Null when no status has been set.
	 */
	public LsnTripStatus getStatus() {
		return status;
	}
	/**
	 * Typed as LsnTripStatus, unlike the booking intent, which stores its status as a String.
	 */
	public void setStatus(LsnTripStatus status) {
		this.status = status;
	}
	public LsnTripBooker getBooker() {
		return booker;
	}
	public void setBooker(LsnTripBooker booker) {
		this.booker = booker;
	}
	public LsnTripRequirements getRequirements() {
		return requirements;
	}
	public void setRequirements(LsnTripRequirements requirements) {
		this.requirements = requirements;
	}
	public LsnTripRides getRides() {
		return rides;
	}
	public void setRides(LsnTripRides rides) {
		this.rides = rides;
	}
	/**
	 * A free String, separate from the booking intent's currency field.
	 */
	public String getCurrency_code() {
		return currency_code;
	}
	public void setCurrency_code(String currency_code) {
		this.currency_code = currency_code;
	}
    

}
