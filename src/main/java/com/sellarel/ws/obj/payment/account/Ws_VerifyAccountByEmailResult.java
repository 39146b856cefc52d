/*
 * Read-only result: a customer id, which is 0 when unset, and whether a verification code was
 * sent.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_VerifyAccountByEmailResult extends Ws_Base {
	private int custId;
	private boolean verificationCodeSent;

	public int getCustId() {
		return custId;
	}

	public boolean isVerificationCodeSent() {
		return verificationCodeSent;
	}
}
