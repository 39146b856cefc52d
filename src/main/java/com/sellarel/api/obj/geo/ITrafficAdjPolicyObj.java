package com.sellarel.api.obj.geo;

import java.util.NavigableMap;

// Traffic adjustment policy: factors by day hour and by mileage
public interface ITrafficAdjPolicyObj {

	long getPolicyId();

	void setPolicyId(long policyId);

	/**
	 * Keys are kept sorted, so floorEntry or ceilingEntry can find the factor for a value that
	 * falls between keys.
	 */
	NavigableMap<Integer,Double> getDayHourFactor();

	void setDayHourFactor(NavigableMap<Integer,Double> dayHourFactor);

	NavigableMap<Integer,Double> getMileageFactor();

	void setMileageFactor(NavigableMap<Integer,Double> mileageFactor);

	String getDescription();

	void setDescription(String description);
}
