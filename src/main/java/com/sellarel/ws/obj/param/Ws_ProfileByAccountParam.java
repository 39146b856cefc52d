/*
 * Built empty and filled through setters with device, customer, company and client ids plus a
 * first name, last name and phone number. Each String stays null and the customer id stays 0 until
 * its setter is called.
 */
package com.sellarel.ws.obj.param;

public class Ws_ProfileByAccountParam {
	private String deviceId;
	private int custId;
	private String compId;
	private String clientId;
	private String firstName;
	private String lastName;
	private String phoneNumber;

	public Ws_ProfileByAccountParam() {
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setCustId(int custId) {
		this.custId = custId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
