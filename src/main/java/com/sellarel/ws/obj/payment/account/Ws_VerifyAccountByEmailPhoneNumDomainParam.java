/*
 * Request values for verifying an account by email, phone and domain. The constructor sets the
 * ids, the contact data and the domain flag; the language code and the customer verification
 * object are optional extras set afterwards.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;

public class Ws_VerifyAccountByEmailPhoneNumDomainParam {
	private String deviceId;
	private String acctCompId;
	private String employeeId;
	private String accountId;
	private String email;
	private String phoneNumber;
	private boolean checkDomain;
	private String lngCode;
	/**
	 * Stored by reference, and null unless setCustVerificationObj is called.
	 */
	private Ws_ProfileVerificationObj custVerificationObj;

	public Ws_VerifyAccountByEmailPhoneNumDomainParam(String deviceId, String acctCompId, String employeeId, String accountId, String email, String phoneNumber, boolean checkDomain) {
		this.deviceId = deviceId;
		this.acctCompId = acctCompId;
		this.employeeId = employeeId;
		this.accountId = accountId;
		this.email = email;
		this.phoneNumber = phoneNumber;
		this.checkDomain = checkDomain;
	}

	public void setLngCode(String lngCode) {
		this.lngCode = lngCode;
	}

	public void setCustVerificationObj(Ws_ProfileVerificationObj custVerificationObj) {
		this.custVerificationObj = custVerificationObj;
	}
}
