/*
 * Price breakdown of a job: charge parts with their percent values, a coupon, a subsidy, and an
 * optional car price total that overrides the sum of the parts. getTotal picks one of the two, and
 * getSubTotal takes the tip back off it.
 */
package com.sellarel.ws.obj;

import com.sellarel.ws.obj.car.Ws_FareItem;
import java.util.List;

/**
 * Price breakdown of a job.
 */
public class Ws_Fare {
	private double baseFare;
	private double stopsAmount;
	private double miscAmount;
	private double taxAmount;
	private String taxDescription;
	/**
	 * The percent fields sit beside their amounts, but getTotal sums only the amounts.
	 */
	private double taxPct;
	private double nysFundAmount;
	private double nysFundPct;
	private double voucherChargeAmount;
	private double congestionFee;
	private double tollsAmount;
	private double fuelChargeAmt;
	private double gratuityAmount;
	private double gratuityPercent;
	private double subsidizedAmt;
	private double couponAmount;
	/**
	 * Boxed so that null can mean no car price total; any value, even 0, replaces the sum in
	 * getTotal.
	 */
	private Double totalCarPrice;
	private String subjectToConditions;
	private String additionalInfo;
	private List<Ws_FareItem> fareItems;

	public Ws_Fare() {
	}

	/**
	 * Sets only the base; every other amount starts at 0 and the car price total at null, so
	 * getTotal returns the base.
	 */
	public Ws_Fare(double baseFare) {
		this.baseFare = baseFare;
	}

	public double getBaseFare() {
		return baseFare;
	}

	public double getMiscAmount() {
		return miscAmount;
	}

	public double getCouponAmount() {
		return couponAmount;
	}

	public String getSubjectToConditions() {
		return subjectToConditions;
	}

	public List<Ws_FareItem> getFareItems() {
		return fareItems;
	}

	public void setBaseFare(double baseFare) {
		this.baseFare = baseFare;
	}

	public void setStopsAmount(double stopsAmount) {
		this.stopsAmount = stopsAmount;
	}

	public void setMiscAmount(double miscAmount) {
		this.miscAmount = miscAmount;
	}

	public void setTaxAmount(double taxAmount) {
		this.taxAmount = taxAmount;
	}

	public void setTaxDescription(String taxDescription) {
		this.taxDescription = taxDescription;
	}

	public void setTaxPct(double taxPct) {
		this.taxPct = taxPct;
	}

	public void setNysFundAmount(double nysFundAmount) {
		this.nysFundAmount = nysFundAmount;
	}

	public void setNysFundPct(double nysFundPct) {
		this.nysFundPct = nysFundPct;
	}

	public void setVoucherChargeAmount(double voucherChargeAmount) {
		this.voucherChargeAmount = voucherChargeAmount;
	}

	public void setCongestionFee(double congestionFee) {
		this.congestionFee = congestionFee;
	}

	public void setTollsAmount(double tollsAmount) {
		this.tollsAmount = tollsAmount;
	}

	public void setFuelChargeAmt(double fuelChargeAmt) {
		this.fuelChargeAmt = fuelChargeAmt;
	}

	public void setGratuityAmount(double gratuityAmount) {
		this.gratuityAmount = gratuityAmount;
	}

	public void setGratuityPercent(double gratuityPercent) {
		this.gratuityPercent = gratuityPercent;
	}

	public void setSubsidizedAmt(double subsidizedAmt) {
		this.subsidizedAmt = subsidizedAmt;
	}

	public void setCouponAmount(double couponAmount) {
		this.couponAmount = couponAmount;
	}

	public void setTotalCarPrice(Double totalCarPrice) {
		this.totalCarPrice = totalCarPrice;
	}

	public void setSubjectToConditions(String subjectToConditions) {
		this.subjectToConditions = subjectToConditions;
	}

	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	/**
	 * The price with all charges, less coupon and subsidy: the car price total when the price gave
	 * one, else the sum of the parts.
	 */
	public double getTotal() {
		if (totalCarPrice != null) {
			return totalCarPrice;
		}
		// The parts are added, and the coupon and subsidy are taken off: base 50, tax 4.44, tolls
		// 6, gratuity 10 and coupon 5, with the rest at 0, give 50 + 4.44 + 6 + 10 - 5 = 65.44.
		return baseFare + stopsAmount + miscAmount + taxAmount + nysFundAmount + voucherChargeAmount + congestionFee
				+ tollsAmount + fuelChargeAmt + gratuityAmount - couponAmount - subsidizedAmt;
	}

	/**
	 * The total before the tip.
	 */
	public double getSubTotal() {
		// The tip comes off whichever total getTotal chose: a car price total of 80 with
		// gratuityAmount 10 gives 70, whether or not that 80 held the tip.
		return getTotal() - gratuityAmount;
	}
}
