/*
 * A service result that carries a list of Ws_AirportInfo entries.
 */
package com.sellarel.ws.obj.airport;

import com.sellarel.ws.obj.Ws_Base;
import java.util.List;

public class Ws_AirportInfoList extends Ws_Base {
	private List<Ws_AirportInfo> airports;

	public List<Ws_AirportInfo> getAirports() {
		return airports;
	}
}
