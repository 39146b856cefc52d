/*
 * Built from a customer id and device id; the history count, latest job date and
 * future-not-finished flag come through optional setters. Left unset, they stay 0, null and false.
 */
package com.sellarel.ws.obj.param;

import java.util.Date;

public class Ws_ParamJobList {
	private int custId;
	private String deviceId;
	private int historyJobs;
	private Date maxJobDtm;
	private boolean futureNotFinishedOnly;

	public Ws_ParamJobList(int custId, String deviceId) {
		this.custId = custId;
		this.deviceId = deviceId;
	}

	public void setHistoryJobs(int historyJobs) {
		this.historyJobs = historyJobs;
	}

	public void setMaxJobDtm(Date maxJobDtm) {
		this.maxJobDtm = maxJobDtm;
	}

	public void setFutureNotFinishedOnly(boolean futureNotFinishedOnly) {
		this.futureNotFinishedOnly = futureNotFinishedOnly;
	}
}
