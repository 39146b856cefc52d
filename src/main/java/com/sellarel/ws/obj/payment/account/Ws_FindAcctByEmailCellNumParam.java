/*
 * Request values set once through the constructor: device id, email and cell number. The class has
 * no getters or setters.
 */
package com.sellarel.ws.obj.payment.account;

public class Ws_FindAcctByEmailCellNumParam {
	private String deviceId;
	private String email;
	private String cellNum;

	public Ws_FindAcctByEmailCellNumParam(String deviceId, String email, String cellNum) {
		this.deviceId = deviceId;
		this.email = email;
		this.cellNum = cellNum;
	}
}
