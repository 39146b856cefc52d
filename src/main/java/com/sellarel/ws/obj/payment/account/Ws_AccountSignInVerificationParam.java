/*
 * Request values for a sign-in verification. The constructor fixes all of them except the master
 * profile id, which can be added afterwards.
 */
package com.sellarel.ws.obj.payment.account;

public class Ws_AccountSignInVerificationParam {
	private String deviceId;
	private int custId;
	private String accountId;
	private String email;
	private String phoneNumber;
	private String verificationCode;
	/**
	 * Boxed and left null unless setMasterProfileCustId is called, while custId is an int and
	 * always holds a number.
	 */
	private Integer masterProfileCustId;

	public Ws_AccountSignInVerificationParam(String deviceId, int custId, String accountId, String email, String phoneNumber, String verificationCode) {
		this.deviceId = deviceId;
		this.custId = custId;
		this.accountId = accountId;
		this.email = email;
		this.phoneNumber = phoneNumber;
		this.verificationCode = verificationCode;
	}

	public void setMasterProfileCustId(Integer masterProfileCustId) {
		this.masterProfileCustId = masterProfileCustId;
	}
}
