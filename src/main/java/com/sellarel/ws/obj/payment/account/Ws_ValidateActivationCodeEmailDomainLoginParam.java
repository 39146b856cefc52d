/*
 * Request values for checking an activation code: device id, the code, account id and email. The
 * constructor fixes all of them, and the class has no accessors.
 */
package com.sellarel.ws.obj.payment.account;

public class Ws_ValidateActivationCodeEmailDomainLoginParam {
	private String deviceId;
	private String activationCode;
	private String acctId;
	private String email;

	public Ws_ValidateActivationCodeEmailDomainLoginParam(String deviceId, String activationCode, String acctId, String email) {
		this.deviceId = deviceId;
		this.activationCode = activationCode;
		this.acctId = acctId;
		this.email = email;
	}
}
