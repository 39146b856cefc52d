/*
 * Describes one trip address or stop for the passenger link: its sequence and type, street, city,
 * state and postal parts, airport details, coordinates and display text. It is a plain mutable
 * bean whose setters store values as given and whose getters return them, so every field is null
 * until set and nothing is validated or derived.
 */
package com.sellarel.jlimoapi.passengerlink.obj;

public class AddressInfoPLink {
	
	
	
	/**
	 * A boxed Integer that is null unless set; nothing here checks order or uniqueness among
	 * stops.
	 */
	private Integer stopSeq;
	private String addrType;
	private String addrCd;
	private String streetNum;
	private String streetNme;
	private String cityNme;
	private String stateCd;
	private String postalCd;
	
	/**
	 * The cross-street and airport fields are independent of the street fields, and nothing here
	 * requires either group.
	 */
	private String crossStreetTxt;
	private String airline;
	private String airport;
	private String flightNum;
	/**
	 * Has three states: null, true or false. Unboxing the getter's result into a boolean throws
	 * NullPointerException when it was never set.
	 */
	private Boolean pickupInsideAp;
	
	/**
	 * Coordinates are kept as text with no parsing or range check, so callers must convert them
	 * before doing any arithmetic.
	 */
	private String longitude;
	private String latitude;
	  
	private String pickUpOnTxt;
	private String remarksTxt;
	/**
	 * The display lines are set separately, so changing the street or city fields does not refresh
	 * them.
	 */
	private String firstDispLine;
	private String secondDispLine;

	

	
	public Integer getStopSeq() {
		return stopSeq;
	}

	public void setStopSeq(Integer stopSeq) {
		this.stopSeq = stopSeq;
	}

	public String getAddrType() {
		return addrType;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public String getAddrCd() {
		return addrCd;
	}

	public void setAddrCd(String addrCd) {
		this.addrCd = addrCd;
	}

	public String getStreetNum() {
		return streetNum;
	}

	public void setStreetNum(String streetNum) {
		this.streetNum = streetNum;
	}

	public String getStreetNme() {
		return streetNme;
	}

	public void setStreetNme(String streetNme) {
		this.streetNme = streetNme;
	}

	public String getCityNme() {
		return cityNme;
	}

	public void setCityNme(String cityNme) {
		this.cityNme = cityNme;
	}

	public String getStateCd() {
		return stateCd;
	}

	public void setStateCd(String stateCd) {
		this.stateCd = stateCd;
	}

	public String getPostalCd() {
		return postalCd;
	}

	public void setPostalCd(String postalCd) {
		this.postalCd = postalCd;
	}

	public String getCrossStreetTxt() {
		return crossStreetTxt;
	}

	public void setCrossStreetTxt(String crossStreetTxt) {
		this.crossStreetTxt = crossStreetTxt;
	}

	public String getAirline() {
		return airline;
	}

	public void setAirline(String airline) {
		this.airline = airline;
	}

	public String getAirport() {
		return airport;
	}

	public void setAirport(String airport) {
		this.airport = airport;
	}

	public String getFlightNum() {
		return flightNum;
	}

	public void setFlightNum(String flightNum) {
		this.flightNum = flightNum;
	}

	public Boolean getPickupInsideAp() {
		return pickupInsideAp;
	}

	public void setPickupInsideAp(Boolean pickupInsideAp) {
		this.pickupInsideAp = pickupInsideAp;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getPickUpOnTxt() {
		return pickUpOnTxt;
	}

	public void setPickUpOnTxt(String pickUpOnTxt) {
		this.pickUpOnTxt = pickUpOnTxt;
	}

	public String getRemarksTxt() {
		return remarksTxt;
	}

	public void setRemarksTxt(String remarksTxt) {
		this.remarksTxt = remarksTxt;
	}

	public String getFirstDispLine() {
		return firstDispLine;
	}

	public void setFirstDispLine(String firstDispLine) {
		this.firstDispLine = firstDispLine;
	}

	public String getSecondDispLine() {
		return secondDispLine;
	}

	public void setSecondDispLine(String secondDispLine) {
		this.secondDispLine = secondDispLine;
	}


	
}
