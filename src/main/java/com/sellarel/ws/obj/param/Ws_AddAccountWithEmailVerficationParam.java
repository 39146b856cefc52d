/*
 * Holds a customer, device and account id, optionally with an email and verification code.
 */
package com.sellarel.ws.obj.param;

public class Ws_AddAccountWithEmailVerficationParam {
	private int custId;
	private String deviceId;
	private String accountId;
	private String email;
	private String verificationCd;

	public Ws_AddAccountWithEmailVerficationParam(int custId, String deviceId, String accountId) {
		this.custId = custId;
		this.deviceId = deviceId;
		this.accountId = accountId;
	}

	/** email: verified for the account, with the verification code its check gave. */
	public Ws_AddAccountWithEmailVerficationParam(int custId, String deviceId, String accountId, String email, String verificationCd) {
		// Chains to the three-argument constructor so both forms set the ids the same way; with
		// that shorter form email and verificationCd stay null.
		this(custId, deviceId, accountId);
		this.email = email;
		this.verificationCd = verificationCd;
	}
}
