package com.sellarel.tripslink.wsobj.docform;

import java.util.HashSet;
import java.util.Set;

/**
 * A group of document types together with the minimum number of them
 * that is required.
 */
public class WsDocumentGroup {
	
	private int minimumRequired;
	private Set<Integer> docTypeIds;

	public int getMinimumRequired() {
		return minimumRequired;
	}

	public void setMinimumRequired(int minimumRequired) {
		this.minimumRequired = minimumRequired;
	}

	/**
	 * Never returns null, because a missing set is created on demand, including after
	 * setDocTypeIds(null). The returned set is live, so adding ids to it changes the group.
	 */
	public Set<Integer> getDocTypeIds() {
		if (docTypeIds == null) {
			docTypeIds = new HashSet<>();
		}
		return docTypeIds;
	}

	public void setDocTypeIds(Set<Integer> docTypeIds) {
		this.docTypeIds = docTypeIds;
	}

}
