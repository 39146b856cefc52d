/*
 * Built empty and filled through setters with a coupon code, a customer id, email, two phone
 * numbers and a Ws_JobObj; any field not set stays null.
 */
package com.sellarel.ws.obj.param;

import com.sellarel.ws.obj.job.Ws_JobObj;

public class Ws_CouponParam {
	private String couponCode;
	/**
	 * The customer id is held as text here, whereas the other parameter classes in this package
	 * use int values.
	 */
	private String custId;
	private String email;
	private String phoneNumber;
	private String androidPhoneNumber;
	private Ws_JobObj ws_JobObj;

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setAndroidPhoneNumber(String androidPhoneNumber) {
		this.androidPhoneNumber = androidPhoneNumber;
	}

	public void setWs_JobObj(Ws_JobObj ws_JobObj) {
		this.ws_JobObj = ws_JobObj;
	}
}
