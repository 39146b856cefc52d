/*
 * Holds one job address both as free text and as parts (building, street, city, state, zip,
 * coordinates, airport details), and builds text from the parts. genAddress and getBuildingStreet
 * both go through join and append, which trim each part and drop null or blank ones.
 * prepareAddress fills a missing text from the parts, keeps the first text as origAddress and
 * refreshes the cached short form that genAddressLight computes. No setter clears that cache, so
 * after changing the parts or the airport a caller must run prepareLightAddress or prepareAddress
 * again, or getLightAddress keeps returning the old short form.
 */
package com.sellarel.ws.obj;

/**
 * One address of a job (pick-up, stop or drop-off); also the result of VerifyAddress.
 */
public class Ws_Address extends Ws_Base {
	private String compId;
	private String address;
	private String origAddress;
	private String lightAddress;
	private String displayString;
	private String nameOfPlace;
	private String building;
	private String street;
	private String city;
	private String apTown;
	private String county;
	private String state;
	private String zip;
	private String country;
	private double lat;
	private double lon;
	private String remark;
	private String areaCode;
	private String zoneId;
	private String airport;
	private String airline;
	private String airlineCd;
	private String flight;
	private String terminal;
	private Boolean inside;
	private boolean noInsidePickup;
	private boolean precise;
	private boolean asDirected;
	private boolean bthAddress;
	private int hours;

	public Ws_Address() {
	}

	public Ws_Address(boolean asDirected) {
		this.asDirected = asDirected;
	}

	/**
	 * Builds the text from the parts at once: building "12", street "Elm St", city "Town", state
	 * "ST" and zip "12345" give "12 Elm St, Town, ST 12345".
	 */
	public Ws_Address(double lat, double lon, String building, String street, String city, String state, String zip) {
		this.lat = lat;
		this.lon = lon;
		this.building = building;
		this.street = street;
		this.city = city;
		this.state = state;
		this.zip = zip;
		this.address = genAddress();
	}

	/**
	 * The address as one line for the geocoder: "building street, city, state zip", or the
	 * address text when it has no parts.
	 */
	public String genAddress() {
		StringBuilder sb = new StringBuilder();
		append(sb, getBuildingStreet(), ", ");
		append(sb, city, ", ");
		// State and zip are first joined by a space into one part, so a missing zip leaves only
		// the state after the last comma, and a missing state leaves only the zip.
		append(sb, join(state, zip, " "), ", ");
		// With every part blank, the stored text comes back, which may itself be null or blank.
		return sb.length() > 0 ? sb.toString() : address;
	}

	/**
	 * Splits a street that still holds its number, "12 Main St", into building "12" and street
	 * "Main St".
	 */
	public void parseAddress() {
		if (street == null) {
			return;
		}
		String s = street.trim();
		int i = s.indexOf(' ');
		// Splits only when the trimmed street starts with a digit and has a space after its first
		// character: "  12 Elm St " gives building "12" and street "Elm St". "Elm St" or "12" stay
		// as they were, untrimmed, and an existing building is overwritten when the split happens.
		if (i > 0 && Character.isDigit(s.charAt(0))) {
			building = s.substring(0, i);
			street = s.substring(i + 1).trim();
		}
	}

	/**
	 * Fills the address text from the parts when it is missing, keeps the first text as the
	 * original one, and renews the short form.
	 */
	public void prepareAddress() {
		// Blank text counts as missing; if the parts are blank too, genAddress hands the blank
		// text back and it stays.
		if (address == null || address.trim().isEmpty()) {
			address = genAddress();
		}
		// Set only by the first call that finds it null, so later changes to the text do not move
		// the original.
		if (origAddress == null) {
			origAddress = address;
		}
		prepareLightAddress();
	}

	/**
	 * The short form shown in lists: the airport code for an airport, else building and street,
	 * else the address text.
	 */
	public String genAddressLight() {
		// An airport code that is not blank wins over building and street, and it is returned
		// untrimmed.
		String s = isAirport() ? airport : getBuildingStreet();
		// Falls back to the full text, so an address with only a city set shows its text, not the
		// city; the result can be null.
		return s != null ? s : address;
	}

	public void prepareLightAddress() {
		lightAddress = genAddressLight();
	}

	public String getLightAddress() {
		// Filled on the first read; a null result is computed again on every read.
		if (lightAddress == null) {
			prepareLightAddress();
		}
		return lightAddress;
	}

	public String getBuildingStreet() {
		return join(building, street, " ");
	}

	public String getBuildingStreetAddress() {
		return getBuildingStreet();
	}

	/**
	 * Street before number, as addresses are written outside the US.
	 */
	public String getOutsideUSAddress() {
		return join(street, building, " ");
	}

	/**
	 * Returns null rather than an empty string when both parts are blank, which lets genAddress
	 * and genAddressLight treat the pair as absent and fall back.
	 */
	private static String join(String a, String b, String sep) {
		StringBuilder sb = new StringBuilder();
		append(sb, a, "");
		append(sb, b, sep);
		return sb.length() > 0 ? sb.toString() : null;
	}

	private static void append(StringBuilder sb, String s, String sep) {
		if (s != null && !s.trim().isEmpty()) {
			if (sb.length() > 0) {
				sb.append(sep);
			}
			sb.append(s.trim());
		}
	}

	public boolean isAirport() {
		return airport != null && !airport.trim().isEmpty();
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOrigAddress() {
		return origAddress != null ? origAddress : address;
	}

	public String getDisplayString() {
		return displayString;
	}

	public void setDisplayString(String displayString) {
		this.displayString = displayString;
	}

	public String getNameOfPlace() {
		return nameOfPlace;
	}

	public void setNameOfPlace(String nameOfPlace) {
		this.nameOfPlace = nameOfPlace;
	}

	public String getBuilding() {
		return building;
	}

	public void setBuilding(String building) {
		this.building = building;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setApTown(String apTown) {
		this.apTown = apTown;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setLatLng(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getAirport() {
		return airport;
	}

	public void setAirport(String airport) {
		this.airport = airport;
	}

	public String getAirline() {
		return airline;
	}

	public void setAirline(String airline) {
		this.airline = airline;
	}

	public String getAirlineCd() {
		return airlineCd;
	}

	public void setAirlineCd(String airlineCd) {
		this.airlineCd = airlineCd;
	}

	public String getFlight() {
		return flight;
	}

	public void setFlight(String flight) {
		this.flight = flight;
	}

	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public Boolean getInside() {
		return inside;
	}

	public void setInside(Boolean inside) {
		this.inside = inside;
	}

	public boolean isNoInsidePickup() {
		return noInsidePickup;
	}

	public void setNoInsidePickup(boolean noInsidePickup) {
		this.noInsidePickup = noInsidePickup;
	}

	public boolean isPrecise() {
		return precise;
	}

	public void setPrecise(boolean precise) {
		this.precise = precise;
	}

	public boolean isAsDirected() {
		return asDirected;
	}

	public void setAsDirected(boolean asDirected) {
		this.asDirected = asDirected;
	}

	public boolean isBthAddress() {
		return bthAddress;
	}

	public void setBthAddress(boolean bthAddress) {
		this.bthAddress = bthAddress;
	}

	public int getHours() {
		return hours;
	}

	public void setHours(int hours) {
		this.hours = hours;
	}

	/**
	 * Rebuilds the text from the parts on each call instead of returning the address field, so
	 * after setAddress the two can differ.
	 */
	@Override
	public String toString() {
		return genAddress();
	}
}
