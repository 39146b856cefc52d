/*
 * Holds a customer id and phoneId from the constructor, plus an optional language code.
 */
package com.sellarel.ws.obj.param;

public class Ws_RequestEmailCodeParams {
	private int custId;
	private String phoneId;
	private String lngCode;

	public Ws_RequestEmailCodeParams(int custId, String phoneId) {
		this.custId = custId;
		this.phoneId = phoneId;
	}

	public void setLngCode(String lngCode) {
		this.lngCode = lngCode;
	}
}
