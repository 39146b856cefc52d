/*
 * Pairs a location with an address for one place on a trip. Either may be null, since nothing here
 * sets or checks them.
 */
package com.sellarel.api.obj.docgo;

public class DocGoPlace {

	private DocGoLocation location;
	private DocGoAddress address;
	
	public DocGoLocation getLocation() {
		return location;
	}
	public void setLocation(DocGoLocation location) {
		this.location = location;
	}
	public DocGoAddress getAddress() {
		return address;
	}
	public void setAddress(DocGoAddress address) {
		this.address = address;
	}
	
}
