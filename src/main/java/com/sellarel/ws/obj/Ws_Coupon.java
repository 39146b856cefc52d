/*
 * Coupon result with a code, a description, a verification text, a fixed amount and a percent,
 * plus an email field and two phone number fields. Only the code, description, verification and
 * amount have getters. The percent, the email and both phone numbers can be set but not read back
 * through this class.
 */
package com.sellarel.ws.obj;

public class Ws_Coupon extends Ws_Base {
	private String couponCd;
	private String couponDesc;
	private String couponVerification;
	private double couponAmt;
	private double couponPct;
	private String email;
	private String phoneNumber;
	private String androidPhoneNumber;

	public String getCouponCd() {
		return couponCd;
	}

	public String getCouponDesc() {
		return couponDesc;
	}

	public String getCouponVerification() {
		return couponVerification;
	}

	public double getCouponAmt() {
		return couponAmt;
	}

	public void setCouponCd(String couponCd) {
		this.couponCd = couponCd;
	}

	public void setCouponDesc(String couponDesc) {
		this.couponDesc = couponDesc;
	}

	public void setCouponVerification(String couponVerification) {
		this.couponVerification = couponVerification;
	}

	public void setCouponAmt(double couponAmt) {
		this.couponAmt = couponAmt;
	}

	public void setCouponPct(double couponPct) {
		this.couponPct = couponPct;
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
}
