package com.sellarel.api.obj.lsnetwork.v2;

/**
 * Adds an ETA to LsnTimeLocation. Null means no estimate was supplied.
 */
public class LsnVehicleLocation extends LsnTimeLocation {
    // Optional:  Estimated time remaining before trips arrival to destination
	private Integer eta_minutes; 
	
	
	
	/**
	 * Whole minutes only, so an ETA under one minute reads as 0 or is left null.
	 */
	public Integer getEta_minutes() {
		return eta_minutes;
	}

	public void setEta_minutes(Integer eta_minutes) {
		this.eta_minutes = eta_minutes;
	}
	
	
    
}
