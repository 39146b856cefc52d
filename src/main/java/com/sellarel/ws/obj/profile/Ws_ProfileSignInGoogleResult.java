/*
 * Same shape as the other sign-in result: one Ws_Profile that can only be read.
 */
package com.sellarel.ws.obj.profile;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_ProfileSignInGoogleResult extends Ws_Base {
	private Ws_Profile profile;

	public Ws_Profile getProfile() {
		return profile;
	}
}
