/*
 * Holds a customer id, device id and fopSeqNum, all set by the constructor.
 */
package com.sellarel.ws.obj.param;

public class Ws_RemovePaymentParam {
	private int custId;
	private String deviceId;
	private int fopSeqNum;

	public Ws_RemovePaymentParam(int custId, String deviceId, int fopSeqNum) {
		this.custId = custId;
		this.deviceId = deviceId;
		this.fopSeqNum = fopSeqNum;
	}
}
