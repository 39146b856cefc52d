/*
 * Holds a latitude, longitude and radius, with a getter for each.
 */
package com.sellarel.ws.obj.param;

public class Ws_ParamLatLng {
	private double latitude;
	private double longitude;
	private double radius;

	/**
	 * The two-argument form leaves radius at 0.0, so getRadius returns 0 for points built this
	 * way.
	 */
	public Ws_ParamLatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public Ws_ParamLatLng(double latitude, double longitude, double radius) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getRadius() {
		return radius;
	}
}
