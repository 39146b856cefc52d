package com.sellarel.driver.utils;

/**
 * Data source of a distance matrix.
 */
public enum Source {
	APPLE, BING, GOOGLE, LOCAL, MBOX, NEXT_BILLION, TOMTOM;

	/**
	 * Matches the enum name, ignoring case. Throws IllegalArgumentException for null or unknown
	 * text.
	 */
	public static Source parse(String sSource) {
		for (Source s : values()) {
			// Case-insensitive, so "mbox" gives MBOX. Null matches nothing and ends in the
			// exception.
			if (s.name().equalsIgnoreCase(sSource)) return s;
		}
		throw new IllegalArgumentException("unknown source[" + sSource + "]");
	}
}
