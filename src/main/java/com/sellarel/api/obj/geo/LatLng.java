/*
 * Holds a latitude and longitude with no range check; the constructor's lng argument is stored as
 * lon.
 */
package com.sellarel.api.obj.geo;

/**
 * A point in degrees.
 */
public class LatLng {
	private double lat;
	private double lon;

	public LatLng(double lat, double lng) {
		this.lat = lat;
		this.lon = lng;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}
}
