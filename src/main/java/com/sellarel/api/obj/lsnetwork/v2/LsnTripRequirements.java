package com.sellarel.api.obj.lsnetwork.v2;

/**
 * Requirements that gate dispatch. Every part is optional; null means the requirement is not
 * stated.
 */
public class LsnTripRequirements {
	
	
	private LsnCustomTripRequirements custom;
	
	// Requirements: see allowed value list
    private String[] account; // All fields must be in account or the requires_confirmation error code should be responded
    
    
	// Whether or not the trip requires a congestion fee
    private Boolean congestion_fee_exempt;
    
    // Allowed values are 4455, ridehailing
    private String product_type; 
    
    
    
    // Onboarding type: street_hail : choose the ride given dispatch_free dispatched
    private String fleet_onboarding_type;
    
    
    
    //If the passenger must hail a street hail livery in order to be picked up.
    private String street_hail_livery_type;

    
    /**
     * A null driver, vehicle or passenger block means none of that block's flags apply.
     */
    private LsnDriverRequirements driver;

    private LsnVehicleRequirements vehicle;
    
    private LsnPassengerRequirements passenger;
    
    // Require that said fleet is TLC verified
    private Boolean fleet_tlc_verified;

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public String[] getAccount() {
		return account;
	}

	public void setAccount(String[] account) {
		this.account = account;
	}

	public Boolean getCongestion_fee_exempt() {
		return congestion_fee_exempt;
	}

	public void setCongestion_fee_exempt(Boolean congestion_fee_exempt) {
		this.congestion_fee_exempt = congestion_fee_exempt;
	}

	public String getProduct_type() {
		return product_type;
	}

	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

	public String getFleet_onboarding_type() {
		return fleet_onboarding_type;
	}

	public void setFleet_onboarding_type(String fleet_onboarding_type) {
		this.fleet_onboarding_type = fleet_onboarding_type;
	}

	public String getStreet_hail_livery_type() {
		return street_hail_livery_type;
	}

	public void setStreet_hail_livery_type(String street_hail_livery_type) {
		this.street_hail_livery_type = street_hail_livery_type;
	}

	public LsnDriverRequirements getDriver() {
		return driver;
	}

	public void setDriver(LsnDriverRequirements driver) {
		this.driver = driver;
	}

	public LsnVehicleRequirements getVehicle() {
		return vehicle;
	}

	public void setVehicle(LsnVehicleRequirements vehicle) {
		this.vehicle = vehicle;
	}

	public LsnPassengerRequirements getPassenger() {
		return passenger;
	}

	public void setPassenger(LsnPassengerRequirements passenger) {
		this.passenger = passenger;
	}

	/**
	 * Boxed Boolean, so it may be null; unboxing null throws NullPointerException.
	 */
	public Boolean getFleet_tlc_verified() {
		return fleet_tlc_verified;
	}

	public void setFleet_tlc_verified(Boolean fleet_tlc_verified) {
		this.fleet_tlc_verified = fleet_tlc_verified;
	}

	public LsnCustomTripRequirements getCustom() {
		return custom;
	}

	public void setCustom(LsnCustomTripRequirements custom) {
		this.custom = custom;
	}


}
