/*
 * Autocomplete result with matched addresses and airports in two separate lists; nothing in this
 * class assigns either list.
 */
package com.sellarel.ws.obj;

import com.sellarel.ws.obj.airport.Ws_AirportInfo;
import java.util.List;

public class Ws_AddressAutocompleteResult extends Ws_Base {
	private List<Ws_Address> addresses;
	private List<Ws_AirportInfo> airports;

	public List<Ws_Address> getAddresses() {
		return addresses;
	}

	public List<Ws_AirportInfo> getAirports() {
		return airports;
	}
}
