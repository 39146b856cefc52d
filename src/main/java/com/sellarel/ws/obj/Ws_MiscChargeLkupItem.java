/*
 * A catalogue entry for an extra charge, read only through getters. Ws_CarClass lists these per
 * car class, and Ws_MiscCharge copies part of one. The count bounds and step and the two
 * description texts are not copied.
 */
package com.sellarel.ws.obj;

public class Ws_MiscChargeLkupItem {
	private String code;
	private String title;
	private String shortTitle;
	private String description;
	private String valueDescription;
	private String icon;
	private String type;
	private int min;
	private int max;
	private int step;
	/**
	 * Boxed, unlike min, max and step, so it can be null. Ws_MiscCharge checks for null before it
	 * unboxes the value.
	 */
	private Integer dfltCount;

	public String getCode() {
		return code;
	}

	public String getTitle() {
		return title;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public String getDescription() {
		return description;
	}

	public String getValueDescription() {
		return valueDescription;
	}

	public String getIcon() {
		return icon;
	}

	public String getType() {
		return type;
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}

	public int getStep() {
		return step;
	}

	public Integer getDfltCount() {
		return dfltCount;
	}
}
