/*
 * Holds a customer id, device id, activation code and email, all fixed by the one constructor.
 */
package com.sellarel.ws.obj.param;

public class Ws_ActivateEmailParam {
	private int custId;
	private String deviceId;
	private String activationCode;
	private String email;

	public Ws_ActivateEmailParam(int custId, String deviceId, String activationCode, String email) {
		this.custId = custId;
		this.deviceId = deviceId;
		this.activationCode = activationCode;
		this.email = email;
	}
}
