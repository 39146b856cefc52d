package com.sellarel.ws.obj.airport;

import com.sellarel.ws.obj.Ws_Base;

/**
 * Request and result of AirlineTerminalByAirport.
 */
public class Ws_AirportAirlineTerminal extends Ws_Base {
	private String airportCode;
	private boolean allAirline;

	public Ws_AirportAirlineTerminal(String airportCode) {
		this.airportCode = airportCode;
	}

	public void setAllAirline(boolean allAirline) {
		this.allAirline = allAirline;
	}
}
