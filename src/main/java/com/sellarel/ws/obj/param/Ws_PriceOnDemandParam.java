package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.Ws_Base;
import java.util.Date;

/**
 * Request and result of the PriceOnDemand call: the server answers with the same object filled in.
 */
public class Ws_PriceOnDemandParam extends Ws_Base {
	private String jobId;
	private double onDemandPrice;
	private Date timestamp;

	/**
	 * The caller sets only jobId; the price and timestamp are read back from the filled-in answer
	 * and stay 0.0 and null until then.
	 */
	public Ws_PriceOnDemandParam() {
	}

	public double getOnDemandPrice() {
		return onDemandPrice;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}
}
