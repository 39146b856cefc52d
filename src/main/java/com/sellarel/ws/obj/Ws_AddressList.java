/*
 * Result holding one list of addresses, which this class never assigns.
 */
package com.sellarel.ws.obj;

import java.util.List;

public class Ws_AddressList extends Ws_Base {
	private List<Ws_Address> addresses;

	public List<Ws_Address> getAddresses() {
		return addresses;
	}
}
