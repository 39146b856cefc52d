/*
 * Bundles a Ws_Profile with a device id and activation code, all supplied together through the
 * only constructor.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.profile.Ws_Profile;

public class Ws_ActivateProfileParam {
	private Ws_Profile profile;
	private String deviceId;
	private String activationCode;

	public Ws_ActivateProfileParam(Ws_Profile profile, String deviceId, String activationCode) {
		this.profile = profile;
		this.deviceId = deviceId;
		this.activationCode = activationCode;
	}
}
