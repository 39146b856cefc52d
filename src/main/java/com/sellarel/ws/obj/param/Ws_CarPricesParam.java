/*
 * Wraps a single Ws_JobObj, passed to the constructor and stored as given.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.job.Ws_JobObj;

public class Ws_CarPricesParam {
	private Ws_JobObj jobObj;

	public Ws_CarPricesParam(Ws_JobObj jobObj) {
		this.jobObj = jobObj;
	}
}
