/*
 * A latitude and longitude pair, set once by the constructor and never changed, since there are no
 * setters.
 */
package com.sellarel.ws.obj;

public class Ws_LatLng {
	private double lat;
	private double lon;

	public Ws_LatLng(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}
}
