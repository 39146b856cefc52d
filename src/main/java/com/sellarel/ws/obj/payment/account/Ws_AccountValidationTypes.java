/*
 * Read-only answer describing how an account is validated: account and company ids, the validation
 * types that apply, a password flag and a list of accounts.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_Base;
import java.util.List;

public class Ws_AccountValidationTypes extends Ws_Base {
	private String acctId;
	private String compId;
	private List<AccountValidationType> accountValidationTypes;
	private boolean passwordNA;
	private List<Ws_MobileAccount> listOfAcounts;

	/**
	 * PASSWORD is the sole constant, so any non-null entry of accountValidationTypes is PASSWORD.
	 */
	public static enum AccountValidationType {
		PASSWORD;
	}

	public String getAcctId() {
		return acctId;
	}

	public String getCompId() {
		return compId;
	}

	public List<AccountValidationType> getAccountValidationTypes() {
		return accountValidationTypes;
	}

	public boolean isPasswordNA() {
		return passwordNA;
	}

	public List<Ws_MobileAccount> getListOfAcounts() {
		return listOfAcounts;
	}
}
