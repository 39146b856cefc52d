/*
 * Traffic modes, each flagged as predictive or not, with name-based parsing. Predictive and
 * KorPredictive are flagged predictive, and Live is not.
 */
package com.sellarel.api.obj.traffic;

public enum TrafficMode {
	
	Live(false),
	Predictive(true),
	KorPredictive(true);

	private boolean isPredictive;
	
	private TrafficMode(boolean isPredictive) {
		this.isPredictive = isPredictive;
	}
	
	/**
	 * Exact, case-sensitive name match; null, empty or unknown input returns null.
	 */
	public static TrafficMode parse(String sTrafficMode) {
		
		if (sTrafficMode == null || sTrafficMode.isEmpty()) {
			return null;
		}
		for (TrafficMode trafficMode : TrafficMode.values()) {
			if (sTrafficMode.equals(trafficMode.name())) {
				return trafficMode;
			}
		}
		return null;
	}
	
	/**
	 * Same match, but returns defaultMode in place of null, and that default may itself be null.
	 */
	public static TrafficMode parse(String sTrafficMode, TrafficMode defaultMode) {
		
		TrafficMode trafficMode = TrafficMode.parse(sTrafficMode);
		return trafficMode == null ? defaultMode : trafficMode;
	}
	
	public boolean isPredictive() {
		return this.isPredictive;
	}
}
