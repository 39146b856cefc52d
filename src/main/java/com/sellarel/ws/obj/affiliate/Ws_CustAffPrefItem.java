package com.sellarel.ws.obj.affiliate;

/**
 * Whether the customer lets one affiliate (partner company) serve the rides.
 */
public class Ws_CustAffPrefItem {
	private int affiliateId;
	private String affiliateName;
	private boolean enabled;

	public String getAffiliateName() {
		return affiliateName;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Only enabled has a setter; the affiliate id and name cannot be changed here.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
