/*
 * Holds a device id, a set of customer ids and two flags, withAccounts and withDeleted, all from
 * the constructor; as a Set, the ids carry no duplicates.
 */
package com.sellarel.ws.obj.param;

import java.util.Set;

public class Ws_GetPaymentsParam {
	private String deviceId;
	private Set<Integer> custIds;
	private boolean withAccounts;
	private boolean withDeleted;

	public Ws_GetPaymentsParam(String deviceId, Set<Integer> custIds, boolean withAccounts, boolean withDeleted) {
		this.deviceId = deviceId;
		this.custIds = custIds;
		this.withAccounts = withAccounts;
		this.withDeleted = withDeleted;
	}
}
