/*
 * Result carrying a list of Ws_MobileAccount entries, handed back as stored, or null when unset.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_Base;
import java.util.List;

public class Ws_FindAcctByEmailCellNumResult extends Ws_Base {
	private List<Ws_MobileAccount> accounts;

	public List<Ws_MobileAccount> getAccounts() {
		return accounts;
	}
}
