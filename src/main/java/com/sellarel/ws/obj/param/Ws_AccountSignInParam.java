/*
 * Carries a device id, account id, password and employee id, all set once through the constructor.
 */
package com.sellarel.ws.obj.param;

public class Ws_AccountSignInParam {
	private String deviceId;
	private String accountId;
	private String password;
	private String employeeId;

	public Ws_AccountSignInParam(String deviceId, String accountId, String password, String employeeId) {
		this.deviceId = deviceId;
		this.accountId = accountId;
		this.password = password;
		this.employeeId = employeeId;
	}
}
