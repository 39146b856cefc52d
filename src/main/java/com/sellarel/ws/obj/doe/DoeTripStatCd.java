package com.sellarel.ws.obj.doe;

/**
 * Trip statuses, stored as their name in DoeTripObj.doeTripStatCd.
 */
public enum DoeTripStatCd {
	/**
	 * The constant names are the stored text, so renaming one breaks parsing of saved values.
	 */
	Booked,
	Cancelled;

	/**
	 * Exact, case-sensitive name match. Null or unknown text gives null.
	 */
	public static DoeTripStatCd parse(String sStatCd) {
		for (DoeTripStatCd e : values()) {
			if (e.name().equals(sStatCd)) return e;
		}
		return null;
	}
}
