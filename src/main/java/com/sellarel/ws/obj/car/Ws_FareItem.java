/*
 * An amount with its text, both fixed by the constructor and then only read.
 */
package com.sellarel.ws.obj.car;

/**
 * One line of the price breakdown.
 */
public class Ws_FareItem {
	private double amount;
	private String desc;

	public Ws_FareItem(double amount, String desc) {
		this.amount = amount;
		this.desc = desc;
	}

	public double getAmount() {
		return amount;
	}

	public String getDesc() {
		return desc;
	}
}
