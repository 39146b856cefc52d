package com.sellarel.ws.obj.doe;

/**
 * Trip groups of a day, stored as their name in DoeTripObj.doeTripGroupCd; a day lists its trips
 * by sortSeq.
 */
public enum DoeTripGroupCd {
	AM(1),
	PM(2);

	/**
	 * This is the sort key for a day's trips, so AM (1) comes before PM (2).
	 */
	private int sortSeq;

	private DoeTripGroupCd(int sortSeq) {
		this.sortSeq = sortSeq;
	}

	public int getSortSeq() {
		return sortSeq;
	}

	/**
	 * Exact, case-sensitive name match. Null or unknown text gives null.
	 */
	public static DoeTripGroupCd parse(String sGroupCd) {
		for (DoeTripGroupCd e : values()) {
			if (e.name().equals(sGroupCd)) return e;
		}
		return null;
	}
}
