package com.sellarel.api.obj.lsnetwork.v2;

/**
 * Flags for which driver details are required. Every flag is a boxed Boolean; null stands for the
 * noted default of false.
 */
public class LsnDriverRequirements {
	
	
	// Optional. Defaults to false
	private Boolean  license_number; 
	
	// Optional. Defaults to false
	private Boolean  license_expiration;
	
	
	// Optional. Defaults to false
	private Boolean  license_state;
	
	
	// Optional. Defaults to false
	private Boolean  name;
	
	
	// Optional. Defaults to false
	private Boolean  email;
	
	
	// Optional. Defaults to false
	private Boolean  dob;
	
	
	// Optional. Defaults to false
	private Boolean  ssn;
	
	
	
	// Optional. Defaults to 'forbidden' "forbidden", "allowed", "required"
	private String authorization_type;
	
	
	// Optional. Defaults to 'no_requirements' "no_requirements, momentary-only", "momentary", "retained"
	private String signature_collection_type;
	
	
	 
	/**
	 * Returns null when the flag was never set, not false.
	 */
	public Boolean getLicense_number() {
		return license_number;
	}
	public void setLicense_number(Boolean license_number) {
		this.license_number = license_number;
	}
	public Boolean getLicense_expiration() {
		return license_expiration;
	}
	public void setLicense_expiration(Boolean license_expiration) {
		this.license_expiration = license_expiration;
	}
	public Boolean getLicense_state() {
		return license_state;
	}
	public void setLicense_state(Boolean license_state) {
		this.license_state = license_state;
	}
	public Boolean getName() {
		return name;
	}
	public void setName(Boolean name) {
		this.name = name;
	}
	public Boolean getEmail() {
		return email;
	}
	public void setEmail(Boolean email) {
		this.email = email;
	}
	public Boolean getDob() {
		return dob;
	}
	public void setDob(Boolean dob) {
		this.dob = dob;
	}
	public Boolean getSsn() {
		return ssn;
	}
	public void setSsn(Boolean ssn) {
		this.ssn = ssn;
	}
	public String getAuthorization_type() {
		return authorization_type;
	}
	public void setAuthorization_type(String authorization_type) {
		this.authorization_type = authorization_type;
	}
	public String getSignature_collection_type() {
		return signature_collection_type;
	}
	public void setSignature_collection_type(String signature_collection_type) {
		this.signature_collection_type = signature_collection_type;
	}
	
	
	

}
