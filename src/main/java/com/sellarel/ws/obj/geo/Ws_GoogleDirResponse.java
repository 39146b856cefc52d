/*
 * One directions answer, reduced to its overview polyline string.
 */
package com.sellarel.ws.obj.geo;

public class Ws_GoogleDirResponse {
	private String overviewPolyline;

	public String getOverviewPolyline() {
		return overviewPolyline;
	}
}
