/*
 * Carries a gateway merchant id that can only be read; there is no setter.
 */
package com.sellarel.ws.obj.payment;

public class Ws_PayrixGatewayInfo {
	private String merchantId;

	public String getMerchantId() {
		return merchantId;
	}
}
