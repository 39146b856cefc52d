/*
 * Holds optional partner-specific trip requirements, with one slot for ride health and one for
 * mta; either or both may be null.
 */
package com.sellarel.api.obj.lsnetwork.v2;

//Additional requirement specific to a partner.


public class LsnCustomTripRequirements {
	
	private LsnRideHealthTripRequirements ride_health;
	private LsnMtaTripRequirements mta;
	
	public LsnRideHealthTripRequirements getRide_health() {
		return ride_health;
	}
	public void setRide_health(LsnRideHealthTripRequirements ride_health) {
		this.ride_health = ride_health;
	}
	public LsnMtaTripRequirements getMta() {
		return mta;
	}
	public void setMta(LsnMtaTripRequirements mta) {
		this.mta = mta;
	}
	

}
