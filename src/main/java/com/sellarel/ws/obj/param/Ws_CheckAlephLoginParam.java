/*
 * Holds a device id and customer id, both set by the constructor.
 */
package com.sellarel.ws.obj.param;

public class Ws_CheckAlephLoginParam {
	private String deviceId;
	private int custId;

	public Ws_CheckAlephLoginParam(String deviceId, int custId) {
		this.deviceId = deviceId;
		this.custId = custId;
	}
}
