/*
 * Holds one trip's coverage details as plain mutable fields: an authorization number, a policy
 * number, a payor string and a coverage type. Each field has a getter and setter, and nothing here
 * checks or validates the values.
 */
package com.sellarel.api.obj.docgo;

public class DocGoCoverage {
	
		private String authorization_number;
		private String payor;
		private String policy_number; 
		private DocGoCoverageType type;
		
		public String getAuthorization_number() {
			return authorization_number;
		}
		public void setAuthorization_number(String authorization_number) {
			this.authorization_number = authorization_number;
		}
		public String getPayor() {
			return payor;
		}
		public void setPayor(String payor) {
			this.payor = payor;
		}
		public String getPolicy_number() {
			return policy_number;
		}
		public void setPolicy_number(String policy_number) {
			this.policy_number = policy_number;
		}
		public DocGoCoverageType getType() {
			return type;
		}
		public void setType(DocGoCoverageType type) {
			this.type = type;
		}
}
