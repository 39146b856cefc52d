/*
 * Describes one account a customer can pay with: ids, company name and employee id, the kinds of
 * payment it allows, two limits, the fields each job must fill, and lists of restricted car
 * classes and misc charges. Most members can only be read; the display id, company id, default
 * flag and required-field list can also be set.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import java.util.List;

/**
 * A company account a customer pays with.
 */
public class Ws_MobileAccount extends Ws_Base {
	private String accountDispId;
	private String compId;
	private String fullCompanyName;
	private String employeeId;
	private boolean cashAccount;
	private boolean ccAccount;
	private boolean ccInCar;
	private boolean chargeAccount;
	private boolean cvAccount;
	private boolean pvAccount;
	private boolean isDefault;
	/**
	 * Both limits are ints, so each reads 0 when no value was given.
	 */
	private int maxPcas;
	private int maxCompanions;
	/**
	 * Entries are Ws_AcctReq objects. Their clone is shallow, so a copy gets its own value but
	 * still shares its options list with the original.
	 */
	private List<Ws_AcctReq> reqs;
	private List<String> restrictedCarClasses;
	private List<Ws_MiscChargeLkupItem> accessMiscCharge;

	public Ws_MobileAccount() {
	}

	public String getAccountDispId() {
		return accountDispId;
	}

	public String getCompId() {
		return compId;
	}

	public String getFullCompanyName() {
		return fullCompanyName;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public boolean isCashAccount() {
		return cashAccount;
	}

	public boolean isCcAccount() {
		return ccAccount;
	}

	public boolean isCcInCar() {
		return ccInCar;
	}

	public boolean isChargeAccount() {
		return chargeAccount;
	}

	public boolean isCvAccount() {
		return cvAccount;
	}

	public boolean isPvAccount() {
		return pvAccount;
	}

	public int getMaxPcas() {
		return maxPcas;
	}

	public int getMaxCompanions() {
		return maxCompanions;
	}

	public List<Ws_AcctReq> getReqs() {
		return reqs;
	}

	public List<String> getRestrictedCarClasses() {
		return restrictedCarClasses;
	}

	public List<Ws_MiscChargeLkupItem> getAccessMiscCharge() {
		return accessMiscCharge;
	}

	public void setAccountDispId(String accountDispId) {
		this.accountDispId = accountDispId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * Stores the given list itself, so later changes to that list, or to the Ws_AcctReq objects in
	 * it, show through getReqs.
	 */
	public void setReqs(List<Ws_AcctReq> reqs) {
		this.reqs = reqs;
	}
}
