/*
 * Holds a Ws_Profile, username, password, prevPassword and device id from the constructor, plus
 * three optional settings applied through setters: a language code, a master-profile customer id
 * and a resend-code flag.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.profile.Ws_Profile;

public class Ws_UsernamePasswordParam {
	private Ws_Profile profile;
	private String username;
	private String password;
	private String prevPassword;
	private String deviceId;
	private String lngCode;
	/**
	 * Boxed, so it stays null rather than 0 when no master profile is given.
	 */
	private Integer masterProfileCustId;
	private boolean resendCode;

	public Ws_UsernamePasswordParam(Ws_Profile profile, String username, String password, String prevPassword, String deviceId) {
		this.profile = profile;
		this.username = username;
		this.password = password;
		this.prevPassword = prevPassword;
		this.deviceId = deviceId;
	}

	public void setLngCode(String lngCode) {
		this.lngCode = lngCode;
	}

	public void setMasterProfileCustId(Integer masterProfileCustId) {
		this.masterProfileCustId = masterProfileCustId;
	}

	public void setResendCode(boolean resendCode) {
		this.resendCode = resendCode;
	}
}
