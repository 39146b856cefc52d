/*
 * Holds an airport code and a latitude/longitude pair, all set at construction.
 */
package com.sellarel.ws.obj.param;

public class Ws_GetTerminalByGpsParam {
	private String airportCode;
	private double lat;
	private double lng;

	public Ws_GetTerminalByGpsParam(String airportCode, double lat, double lng) {
		this.airportCode = airportCode;
		this.lat = lat;
		this.lng = lng;
	}
}
