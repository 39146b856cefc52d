/*
 * Built from a phone number alone; company id, device id and language code are added through
 * setters and stay null if skipped.
 */
package com.sellarel.ws.obj.param;

public class Ws_ReqProfileSignInByPhoneNumParam {
	private String phoneNumber;
	private String compId;
	private String deviceId;
	private String lngCode;

	public Ws_ReqProfileSignInByPhoneNumParam(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setLngCode(String lngCode) {
		this.lngCode = lngCode;
	}
}
