/*
 * Identifies a driver in API calls by phone number, an int id, a display id and a car id. It also
 * carries two optional Boolean flags, one for mock data and one for admin access. The constructors
 * fill only the identity fields, so both flags stay null unless set.
 */
package com.sellarel.api.obj.driver;

public class DriverApiId {

	private String phoneNum;
	/**
	 * This id is a primitive int, so an instance from the no-arg constructor reports 0 rather than
	 * null.
	 */
	private int blngId;
	private String displayId;
	private String carId;
	private Boolean useMockData;
	private Boolean isAdminUser;
	
	public DriverApiId() {}
	
	public DriverApiId(String phoneNum, int blngId, String displayId, String carId) {
		this.phoneNum = phoneNum;
		this.blngId = blngId;
		this.displayId = displayId;
		this.carId = carId;
	}
	
	public DriverApiId(String phoneNum, int blngId, String displayId, String carId, boolean isAdminUser) {
		this.phoneNum = phoneNum;
		this.blngId = blngId;
		this.displayId = displayId;
		this.carId = carId;
		// A false argument stores nothing here. Readers of getIsAdminUser must therefore treat
		// null as non-admin, for example by checking with Boolean.TRUE.equals.
		if ( isAdminUser )
			this.isAdminUser = isAdminUser;  //left null unless admin
	}

	
	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public int getBlngId() {
		return blngId;
	}

	public void setBlngId(int blngId) {
		this.blngId = blngId;
	}

	public String getDisplayId() {
		return displayId;
	}

	public void setDisplayId(String displayId) {
		this.displayId = displayId;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public Boolean getUseMockData() {
		return useMockData;
	}

	public void setUseMockData(Boolean useMockData) {
		this.useMockData = useMockData;
	}

	public Boolean getIsAdminUser() {
		return isAdminUser;
	}

	public void setIsAdminUser(Boolean isAdminUser) {
		this.isAdminUser = isAdminUser;
	}
}
