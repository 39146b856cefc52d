/*
 * Maps each payment or pickup mode to the short code string returned by getCode, for example CASH
 * to "CA".
 */
package com.sellarel.api.obj.email;

public enum EmailTemplateMode {

	CASH("CA"),
	CREDIT_CARD_ON_FILE("CC_OF"),
	CREDIT_CARD_IN_CAR("CC_IC"),
	CHARGE_ACCOUNT("CH"),
	CHARGE_VOUCHER("CV"),
	PICKUP_AP("PU_AP"),
	PU_AP_INSIDE("PU_AP_IN"),
	PU_AP_OUTSIDE("PU_AP_OT"),
	AIRPORT("airport")
	;

	private String code;

	EmailTemplateMode(String code) {
		this.code = code;
	}

	public String getCode() {
		return this.code;
	}

}
