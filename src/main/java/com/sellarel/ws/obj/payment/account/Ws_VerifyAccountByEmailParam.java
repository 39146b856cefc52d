/*
 * Request values fixed at construction, plus an optional language code that stays null unless
 * setLngCode is called.
 */
package com.sellarel.ws.obj.payment.account;

public class Ws_VerifyAccountByEmailParam {
	private String deviceId;
	private String accountId;
	private String email;
	private String phoneNumber;
	private String lngCode;

	public Ws_VerifyAccountByEmailParam(String deviceId, String accountId, String email, String phoneNumber) {
		this.deviceId = deviceId;
		this.accountId = accountId;
		this.email = email;
		this.phoneNumber = phoneNumber;
	}

	public void setLngCode(String lngCode) {
		this.lngCode = lngCode;
	}
}
