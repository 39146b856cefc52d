/*
 * Holds a job id and device id plus the two flags getCarInfo and getJobRoute, all set by the
 * constructor.
 */
package com.sellarel.ws.obj.param;

public class Ws_ParamJobInfo {
	private int jobId;
	private String deviceId;
	private boolean getCarInfo;
	private boolean getJobRoute;

	public Ws_ParamJobInfo(int jobId, String deviceId, boolean getCarInfo, boolean getJobRoute) {
		this.jobId = jobId;
		this.deviceId = deviceId;
		this.getCarInfo = getCarInfo;
		this.getJobRoute = getJobRoute;
	}
}
