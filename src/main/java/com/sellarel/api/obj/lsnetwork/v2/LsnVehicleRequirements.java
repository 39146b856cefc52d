package com.sellarel.api.obj.lsnetwork.v2;

/**
 * Flags for which vehicle details are required. Each is a boxed Boolean, and null means the noted
 * default of false.
 */
public class LsnVehicleRequirements {
	
	// Optional. Defaults to false
	private Boolean  plate_number;
	
	// Optional. Defaults to false
	private Boolean  registration_expiration;
	
	
	
	
	// Optional. Defaults to false
	private Boolean  vin;
	
	// Optional. Defaults to false
	private Boolean  low_vehicle;
	
	
	// Optional. Defaults to false
	private Boolean  make;
	
	
	// Optional. Defaults to false
	private Boolean  model;
	
	
	// Optional. Defaults to false
	private Boolean  year;
	
	
	// Optional. Defaults to false
	private Boolean  color;
	
 
	
	
	// Optional. Defaults to 'forbidden' "forbidden", "allowed", "required"
	private String authorization_type;



	/**
	 * Returns null, not false, when the flag was never set; unboxing it directly throws
	 * NullPointerException.
	 */
	public Boolean getPlate_number() {
		return plate_number;
	}



	public void setPlate_number(Boolean plate_number) {
		this.plate_number = plate_number;
	}



	public Boolean getRegistration_expiration() {
		return registration_expiration;
	}



	public void setRegistration_expiration(Boolean registration_expiration) {
		this.registration_expiration = registration_expiration;
	}



	public Boolean getVin() {
		return vin;
	}



	public void setVin(Boolean vin) {
		this.vin = vin;
	}



	/**
	 * A requirement flag for a low vehicle, with the same null-as-false rule as the other flags.
	 */
	public Boolean getLow_vehicle() {
		return low_vehicle;
	}



	public void setLow_vehicle(Boolean low_vehicle) {
		this.low_vehicle = low_vehicle;
	}



	public Boolean getMake() {
		return make;
	}



	public void setMake(Boolean make) {
		this.make = make;
	}



	public Boolean getModel() {
		return model;
	}



	public void setModel(Boolean model) {
		this.model = model;
	}



	public Boolean getYear() {
		return year;
	}



	public void setYear(Boolean year) {
		this.year = year;
	}



	public Boolean getColor() {
		return color;
	}



	public void setColor(Boolean color) {
		this.color = color;
	}



	public String getAuthorization_type() {
		return authorization_type;
	}



	public void setAuthorization_type(String authorization_type) {
		this.authorization_type = authorization_type;
	}
	
	
	

}
