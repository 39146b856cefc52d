/*
 * One suggestion from a mobile address autocomplete. It holds the full address and the string to
 * display, the address split into parts (building number, street, city, state, zip), a place, a
 * remark, coordinates and an airport flag. Every field is read only through getters.
 */
package com.sellarel.ws.obj;

public class Ws_MobAddrAutocompleteItem {
	private String address;
	private String displayString;
	private String searchOptions;
	private String place;
	private String buildingNumber;
	private String street;
	private String city;
	private String state;
	private String zip;
	private String remark;
	private double lat;
	private double lon;
	private boolean isAirport;

	public String getAddress() {
		return address;
	}

	public String getDisplayString() {
		return displayString;
	}

	public String getSearchOptions() {
		return searchOptions;
	}

	public String getPlace() {
		return place;
	}

	public String getBuildingNumber() {
		return buildingNumber;
	}

	public String getStreet() {
		return street;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getZip() {
		return zip;
	}

	public String getRemark() {
		return remark;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	/**
	 * Named getIsAirport rather than isIsAirport, so bean introspection reports the property as
	 * isAirport.
	 */
	public boolean getIsAirport() {
		return isAirport;
	}
}
