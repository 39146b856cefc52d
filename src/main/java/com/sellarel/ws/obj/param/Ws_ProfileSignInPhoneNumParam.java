/*
 * Holds a phone number, activation code, device id and company id from the constructor; the
 * master-profile customer id is optional, boxed, and null until setMasterProfileCustId is called.
 */
package com.sellarel.ws.obj.param;

public class Ws_ProfileSignInPhoneNumParam {
	private String phoneNumber;
	private String activationCode;
	private String deviceId;
	private String compId;
	private Integer masterProfileCustId;

	public Ws_ProfileSignInPhoneNumParam(String phoneNumber, String activationCode, String deviceId, String compId) {
		this.phoneNumber = phoneNumber;
		this.activationCode = activationCode;
		this.deviceId = deviceId;
		this.compId = compId;
	}

	public void setMasterProfileCustId(Integer masterProfileCustId) {
		this.masterProfileCustId = masterProfileCustId;
	}
}
