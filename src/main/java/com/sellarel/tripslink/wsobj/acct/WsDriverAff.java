/*
 * Serializable holder for one driver affiliation record: the driver and company ids, affiliated
 * company and its name, ratebook, commission settings, account display id, default payment mode
 * and a selection flag. It has no logic; each field is read and written through a plain accessor
 * pair.
 */
package com.sellarel.tripslink.wsobj.acct;

import java.io.Serializable;

public class WsDriverAff implements Serializable {
	
	// Properties
	private Integer lsnId;
	private String compId;
	private String affCompId;
	private String affSysComp;
	private String compName;
	/**
	 * A boxed Integer, so null means "not set" and stays distinct from 0; the same holds for lsnId
	 * and defaultPaymentMode.
	 */
	private Integer ratebookId;
	private String commOption;
	private String commDfltOption;
	/**
	 * Both commission values are nullable Doubles. Nothing here keeps them consistent with each
	 * other or with commOption, commDfltOption or commModeCd; any rule linking them belongs to the
	 * code that reads this object.
	 */
	private Double commissionPct;
	private Double commissionAmt;
	private String acctDisplayId;
	private Integer defaultPaymentMode;
	private String commModeCd;
	/**
	 * A primitive, so a new instance starts false, while every boxed field starts null.
	 */
	private boolean selected;
	
	// Accessors
	public Integer getLsnId() {
		return lsnId;
	}
	public void setLsnId(Integer lsnId) {
		this.lsnId = lsnId;
	}
	public String getCompId() {
		return compId;
	}
	public void setCompId(String compId) {
		this.compId = compId;
	}
	public String getAffCompId() {
		return affCompId;
	}
	public void setAffCompId(String affCompId) {
		this.affCompId = affCompId;
	}
	public String getAffSysComp() {
		return affSysComp;
	}
	public void setAffSysComp(String affSysComp) {
		this.affSysComp = affSysComp;
	}
	public String getCompName() {
		return compName;
	}
	public void setCompName(String compName) {
		this.compName = compName;
	}
	public Integer getRatebookId() {
		return ratebookId;
	}
	public void setRatebookId(Integer ratebookId) {
		this.ratebookId = ratebookId;
	}
	public String getCommOption() {
		return commOption;
	}
	public void setCommOption(String commOption) {
		this.commOption = commOption;
	}
	public String getCommDfltOption() {
		return commDfltOption;
	}
	public void setCommDfltOption(String commDfltOption) {
		this.commDfltOption = commDfltOption;
	}
	public Double getCommissionPct() {
		return commissionPct;
	}
	public void setCommissionPct(Double commissionPct) {
		this.commissionPct = commissionPct;
	}
	public Double getCommissionAmt() {
		return commissionAmt;
	}
	public void setCommissionAmt(Double commissionAmt) {
		this.commissionAmt = commissionAmt;
	}
	public String getAcctDisplayId() {
		return acctDisplayId;
	}
	public void setAcctDisplayId(String acctDisplayId) {
		this.acctDisplayId = acctDisplayId;
	}
	public Integer getDefaultPaymentMode() {
		return defaultPaymentMode;
	}
	public void setDefaultPaymentMode(Integer defaultPaymentMode) {
		this.defaultPaymentMode = defaultPaymentMode;
	}
	public String getCommModeCd() {
		return commModeCd;
	}
	public void setCommModeCd(String commModeCd) {
		this.commModeCd = commModeCd;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
}
