/*
 * Holds only a customer id and device id, both set by the constructor.
 */
package com.sellarel.ws.obj.param;

public class Ws_AddAccountsByEmailParam {
	private int custId;
	private String deviceId;

	public Ws_AddAccountsByEmailParam(int custId, String deviceId) {
		this.custId = custId;
		this.deviceId = deviceId;
	}
}
