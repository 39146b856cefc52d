/*
 * Holds a customer id and device id, both fixed by the constructor.
 */
package com.sellarel.ws.obj.param;

public class Ws_CustAffPrefParam {
	private int custId;
	private String deviceId;

	public Ws_CustAffPrefParam(int custId, String deviceId) {
		this.custId = custId;
		this.deviceId = deviceId;
	}
}
