/*
 * Pairs a device id and customer id with a Ws_MobileAccount, all set together in the constructor.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

public class Ws_EditCompanyAccountParam {
	private String deviceId;
	private int custId;
	private Ws_MobileAccount account;

	public Ws_EditCompanyAccountParam(String deviceId, int custId, Ws_MobileAccount account) {
		this.deviceId = deviceId;
		this.custId = custId;
		this.account = account;
	}
}
