/*
 * Plain holder for one card: the raw number, expiry and CVV, display strings, and account and
 * form-of-payment ids, with no logic beyond field access. Number, expiry, CVV and the two account
 * ids have setters; the other fields can only be read here.
 */
package com.sellarel.ws.obj.payment;

public class Ws_CreditCardInfo {
	private String number;
	private String expire;
	private String cvv;
	private String displayNumber;
	private String lastFourStr;
	/**
	 * Boxed, so an unset id reads as null, while acctBlngId below is an int and reads 0.
	 */
	private Integer fopId;
	private String acctDispId;
	private String acctCompId;
	private int acctBlngId;

	public Ws_CreditCardInfo() {
	}

	public String getNumber() {
		return number;
	}

	public String getExpire() {
		return expire;
	}

	public String getDisplayNumber() {
		return displayNumber;
	}

	public String getLastFourStr() {
		return lastFourStr;
	}

	public Integer getFopId() {
		return fopId;
	}

	public String getAcctDispId() {
		return acctDispId;
	}

	public String getAcctCompId() {
		return acctCompId;
	}

	public int getAcctBlngId() {
		return acctBlngId;
	}

	public String getCvv() {
		return cvv;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setExpire(String expire) {
		this.expire = expire;
	}

	public void setCvv(String cvv) {
		this.cvv = cvv;
	}

	public void setAcctDispId(String acctDispId) {
		this.acctDispId = acctDispId;
	}

	public void setAcctCompId(String acctCompId) {
		this.acctCompId = acctCompId;
	}
}
