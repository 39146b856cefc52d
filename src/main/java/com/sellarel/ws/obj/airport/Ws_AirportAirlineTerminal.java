package com.sellarel.ws.obj.airport;

import com.sellarel.ws.obj.Ws_Base;
import java.util.Map;

/**
 * Request and result of AirlineTerminalByAirport: the result holds the terminal of each airline
 * at the airport, by airline code.
 */
public class Ws_AirportAirlineTerminal extends Ws_Base {
	private String airportCode;
	private boolean allAirline;
	private Map<String, String> airlineTerminals;

	/**
	 * Only the airport code is set here; airlineTerminals stays null until a result fills it.
	 */
	public Ws_AirportAirlineTerminal(String airportCode) {
		this.airportCode = airportCode;
	}

	public void setAllAirline(boolean allAirline) {
		this.allAirline = allAirline;
	}

	public Map<String, String> getAirlineTerminals() {
		return airlineTerminals;
	}
}
