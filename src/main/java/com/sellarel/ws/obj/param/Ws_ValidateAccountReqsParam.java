/*
 * Holds customer, device, company and account display ids plus acctReqSeqAndVal, a map from
 * Integer keys to String values, all from the constructor; the map is stored as given.
 */
package com.sellarel.ws.obj.param;

import java.util.Map;

public class Ws_ValidateAccountReqsParam {
	private int custId;
	private String deviceId;
	private String compId;
	private String accountDispId;
	private Map<Integer, String> acctReqSeqAndVal;

	public Ws_ValidateAccountReqsParam(int custId, String deviceId, String compId, String accountDispId, Map<Integer, String> acctReqSeqAndVal) {
		this.custId = custId;
		this.deviceId = deviceId;
		this.compId = compId;
		this.accountDispId = accountDispId;
		this.acctReqSeqAndVal = acctReqSeqAndVal;
	}
}
