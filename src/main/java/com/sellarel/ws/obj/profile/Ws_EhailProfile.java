/*
 * Read-only set of ride subsidy figures: an id, a fare, rides used and remaining, and a maximum
 * amount. All of them are boxed, so each is null when not given and must be checked before
 * unboxing.
 */
package com.sellarel.ws.obj.profile;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_EhailProfile extends Ws_Base {
	private Integer aarId;
	private Double fare;
	private Integer subsidizedRideUsed;
	private Double maxSubsidizedAmount;
	private Integer subsidizedRideRemain;

	public Integer getAarId() {
		return aarId;
	}

	public Double getFare() {
		return fare;
	}

	public Integer getSubsidizedRideUsed() {
		return subsidizedRideUsed;
	}

	public Double getMaxSubsidizedAmount() {
		return maxSubsidizedAmount;
	}

	public Integer getSubsidizedRideRemain() {
		return subsidizedRideRemain;
	}
}
