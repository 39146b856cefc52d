/*
 * Holds a device id, customer id and job id, all set once at construction.
 */
package com.sellarel.ws.obj.param;

public class Ws_CancelReservationParam {
	private String deviceId;
	private int custId;
	private int jobId;

	public Ws_CancelReservationParam(String deviceId, int custId, int jobId) {
		this.deviceId = deviceId;
		this.custId = custId;
		this.jobId = jobId;
	}
}
