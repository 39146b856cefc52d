package com.sellarel.api.obj.geo;

/**
 * A place found by the geocoder or the places search; type is the map feature kind, e.g. "aeroway",
 * and details tells whether its details are still to be fetched.
 */
public class Address {
	private String addressString;
	/**
	 * May be null. No constructor or setter here assigns any field.
	 */
	private LatLng coord;
	private String building;
	private String street;
	private String town;
	private String county;
	private String state;
	private String stateCd;
	private String zip;
	private String country;
	private String countryCd;
	/**
	 * Null for places other than airports unless something fills it.
	 */
	private String airportCd;
	private String nameOfPlace;
	private String osmPlaceId;
	private String type;
	/**
	 * Boxed, so null is a third state besides true and false. Unboxing it into a boolean throws a
	 * NullPointerException.
	 */
	private Boolean details;

	public String getAddressString() {
		return addressString;
	}

	public LatLng getCoord() {
		return coord;
	}

	public String getBuilding() {
		return building;
	}

	public String getStreet() {
		return street;
	}

	public String getTown() {
		return town;
	}

	public String getCounty() {
		return county;
	}

	public String getState() {
		return state;
	}

	public String getStateCd() {
		return stateCd;
	}

	public String getZip() {
		return zip;
	}

	public String getCountry() {
		return country;
	}

	public String getCountryCd() {
		return countryCd;
	}

	public String getAirportCd() {
		return airportCd;
	}

	public String getNameOfPlace() {
		return nameOfPlace;
	}

	public String getOsmPlaceId() {
		return osmPlaceId;
	}

	public String getType() {
		return type;
	}

	public Boolean getDetails() {
		return details;
	}
}
