/*
 * Built from a Facebook user id and device id; the company id and master-profile customer id are
 * optional and stay null unless their setters are called.
 */
package com.sellarel.ws.obj.param;

public class Ws_FacebookParam {
	private String facebookUID;
	private String deviceId;
	private String compId;
	private Integer masterProfileCustId;

	public Ws_FacebookParam(String facebookUID, String deviceId) {
		this.facebookUID = facebookUID;
		this.deviceId = deviceId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public void setMasterProfileCustId(Integer masterProfileCustId) {
		this.masterProfileCustId = masterProfileCustId;
	}
}
