/*
 * Same shape as the password validation result: an account display id and a verification code that
 * can only be read.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_ValidateActivationCodeAcctEmailDomainLoginResult extends Ws_Base {
	private String acctDispId;
	private String verificationCd;

	public String getAcctDispId() {
		return acctDispId;
	}

	public String getVerificationCd() {
		return verificationCd;
	}
}
