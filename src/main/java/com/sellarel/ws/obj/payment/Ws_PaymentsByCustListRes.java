/*
 * Result holding a map from integer keys to Ws_Payments; the getter returns the map itself, or
 * null when it is unset.
 */
package com.sellarel.ws.obj.payment;

import com.sellarel.ws.obj.Ws_Base;
import java.util.Map;

public class Ws_PaymentsByCustListRes extends Ws_Base {
	private Map<Integer, Ws_Payments> paymentMap;

	public Map<Integer, Ws_Payments> getPaymentMap() {
		return paymentMap;
	}
}
