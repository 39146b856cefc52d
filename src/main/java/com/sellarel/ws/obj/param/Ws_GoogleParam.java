/*
 * Built from a Google user id and device id; company id and master-profile customer id are
 * optional and remain null until set.
 */
package com.sellarel.ws.obj.param;

public class Ws_GoogleParam {
	private String googleUID;
	private String deviceId;
	private String compId;
	private Integer masterProfileCustId;

	public Ws_GoogleParam(String googleUID, String deviceId) {
		this.googleUID = googleUID;
		this.deviceId = deviceId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public void setMasterProfileCustId(Integer masterProfileCustId) {
		this.masterProfileCustId = masterProfileCustId;
	}
}
