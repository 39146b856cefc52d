/*
 * A directions request holding a list of points, set through setLatLngList and stored as given
 * without a copy.
 */
package com.sellarel.ws.obj.geo;

import com.sellarel.ws.obj.Ws_LatLng;
import java.util.List;

public class Ws_GetDirsParam {
	private List<Ws_LatLng> latLngList;

	public Ws_GetDirsParam() {
	}

	public void setLatLngList(List<Ws_LatLng> latLngList) {
		this.latLngList = latLngList;
	}
}
