/*
 * Wraps an optional cruise port address for an address update; the getter returns null until the
 * setter runs.
 */
package com.sellarel.api.obj.lsnetwork.v2;

public class  LsnAddressUpdate {   
	private LsnAddressCruisePort cruise_port_address;   

	public LsnAddressCruisePort getCruise_port_address() {
		return cruise_port_address;
	}

	public void setCruise_port_address(LsnAddressCruisePort cruise_port_address) {
		this.cruise_port_address = cruise_port_address;
	}

 
}
