/*
 * Wrapper that holds either a single event payload under data or an array of errors; nothing here
 * checks which one is set.
 */
package com.sellarel.api.obj.telnyx;

public class TelnyxResponse {
	
	private TelnyxEventPayload data;
	private TelnyxError[] errors;
	
	public TelnyxEventPayload getData() {
		return data;
	}
	public void setData(TelnyxEventPayload data) {
		this.data = data;
	}
	public TelnyxError[] getErrors() {
		return errors;
	}
	public void setErrors(TelnyxError[] errors) {
		this.errors = errors;
	}
	
}
