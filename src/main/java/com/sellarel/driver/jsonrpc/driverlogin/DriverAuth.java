/*
 * Carries the outcome of a driver login: company and display ids, phone, API refresh token and
 * URL, status and link-type codes, name and email, assigned car, document status, an app URL, a
 * map of unrecognized WsDocForm entries, and an error flag with a message. It is a mutable bean
 * that a caller fills through setters and reads back, and no method here derives one field from
 * another. The nested CompDriverLinkType enum pairs three link kinds with one-letter codes, while
 * the object itself stores the link type only as a raw String.
 */
package com.sellarel.driver.jsonrpc.driverlogin;

import com.sellarel.tripslink.wsobj.docform.WsDocForm;

import java.util.HashMap;
import java.util.Map;

public class DriverAuth {
	
	
	/**
	 * Each constant fixes its code in the constructor and has no setter, so getDriverStatusCd on
	 * NOT_FOUND keeps returning "N".
	 */
	public static enum CompDriverLinkType{
		NOT_FOUND("N"),
		COMPANY_DEVICE("C"),
		EXISTING_DRIVER("R");
		
		private String driverStatusCd;
		
		private CompDriverLinkType(String statusCd)
		{
			this.driverStatusCd=statusCd;
		}
		/**
		 * This enum accessor is separate from the outer getDriverStatusCd; the outer field can be
		 * set to any value and is not tied to these codes.
		 */
		public String getDriverStatusCd()
		{
			return driverStatusCd;
		}
	}
	
	
    private String driverCompId;
    private String defaultCompId;
    private String sysComp;
    private String driverDisplayId;
    private String phoneNumber;
    private String driverApiRefreshToken;
    private String driverApiUrl;
    private String driverStatusCd;
    private String driverFirstName;
    private String driverLastName;
    private String driverEmailAddress;
    private String driverEarningInd;
    /**
     * Stored as a String rather than a CompDriverLinkType. To match it, compare it with a
     * constant's getDriverStatusCd, for example "C" for COMPANY_DEVICE. Any other string is
     * accepted unchanged.
     */
    private String compDriverLinkTypeCd;
    
    
    private String drvrJlimoDocStatus;
    private String carId;
    private String carCompId;
    private String carClassId;
    
    private String drvrAppUrl;

    /**
     * Created empty at construction, so getUnrecognizedDocs returns a non-null map until
     * setUnrecognizedDocs replaces it. The getter hands out the live map, so callers add entries
     * to this object directly.
     */
    private Map<Integer,WsDocForm>unrecognizedDocs= new HashMap<Integer,WsDocForm>(); //WsDrvrMobData Doc table
    /**
     * Starts false with a null message; the two setters are independent, so setting one does not
     * update the other.
     */
    private boolean error=false;
    private String errorMessage=null;
    
    
     
    
    public String getCompDriverLinkTypeCd() {
		return compDriverLinkTypeCd;
	}

	public void setCompDriverLinkTypeCd(String compDriverLinkTypeCd) {
		this.compDriverLinkTypeCd = compDriverLinkTypeCd;
	}

	public String getDrvrAppUrl() {
		return drvrAppUrl;
	}

	public void setDrvrAppUrl(String drvrAppUrl) {
		this.drvrAppUrl = drvrAppUrl;
	}

	public String getDrvrJlimoDocStatus() {
		return drvrJlimoDocStatus;
	}

	public void setDrvrJlimoDocStatus(String drvrJlimoDocStatus) {
		this.drvrJlimoDocStatus = drvrJlimoDocStatus;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getCarCompId() {
		return carCompId;
	}

	public void setCarCompId(String carCompId) {
		this.carCompId = carCompId;
	}

	public String getCarClassId() {
		return carClassId;
	}

	public void setCarClassId(String carClassId) {
		this.carClassId = carClassId;
	}

	public String getDriverCompId() {
        return driverCompId;
    }

    public void setDriverCompId(String driverCompId) {
        this.driverCompId = driverCompId;
    }

    public String getDefaultCompId() {
        return defaultCompId;
    }

    public void setDefaultCompId(String defaultCompId) {
        this.defaultCompId = defaultCompId;
    }

    public String getSysComp() {
		return sysComp;
	}

	public void setSysComp(String sysComp) {
		this.sysComp = sysComp;
	}

	public String getDriverDisplayId() {
        return driverDisplayId;
    }

    public void setDriverDisplayId(String driverDisplayId) {
        this.driverDisplayId = driverDisplayId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getDriverApiRefreshToken() {
        return driverApiRefreshToken;
    }

    public void setDriverApiRefreshToken(String driverApiRefreshToken) {
        this.driverApiRefreshToken = driverApiRefreshToken;
    }

    public String getDriverApiUrl() {
        return driverApiUrl;
    }

    /**
     * The parameter is stored in driverApiUrl unchanged.
     */
    public void setDriverApiUrl(String drivrApiUrl) {
        this.driverApiUrl = drivrApiUrl;
    }

    public String getDriverStatusCd() {
        return driverStatusCd;
    }

    public void setDriverStatusCd(String driverStatusCd) {
        this.driverStatusCd = driverStatusCd;
    }


    public String getDriverFirstName() {
		return driverFirstName;
	}

	public void setDriverFirstName(String driverFirstName) {
		this.driverFirstName = driverFirstName;
	}

	public String getDriverLastName() {
		return driverLastName;
	}

	public void setDriverLastName(String driverLastName) {
		this.driverLastName = driverLastName;
	}

	public String getDriverEmailAddress() {
		return driverEmailAddress;
	}

	public void setDriverEmailAddress(String driverEmailAddress) {
		this.driverEmailAddress = driverEmailAddress;
	}

	public String getDriverEarningInd() {
		return driverEarningInd;
	}

	public void setDriverEarningInd(String driverEarningInd) {
		this.driverEarningInd = driverEarningInd;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public Map<Integer, WsDocForm> getUnrecognizedDocs() {
		return unrecognizedDocs;
	}

	public void setUnrecognizedDocs(Map<Integer, WsDocForm> unrecognizedDocs) {
		this.unrecognizedDocs = unrecognizedDocs;
	}

   

}
