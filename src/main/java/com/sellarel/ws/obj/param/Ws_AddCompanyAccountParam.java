/*
 * Holds the company, device and customer ids, an account number, a PIN and a default-account flag,
 * all set at construction.
 */
package com.sellarel.ws.obj.param;

public class Ws_AddCompanyAccountParam {
	private String compId;
	private String deviceId;
	private int custId;
	private String accountNum;
	private String pin;
	private boolean useDefaultAccount;

	public Ws_AddCompanyAccountParam(String compId, String deviceId, int custId, String accountNum, String pin, boolean useDefaultAccount) {
		this.compId = compId;
		this.deviceId = deviceId;
		this.custId = custId;
		this.accountNum = accountNum;
		this.pin = pin;
		this.useDefaultAccount = useDefaultAccount;
	}
}
