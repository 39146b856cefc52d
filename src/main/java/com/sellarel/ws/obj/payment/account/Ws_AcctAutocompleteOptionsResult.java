/*
 * Read-only list of suggestion strings for one account field, tagged with a sequence number and
 * the account display id.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_Base;
import java.util.List;

public class Ws_AcctAutocompleteOptionsResult extends Ws_Base {
	private short seq;
	private String acctDispId;
	private List<String> options;

	public short getSeq() {
		return seq;
	}

	public String getAcctDispId() {
		return acctDispId;
	}

	public List<String> getOptions() {
		return options;
	}
}
