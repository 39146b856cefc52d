/*
 * Holds one form of payment: a type code, name, details, default flag, company id, address, card
 * details, and status flags that this class only lets callers read. Besides field access it
 * derives two values: getSeqInt turns a missing sequence into 0, and isCreditCard tests the type
 * code against a fixed list.
 */
package com.sellarel.ws.obj.payment;

import com.sellarel.ws.obj.Ws_Address;

/**
 * A form of payment of a customer or a job.
 */
public class Ws_Payment {
	/**
	 * Boxed, so a missing sequence can be told apart from sequence 0; getSeqInt hides that
	 * difference.
	 */
	private Integer seq;
	private String type;
	private String name;
	private String details;
	private boolean isDefault;
	private String compId;
	private Ws_Address address;
	private Ws_CreditCardInfo creditCardInfo;
	private boolean blockedForFraud;
	private boolean validateCard;
	private boolean reenterCvv;
	private boolean reenterCCInfo;
	private boolean ccAuthAmtVerificationPending;
	private boolean verificationAuthExists;

	public Ws_Payment() {
	}

	public Integer getSeq() {
		return seq;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getDetails() {
		return details;
	}

	public boolean getIsDefault() {
		return isDefault;
	}

	public String getCompId() {
		return compId;
	}

	public Ws_Address getAddress() {
		return address;
	}

	public Ws_CreditCardInfo getCreditCardInfo() {
		return creditCardInfo;
	}

	public boolean isBlockedForFraud() {
		return blockedForFraud;
	}

	public boolean isValidateCard() {
		return validateCard;
	}

	public boolean isReenterCvv() {
		return reenterCvv;
	}

	public boolean isReenterCCInfo() {
		return reenterCCInfo;
	}

	public boolean isCcAuthAmtVerificationPending() {
		return ccAuthAmtVerificationPending;
	}

	public boolean isVerificationAuthExists() {
		return verificationAuthExists;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public void setAddress(Ws_Address address) {
		this.address = address;
	}

	public void setCreditCardInfo(Ws_CreditCardInfo creditCardInfo) {
		this.creditCardInfo = creditCardInfo;
	}

	public int getSeqInt() {
		return seq == null ? 0 : seq;
	}

	/**
	 * Takes an int, so once a sequence is set it can't be returned to null through this class.
	 */
	public void setSeq(int seq) {
		this.seq = seq;
	}

	/**
	 * True for the card brand types.
	 */
	public boolean isCreditCard() {
		// Wrapping the type in semicolons makes this a whole-code match. "VI" becomes ";VI;" and
		// is found, while "C" becomes ";C;" and is not, even though "1C" contains it. A null type
		// returns false before the concatenation runs, and an empty type gives ";;", which the
		// list does not contain.
		return type != null && ";1C;AE;DC;DS;JB;MC;VI;".contains(";" + type + ";");
	}
}
