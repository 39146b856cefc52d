/*
 * A service result that lists the customer's per-affiliate choices as Ws_CustAffPrefItem entries.
 */
package com.sellarel.ws.obj.affiliate;

import com.sellarel.ws.obj.Ws_Base;
import java.util.List;

public class Ws_CustAffPref extends Ws_Base {
	private List<Ws_CustAffPrefItem> affiliateCustPrefItems;

	public List<Ws_CustAffPrefItem> getAffiliateCustPrefItems() {
		return affiliateCustPrefItems;
	}
}
