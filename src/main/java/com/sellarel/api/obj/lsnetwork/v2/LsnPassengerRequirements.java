/*
 * Holds one optional flag for whether passenger signature collection is required; null means the
 * flag was not sent.
 */
package com.sellarel.api.obj.lsnetwork.v2;

public class LsnPassengerRequirements {
	
	// Optional
	private Boolean signature_collection;

	public Boolean getSignature_collection() {
		return signature_collection;
	}

	public void setSignature_collection(Boolean signature_collection) {
		this.signature_collection = signature_collection;
	}
	
	
	

}
