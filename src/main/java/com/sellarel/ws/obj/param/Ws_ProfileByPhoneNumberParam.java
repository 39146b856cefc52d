/*
 * Built empty and filled through setters with a device id, phone number, activation code and
 * language code; any of them left unset stays null.
 */
package com.sellarel.ws.obj.param;

public class Ws_ProfileByPhoneNumberParam {
	private String deviceId;
	private String phoneNumber;
	private String activationCode;
	private String languageCode;

	public Ws_ProfileByPhoneNumberParam() {
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setActivationCode(String activationCode) {
		this.activationCode = activationCode;
	}

	public void setLanguageCode(String languageCode) {
		this.languageCode = languageCode;
	}
}
