/*
 * Wraps one pay request together with the driver it belongs to. It also carries an optional list
 * of trace messages that grows with each addToTrace call.
 */
package com.sellarel.api.obj.driver;

import com.sellarel.api.obj.driver.pay.DriverPayInv;

import java.util.ArrayList;
import java.util.List;

public class DriverPayRequest {

	private DriverApiId drvrId;
	private DriverPayInv payRequest;  //1 payment request
	private List<String> trace;   //text field to debugging
	
	
	public DriverPayRequest() {}
	
	public DriverPayRequest(DriverApiId drvrId, DriverPayInv payRequest) {
		this.drvrId = drvrId;
		this.payRequest = payRequest;
	}

	public DriverApiId getDrvrId() {
		return drvrId;
	}

	public void setDrvrId(DriverApiId drvrId) {
		this.drvrId = drvrId;
	}

	public DriverPayInv getPayRequest() {
		return payRequest;
	}

	public void setPayRequest(DriverPayInv payRequest) {
		this.payRequest = payRequest;
	}

	public List<String> getTrace() {
		return trace;
	}

	public void setTrace(List<String> trace) {
		this.trace = trace;
	}
	
	/**
	 * Null and empty messages are ignored, and the list is created on first use. As a result,
	 * trace stays null until a non-empty message arrives, and a list handed in through setTrace is
	 * appended to in place.
	 */
	public void addToTrace(String traceMsg) {  
		if ( traceMsg == null || traceMsg.isEmpty() )
			return;
		if ( trace == null ) {
			trace = new ArrayList<String>();
		}
		trace.add(traceMsg);
	}
}
