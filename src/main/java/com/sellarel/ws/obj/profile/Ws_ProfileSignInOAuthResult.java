/*
 * Returns the outcome of an OAuth sign-in as a ResultCode plus the matched Ws_Profile. A new
 * no-arg instance reports UNKNOWN with a null profile. The two-argument constructor ends holding
 * exactly the code and profile passed, null included.
 */
package com.sellarel.ws.obj.profile;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_ProfileSignInOAuthResult extends Ws_Base {
	public static enum ResultCode {
		OK, NO_PROFILE_CONNECTED, UNKNOWN;
	};
	
	private ResultCode resultCode;
	private Ws_Profile profile;
		
	public Ws_ProfileSignInOAuthResult() {
		this.resultCode = ResultCode.UNKNOWN;
	}

	public Ws_ProfileSignInOAuthResult(ResultCode statusCode, Ws_Profile profile) {
		this.resultCode = ResultCode.UNKNOWN;
		this.resultCode = statusCode;
		this.profile = profile;
	}

	public void setProfile(Ws_Profile profile) {
		this.profile = profile;
	}

	public ResultCode getResultCode() {
		return resultCode;
	}

	public void setResultCode(ResultCode resultCode) {
		this.resultCode = resultCode;
	}

	public Ws_Profile getProfile() {
		return profile;
	}
}
