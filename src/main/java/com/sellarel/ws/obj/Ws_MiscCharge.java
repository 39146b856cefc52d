/*
 * One extra charge chosen for a job. Ws_MiscChargeFromWs_MiscChargeLkupItem fills it from a
 * catalogue entry, and the setters then adjust icon, type and count. Price has no setter here, so
 * it keeps whatever value the object was given some other way.
 */
package com.sellarel.ws.obj;

public class Ws_MiscCharge {
	private String code;
	private String title;
	private String shortTitle;
	private String icon;
	private String data_type;
	private int count;
	/**
	 * Boxed, so it can be null. Nothing in this class sets it.
	 */
	private Double price;

	public Ws_MiscCharge() {
	}

	/**
	 * Takes code, titles, icon, type and the default count, when it has one, from a lookup item.
	 */
	public void Ws_MiscChargeFromWs_MiscChargeLkupItem(Ws_MiscChargeLkupItem item) {
		this.code = item.getCode();
		this.title = item.getTitle();
		this.shortTitle = item.getShortTitle();
		this.icon = item.getIcon();
		this.data_type = item.getType();
		// Unboxing a null Integer into the int field would throw NullPointerException. The check
		// leaves count as it was instead, which is 0 on a new object.
		if (item.getDfltCount() != null) {
			this.count = item.getDfltCount();
		}
	}

	public String getCode() {
		return code;
	}

	public String getTitle() {
		return title;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public String getIcon() {
		return icon;
	}

	public String getData_type() {
		return data_type;
	}

	public int getCount() {
		return count;
	}

	public Double getPrice() {
		return price;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setData_type(String data_type) {
		this.data_type = data_type;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
