package com.sellarel.ws.obj.param;

public class Ws_AddAccountWithEmailVerficationParam {
	private int custId;
	private String deviceId;
	private String accountId;

	public Ws_AddAccountWithEmailVerficationParam(int custId, String deviceId, String accountId) {
		this.custId = custId;
		this.deviceId = deviceId;
		this.accountId = accountId;
	}
}
