/*
 * Read-only pair of flags: whether the profile is active and whether an activation code was sent.
 */
package com.sellarel.ws.obj.profile;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_ProfileActivationResult extends Ws_Base {
	private boolean active;
	private boolean activateCodeSent;

	public boolean isActive() {
		return active;
	}

	public boolean isActivateCodeSent() {
		return activateCodeSent;
	}
}
