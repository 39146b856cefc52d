/*
 * Holds a point with radius, a car class string and an integer limit.
 */
package com.sellarel.ws.obj.param;

public class Ws_ParamCar {
	private Ws_ParamLatLng paramlatlng;
	private String carClass;
	private int limit;
	private boolean askAffiliate;

	public Ws_ParamCar(double latitude, double longitude, double radius, String carClass, int limit) {
		// The three coordinates go into a new Ws_ParamLatLng, read back through getParamlatlng;
		// askAffiliate stays false until setAskAffiliate is called.
		this.paramlatlng = new Ws_ParamLatLng(latitude, longitude, radius);
		this.carClass = carClass;
		this.limit = limit;
	}

	public Ws_ParamLatLng getParamlatlng() {
		return paramlatlng;
	}

	public void setAskAffiliate(boolean askAffiliate) {
		this.askAffiliate = askAffiliate;
	}
}
