/*
 * Holds company, device and customer ids and a card id, all set once by the constructor.
 */
package com.sellarel.ws.obj.param;

public class Ws_RemoveCompanyAccountParam {
	private String compId;
	private String deviceId;
	private int custId;
	private String cardId;

	public Ws_RemoveCompanyAccountParam(String compId, String deviceId, int custId, String cardId) {
		this.compId = compId;
		this.deviceId = deviceId;
		this.custId = custId;
		this.cardId = cardId;
	}
}
