/*
 * Request values fixed at construction. The profile is kept by reference, so edits made to that
 * Ws_Profile afterwards show in this object.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.profile.Ws_Profile;

public class Ws_ValidateAcctByEmailDomainParam {
	private String deviceId;
	private Ws_Profile profile;
	private String acctId;
	private boolean isDefaultFOP;

	public Ws_ValidateAcctByEmailDomainParam(String deviceId, Ws_Profile profile, String acctId, boolean isDefaultFOP) {
		this.deviceId = deviceId;
		this.profile = profile;
		this.acctId = acctId;
		this.isDefaultFOP = isDefaultFOP;
	}
}
