/*
 * Holds a Ws_Profile, device id and an onlyCheck flag from the constructor; the language code is
 * optional and null until setLngCode is called.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.profile.Ws_Profile;

public class Ws_ReqActivationParam {
	private Ws_Profile profile;
	private String deviceId;
	private boolean onlyCheck;
	private String lngCode;

	public Ws_ReqActivationParam(Ws_Profile profile, String deviceId, boolean onlyCheck) {
		this.profile = profile;
		this.deviceId = deviceId;
		this.onlyCheck = onlyCheck;
	}

	public void setLngCode(String lngCode) {
		this.lngCode = lngCode;
	}
}
