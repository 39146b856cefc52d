/*
 * Holds one latitude/longitude point and a list of Ws_CarGps entries, stored as given by the
 * constructor.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.car.Ws_CarGps;
import java.util.List;

public class Ws_ETAMatrixParam {
	private double lat;
	private double lng;
	private List<Ws_CarGps> cars;

	public Ws_ETAMatrixParam(double lat, double lng, List<Ws_CarGps> cars) {
		this.lat = lat;
		this.lng = lng;
		this.cars = cars;
	}
}
