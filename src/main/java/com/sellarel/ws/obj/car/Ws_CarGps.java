/*
 * A car position keyed by company id, car id and affSysComp. The constructor sets it once, and the
 * class has no getters.
 */
package com.sellarel.ws.obj.car;

public class Ws_CarGps {
	private String compId;
	private String carId;
	private String affSysComp;
	private double lat;
	private double lng;

	public Ws_CarGps(String compId, String carId, String affSysComp, double lat, double lng) {
		this.compId = compId;
		this.carId = carId;
		this.affSysComp = affSysComp;
		this.lat = lat;
		this.lng = lng;
	}
}
