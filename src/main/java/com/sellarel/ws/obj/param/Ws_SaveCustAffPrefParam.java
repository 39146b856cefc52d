/*
 * Built from a customer id and device id; the list of Ws_CustAffPrefItem entries is attached later
 * by its setter, stored as given, and null before that.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.affiliate.Ws_CustAffPrefItem;
import java.util.List;

public class Ws_SaveCustAffPrefParam {
	private int custId;
	private String deviceId;
	private List<Ws_CustAffPrefItem> affiliateCustPrefItems;

	public Ws_SaveCustAffPrefParam(int custId, String deviceId) {
		this.custId = custId;
		this.deviceId = deviceId;
	}

	public void setAffiliateCustPrefItems(List<Ws_CustAffPrefItem> affiliateCustPrefItems) {
		this.affiliateCustPrefItems = affiliateCustPrefItems;
	}
}
