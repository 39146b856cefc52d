/*
 * Holds the device, job, customer, company and dispatcher ids together with a place and a message
 * text, all fixed by the seven-argument constructor.
 */
package com.sellarel.ws.obj.param;

public class Ws_SendMsgToDriverParam {
	private String deviceId;
	private int jobId;
	private int custId;
	private String compId;
	private int dispatcherId;
	private String place;
	private String message;

	public Ws_SendMsgToDriverParam(String deviceId, int jobId, int custId, String compId, int dispatcherId, String place, String message) {
		this.deviceId = deviceId;
		this.jobId = jobId;
		this.custId = custId;
		this.compId = compId;
		this.dispatcherId = dispatcherId;
		this.place = place;
		this.message = message;
	}
}
