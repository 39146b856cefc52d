/*
 * Holds a device id, customer id and job id, all set at construction.
 */
package com.sellarel.ws.obj.param;

public class Ws_GetDriverPicParam {
	private String deviceId;
	private int custId;
	private int jobId;

	public Ws_GetDriverPicParam(String deviceId, int custId, int jobId) {
		this.deviceId = deviceId;
		this.custId = custId;
		this.jobId = jobId;
	}
}
