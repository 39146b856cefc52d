/*
 * Mostly read-only profile summary with an id, a VIP number, a name, contact data, the last login
 * and the verification types that apply. Only the phone number and email can be replaced.
 */
package com.sellarel.ws.obj.profile;

import java.util.Date;
import java.util.List;

/**
 * A profile found for an account, with the ways it can still be verified.
 */
public class Ws_ProfileVerificationObj {
	/**
	 * There is no getter, so the customer id can't be read through this class.
	 */
	private int custId;
	private String vipNum;
	private String firstName;
	private String lastName;
	private String phoneNum;
	private String email;
	private Date lastLogin;
	private List<VerificationType> verificationTypes;

	public static enum VerificationType {
		EMAIL, PHONE_NUMBER;
	}

	public String getVipNum() {
		return vipNum;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getEmail() {
		return email;
	}

	/**
	 * Returns the stored Date itself, and Date is mutable, so changing the returned value changes
	 * this object.
	 */
	public Date getLastLogin() {
		return lastLogin;
	}

	public List<VerificationType> getVerificationTypes() {
		return verificationTypes;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
