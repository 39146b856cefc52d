/*
 * Holds mta-specific trip requirements: fare type and amount, service level, head counts and
 * special needs. Every field is a boxed type or an array, so any of them may be null when not
 * sent. No setter checks ranges or signs.
 */
package com.sellarel.api.obj.lsnetwork.v2;

public class LsnMtaTripRequirements {
	private String fare_type;
	private Double fare_amount;
	private String service_level;
	/**
	 * The counts are Integer, so null means the count was not given, which is different from an
	 * explicit zero.
	 */
	private Integer  personal_care_assistant_count;
	private Integer companion_count;
	private Integer am_seat_count;
	private Integer wc_seat_count;
	/**
	 * The array is stored and returned by reference, so changes the caller makes after setting it
	 * show through the getter.
	 */
	private String[] special_needs;
	
	public String getFare_type() {
		return fare_type;
	}
	public void setFare_type(String fare_type) {
		this.fare_type = fare_type;
	}
	public Double getFare_amount() {
		return fare_amount;
	}
	public void setFare_amount(Double fare_amount) {
		this.fare_amount = fare_amount;
	}
	public String getService_level() {
		return service_level;
	}
	public void setService_level(String service_level) {
		this.service_level = service_level;
	}
	public Integer getPersonal_care_assistant_count() {
		return personal_care_assistant_count;
	}
	public void setPersonal_care_assistant_count(Integer personal_care_assistant_count) {
		this.personal_care_assistant_count = personal_care_assistant_count;
	}
	
	
	public Integer getCompanion_count() {
		return companion_count;
	}
	public void setCompanion_count(Integer companion_count) {
		this.companion_count = companion_count;
	}
	public Integer getAm_seat_count() {
		return am_seat_count;
	}
	public void setAm_seat_count(Integer am_seat_count) {
		this.am_seat_count = am_seat_count;
	}
	public Integer getWc_seat_count() {
		return wc_seat_count;
	}
	public void setWc_seat_count(Integer wc_seat_count) {
		this.wc_seat_count = wc_seat_count;
	}
	public String[] getSpecial_needs() {
		return special_needs;
	}
	public void setSpecial_needs(String[] special_needs) {
		this.special_needs = special_needs;
	}

}
