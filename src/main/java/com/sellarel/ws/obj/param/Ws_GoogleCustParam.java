/*
 * Holds a device id, customer id and Google user id, all set by the constructor.
 */
package com.sellarel.ws.obj.param;

public class Ws_GoogleCustParam {
	private String deviceId;
	private int custId;
	private String googleUID;

	public Ws_GoogleCustParam(String deviceId, int custId, String googleUID) {
		this.deviceId = deviceId;
		this.custId = custId;
		this.googleUID = googleUID;
	}
}
