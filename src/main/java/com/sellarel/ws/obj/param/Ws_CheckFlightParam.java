/*
 * Holds an airline code, flight number and arrival date, all set at construction.
 */
package com.sellarel.ws.obj.param;

import java.util.Date;

public class Ws_CheckFlightParam {
	private String airlineCd;
	private String flightNum;
	private Date arrivalDate;

	public Ws_CheckFlightParam(String airlineCd, String flightNum, Date arrivalDate) {
		this.airlineCd = airlineCd;
		this.flightNum = flightNum;
		this.arrivalDate = arrivalDate;
	}
}
