/*
 * Airport data read only through getters: code, name, town, area code, zone id, a centre point, a
 * no-inside-pickup flag, area polygons and terminal points keyed by code. toString returns the
 * name, so lists and logs show an airport by its name.
 */
package com.sellarel.ws.obj.airport;

import com.sellarel.ws.obj.Ws_LatLng;
import java.util.List;
import java.util.Map;

/**
 * An airport: where it is, its area polygons and its terminals by code.
 */
public class Ws_AirportInfo {
	private String code;
	private String name;
	private String town;
	private String areaCode;
	private String zoneId;
	private double latitude;
	private double longitude;
	private boolean noInsidePickup;
	/**
	 * Each inner list is one polygon, given as an ordered sequence of Ws_LatLng points.
	 */
	private List<List<Ws_LatLng>> polygons;
	private Map<String, Ws_LatLng> terminals;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getTown() {
		return town;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public String getZoneId() {
		return zoneId;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public boolean isNoInsidePickup() {
		return noInsidePickup;
	}

	public List<List<Ws_LatLng>> getPolygons() {
		return polygons;
	}

	public Map<String, Ws_LatLng> getTerminals() {
		return terminals;
	}

	@Override
	public String toString() {
		// Returns null when no name has been set.
		return name;
	}
}
