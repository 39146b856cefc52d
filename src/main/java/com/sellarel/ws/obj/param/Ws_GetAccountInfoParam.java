/*
 * Holds the customer, device, company and account display ids, all set once through the
 * constructor.
 */
package com.sellarel.ws.obj.param;

public class Ws_GetAccountInfoParam {
	private int custId;
	private String deviceId;
	private String compId;
	private String accountDispId;

	public Ws_GetAccountInfoParam(int custId, String deviceId, String compId, String accountDispId) {
		this.custId = custId;
		this.deviceId = deviceId;
		this.compId = compId;
		this.accountDispId = accountDispId;
	}
}
