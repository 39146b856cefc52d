/*
 * Carries an app login request on top of Ws_Base: customer id, phone, email and device id,
 * verification, validation and SMS token values, a request type code, compId, sysComp and
 * vouchNum, plus a next attempt time, an error flag and a message. Each field has a plain getter
 * and setter with no checks. The request type stays a raw code string, and the nested
 * ReqType.parse turns it into an enum constant when a caller needs one.
 */
package com.sellarel.ws.obj.profile;

import com.sellarel.ws.obj.Ws_Base;

import java.util.Date;


public class Ws_AppLoginReq extends Ws_Base{
    
    /**
     * Primitive int, so an unset id reads as 0, not null.
     */
    private int customerId;
    private String customerPhoneNumber;
    private String customerEmail;
    private String customerDeviceId;
    
    private String verificationCode;
    private String validateType;
    private String validateCode;
    private String smsToken;

    /**
     * Stored raw; pass it to ReqType.parse to get TOKEN or SEND_SMS, and expect null for any code
     * that matches neither.
     */
    private String requestTypeCode; //Token or send SMS
    private String compId;
    private String sysComp;
    private String vouchNum;
	
    
	/**
	 * The getter and setter hand over this same Date object, so changing it through one reference
	 * changes it here too.
	 */
	private Date nextAttemptDtm;
    /**
     * Boxed Boolean: null means unset, and unboxing it in a condition while null throws
     * NullPointerException.
     */
    private Boolean isError;
    private String errorMessage;
	
    
    public enum ReqType {
    	TOKEN ("T"), SEND_SMS("S");
    	
        private String code;
        
        /**
         * Despite the parameter name, each constant takes one code: TOKEN holds "T" and SEND_SMS
         * holds "S".
         */
        private ReqType(String listOfCodes) {
            this.code = listOfCodes;
        }
        
    	/**
    	 * Returns null for null or empty input; otherwise returns the first constant whose code
    	 * equals the input exactly. For example, "S" gives SEND_SMS, while "s" or "X" fall through
    	 * the loop and give null.
    	 */
    	public static ReqType parse(String code){
    		if (code == null || code.isEmpty()) {
    			return null;
    		}
    		
    		for(ReqType reqType: ReqType.values()) {
    			if (reqType.getCode().equals(code))
    				return reqType;
    		}
    		
            return null;
    	}
    	
    	public String getCode() {
    		return code;
    	}
    }

    
    
	public int getCustomerId() {
		return customerId;
	}
	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}
	public String getCustomerPhoneNumber() {
		return customerPhoneNumber;
	}
	public void setCustomerPhoneNumber(String phoneNumber) {
		this.customerPhoneNumber = phoneNumber;
	}
	public String getCustomerEmail() {
		return customerEmail;
	}
	public void setCustomerEmail(String customerEmail) {
		this.customerEmail = customerEmail;
	}
	public String getCustomerDeviceId() {
		return customerDeviceId;
	}
	public void setCustomerDeviceId(String customerDeviceId) {
		this.customerDeviceId = customerDeviceId;
	}
	public String getVerificationCode() {
		return verificationCode;
	}
	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}
	public String getValidateType() {
		return validateType;
	}
	public void setValidateType(String validateType) {
		this.validateType = validateType;
	}
	public String getValidateCode() {
		return validateCode;
	}
	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}
	public String getSmsToken() {
		return smsToken;
	}
	public void setSmsToken(String smsToken) {
		this.smsToken = smsToken;
	}
	public Date getNextAttemptDtm() {
		return nextAttemptDtm;
	}
	public void setNextAttemptDtm(Date nextAttemptDtm) {
		this.nextAttemptDtm = nextAttemptDtm;
	}
	public Boolean getIsError() {
		return isError;
	}
	public void setIsError(Boolean isError) {
		this.isError = isError;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getVouchNum() {
		return vouchNum;
	}
	public void setVouchNum(String vouchNum) {
		this.vouchNum = vouchNum;
	}

	public String getRequestTypeCode() {
		return requestTypeCode;
	}

	public void setRequestTypeCode(String requestTypeCode) {
		this.requestTypeCode = requestTypeCode;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public String getSysComp() {
		return sysComp;
	}

	public void setSysComp(String sysComp) {
		this.sysComp = sysComp;
	}

	
}
