/*
 * A request to pass one external api call through the server. It holds a device id, the api kind,
 * the raw parameter string and a customer id, set once by the constructor.
 */
package com.sellarel.ws.obj.geo;

public class Ws_ApiProxyParam {
	private String deviceId;
	private ApiType apiType;
	private String params;
	private int custId;

	public Ws_ApiProxyParam(String deviceId, ApiType apiType, String params, int custId) {
		this.deviceId = deviceId;
		this.apiType = apiType;
		this.params = params;
		this.custId = custId;
	}
}
