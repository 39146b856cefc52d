/*
 * Carries the new job's id together with its Ws_JobInfo status, the Ws_JobObj, and the payment.
 * Each is read through a getter, and none of them is set in this class.
 */
package com.sellarel.ws.obj.job;

import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.payment.Ws_Payment;

/**
 * Result of saving a job.
 */
public class Ws_Confirmation extends Ws_Base {
	private int jobId;
	private Ws_JobInfo jobInfo;
	private Ws_JobObj jobObj;
	private Ws_Payment payment;

	public int getJobId() {
		return jobId;
	}

	public Ws_JobInfo getJobInfo() {
		return jobInfo;
	}

	public Ws_JobObj getJobObj() {
		return jobObj;
	}

	public Ws_Payment getPayment() {
		return payment;
	}
}
