/*
 * Read-only result of checking an account's required fields: its display id, a map from integer
 * keys to pass or fail, and the names of fields that failed.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_Base;
import java.util.HashMap;
import java.util.List;

public class Ws_AccountValidateReqsResult extends Ws_Base {
	private String acctDispId;
	private HashMap<Integer, Boolean> acctReqsValidationResult;
	private List<String> notValidFields;

	public String getAcctDispId() {
		return acctDispId;
	}

	public HashMap<Integer, Boolean> getAcctReqsValidationResult() {
		return acctReqsValidationResult;
	}

	public List<String> getNotValidFields() {
		return notValidFields;
	}
}
