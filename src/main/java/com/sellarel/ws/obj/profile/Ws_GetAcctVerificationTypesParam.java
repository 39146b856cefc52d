/*
 * Holds a company id and an account id, both fixed by the constructor.
 */
package com.sellarel.ws.obj.profile;

public class Ws_GetAcctVerificationTypesParam {
	private String compId;
	private String accountId;

	public Ws_GetAcctVerificationTypesParam(String compId, String accountId) {
		this.compId = compId;
		this.accountId = accountId;
	}
}
