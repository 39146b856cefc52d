/*
 * Holds a device id, customer id and Facebook user id, all set by the constructor.
 */
package com.sellarel.ws.obj.param;

public class Ws_FacebookCustParam {
	private String deviceId;
	private int custId;
	private String facebookUID;

	public Ws_FacebookCustParam(String deviceId, int custId, String facebookUID) {
		this.deviceId = deviceId;
		this.custId = custId;
		this.facebookUID = facebookUID;
	}
}
