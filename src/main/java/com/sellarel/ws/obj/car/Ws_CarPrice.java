/*
 * The quote for one car class: the base price, separate charge amounts and rates, a total and a
 * grand total, hourly terms, lead and waiting minutes, blocking data and Ws_FareItem breakdown
 * lines. The constructor sets car type, price, fare id, waiting minutes and the blocked-till time.
 * Every other number starts at 0, and strings, lists and the boxed total start at null. Only the
 * total, the waiting minutes and the blocked-till message can be changed afterwards.
 */
package com.sellarel.ws.obj.car;

import java.util.Date;
import java.util.List;

/**
 * The price of one car class for a job.
 */
public class Ws_CarPrice {
	private String carType;
	private String fareId;
	private String alephPriceId;
	private double price;
	private double stopsAmt;
	private double addlAmt;
	private double taxAmt;
	private String taxDesc;
	/**
	 * The tax and fund percentages sit beside their amounts. This class never derives an amount
	 * from a percentage or from price, so each value holds only what was put in it.
	 */
	private double taxPct;
	private double nysFundAmt;
	private double nysFundPct;
	private double voucherChargeAmt;
	private double congestionFee;
	private double tollAmt;
	private double fuelChargeAmt;
	private double tipsAmount;
	private double subsidizedAmt;
	/**
	 * Boxed, so it stays null until setTotalCarPrice gives it a value, unlike grandTotalAmt, which
	 * starts at 0. Unboxing it while it is null throws NullPointerException.
	 */
	private Double totalCarPrice;
	/**
	 * Stored as given. The class does not add up price and the charges to make it, so changing one
	 * amount does not change this total.
	 */
	private double grandTotalAmt;
	private double hourlyRate;
	private int hourlyMinBth;
	private int leadTimeMinutes;
	private int waitingMinutes;
	/**
	 * Null when the constructor receives null. blockedTillMsg is separate text that has its own
	 * setter and is not formatted from this date.
	 */
	private Date blockedTillDtm;
	private String blockedTillMsg;
	private String custBlockMessage;
	private String subjectToConditions;
	private String additionalInfo;
	/**
	 * Stays null unless it is filled elsewhere, because no constructor or setter here sets it.
	 */
	private List<Ws_FareItem> fareItems;

	public Ws_CarPrice(String carType, double price, String fareId, int waitingMinutes, Date blockedTillDtm) {
		this.carType = carType;
		this.price = price;
		this.fareId = fareId;
		this.waitingMinutes = waitingMinutes;
		this.blockedTillDtm = blockedTillDtm;
	}

	public String getCarType() {
		return carType;
	}

	public String getFareId() {
		return fareId;
	}

	public String getAlephPriceId() {
		return alephPriceId;
	}

	public double getPrice() {
		return price;
	}

	public double getStopsAmt() {
		return stopsAmt;
	}

	public double getAddlAmt() {
		return addlAmt;
	}

	public double getTaxAmt() {
		return taxAmt;
	}

	public String getTaxDesc() {
		return taxDesc;
	}

	public double getTaxPct() {
		return taxPct;
	}

	public double getNysFundAmt() {
		return nysFundAmt;
	}

	public double getNysFundPct() {
		return nysFundPct;
	}

	public double getVoucherChargeAmt() {
		return voucherChargeAmt;
	}

	public double getCongestionFee() {
		return congestionFee;
	}

	public double getTollAmt() {
		return tollAmt;
	}

	public double getFuelChargeAmt() {
		return fuelChargeAmt;
	}

	public double getTipsAmount() {
		return tipsAmount;
	}

	public double getSubsidizedAmt() {
		return subsidizedAmt;
	}

	public Double getTotalCarPrice() {
		return totalCarPrice;
	}

	public double getGrandTotalAmt() {
		return grandTotalAmt;
	}

	public double getHourlyRate() {
		return hourlyRate;
	}

	public int getHourlyMinBth() {
		return hourlyMinBth;
	}

	public int getLeadTimeMinutes() {
		return leadTimeMinutes;
	}

	public int getWaitingMinutes() {
		return waitingMinutes;
	}

	public Date getBlockedTillDtm() {
		return blockedTillDtm;
	}

	public String getBlockedTillMsg() {
		return blockedTillMsg;
	}

	public String getCustBlockMessage() {
		return custBlockMessage;
	}

	public String getSubjectToConditions() {
		return subjectToConditions;
	}

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public List<Ws_FareItem> getFareItems() {
		return fareItems;
	}

	public void setTotalCarPrice(Double totalCarPrice) {
		this.totalCarPrice = totalCarPrice;
	}

	/**
	 * Replaces the value the constructor set.
	 */
	public void setWaitingMinutes(int waitingMinutes) {
		this.waitingMinutes = waitingMinutes;
	}

	public void setBlockedTillMsg(String blockedTillMsg) {
		this.blockedTillMsg = blockedTillMsg;
	}
}
