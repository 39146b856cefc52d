/*
 * Holds a device id, a password and an account display id, all set once by the constructor and
 * never changed here.
 */
package com.sellarel.ws.obj.payment.account;

public class Ws_ValidateAcctByPasswordParams {
	private String deviceId;
	private String password;
	private String acctDispId;

	public Ws_ValidateAcctByPasswordParams(String deviceId, String password, String acctDispId) {
		this.deviceId = deviceId;
		this.password = password;
		this.acctDispId = acctDispId;
	}
}
