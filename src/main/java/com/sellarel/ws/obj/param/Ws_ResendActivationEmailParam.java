/*
 * Built empty and filled through setters with a device id, a Ws_Profile and a resend flag; the
 * flag is false and the others null until set.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.profile.Ws_Profile;

public class Ws_ResendActivationEmailParam {
	private String deviceId;
	private Ws_Profile profile;
	private boolean resendActivationEmail;

	public Ws_ResendActivationEmailParam() {
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setProfile(Ws_Profile profile) {
		this.profile = profile;
	}

	public void setResendActivationEmail(boolean resendActivationEmail) {
		this.resendActivationEmail = resendActivationEmail;
	}
}
