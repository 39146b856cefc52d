/*
 * Holds the customer, device, company and account ids, the search text and a short seq number from
 * the constructor; allOptions is false unless setAllOptions is called.
 */
package com.sellarel.ws.obj.param;

public class Ws_GetAccountAutocompleteParam {
	private int custId;
	private String deviceId;
	private String compId;
	private String accountDispId;
	private String searchText;
	private short seq;
	private boolean allOptions;

	public Ws_GetAccountAutocompleteParam(int custId, String deviceId, String compId, String accountDispId, String searchText, short seq) {
		this.custId = custId;
		this.deviceId = deviceId;
		this.compId = compId;
		this.accountDispId = accountDispId;
		this.searchText = searchText;
		this.seq = seq;
	}

	public void setAllOptions(boolean allOptions) {
		this.allOptions = allOptions;
	}
}
