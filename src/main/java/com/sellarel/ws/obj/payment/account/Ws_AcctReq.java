/*
 * One account field that a job fills in. It holds a sequence, label, current value and allowed
 * options, plus flags for required, editable, validated and looked-up; only the value and options
 * can be changed here.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_Base;
import java.util.List;

/**
 * A field an account asks for with each job, as the employee id or a cost center.
 */
public class Ws_AcctReq extends Ws_Base implements Cloneable {
	private Integer seq;
	private String desc;
	private String value;
	private List<String> options;
	private boolean must;
	private boolean editable;
	private boolean validate;
	private boolean webLookup;
	private boolean dontShowFullLookup;

	public Integer getSeq() {
		return seq;
	}

	public String getDesc() {
		return desc;
	}

	public String getValue() {
		return value;
	}

	public List<String> getOptions() {
		return options;
	}

	public boolean isMust() {
		return must;
	}

	public boolean isEditable() {
		return editable;
	}

	public boolean isValidate() {
		return validate;
	}

	public boolean isWebLookup() {
		return webLookup;
	}

	public boolean isDontShowFullLookup() {
		return dontShowFullLookup;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setOptions(List<String> options) {
		this.options = options;
	}

	/**
	 * Object.clone makes a shallow copy. The clone shares the options list with the original, so
	 * adding to that list shows in both, while setOptions on one of them replaces only its own
	 * reference.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
