/*
 * Carries the outcome of a place search: the main address list, an optional extra list, and
 * whether the results came from the local database rather than a remote source.
 */
package com.sellarel.api.obj.geo;

import java.util.List;

public class PlacesSearchResult {
    public List<PlaceAddr> addrList;
    public List<PlaceAddr> extraList;
    public boolean isFromLocalDb;
    
	/**
	 * extraList stays null with this constructor, so readers must handle null.
	 */
	public PlacesSearchResult(List<PlaceAddr> addrList, boolean isFromLocalDb) {
		super();
		this.addrList = addrList;
		this.isFromLocalDb = isFromLocalDb;
	}

	public PlacesSearchResult(List<PlaceAddr> addrList, List<PlaceAddr> extraList, boolean isFromLocalDb) {
		super();
		this.addrList = addrList;
		this.extraList = extraList;
		this.isFromLocalDb = isFromLocalDb;
	}

}
