/*
 * Built empty and filled through setters: device, customer and company ids, an optional
 * master-profile customer id, the OAuth provider type and its token. Unset object fields stay null
 * and the customer id stays 0.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.OAuthProviderType;

public class Ws_OAuthParam {
	private String deviceId;
	private int custId;
	private String compId;
	private Integer masterProfileCustId;
	private OAuthProviderType provider;
	private String token;

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setCustId(int custId) {
		this.custId = custId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public void setMasterProfileCustId(Integer masterProfileCustId) {
		this.masterProfileCustId = masterProfileCustId;
	}

	public void setProvider(OAuthProviderType provider) {
		this.provider = provider;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
