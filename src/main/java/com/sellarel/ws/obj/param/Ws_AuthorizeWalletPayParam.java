/*
 * Filled field by field through setters: job, customer and device ids plus a free-form body map
 * held as given; unset ids stay 0.
 */
package com.sellarel.ws.obj.param;

import java.util.Map;

public class Ws_AuthorizeWalletPayParam {
	private int jobId;
	private int custId;
	private String deviceId;
	private Map<String, Object> body;

	public void setJobId(int jobId) {
		this.jobId = jobId;
	}

	public void setCustId(int custId) {
		this.custId = custId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setBody(Map<String, Object> body) {
		this.body = body;
	}
}
