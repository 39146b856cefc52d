/*
 * Holds a Ws_Payment with the device and customer ids from the constructor; the company id is
 * optional and null unless set.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.payment.Ws_Payment;

public class Ws_SavePaymentParam {
	private Ws_Payment payment;
	private String deviceId;
	private int custId;
	private String compId;

	public Ws_SavePaymentParam(Ws_Payment payment, String deviceId, int custId) {
		this.payment = payment;
		this.deviceId = deviceId;
		this.custId = custId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}
}
