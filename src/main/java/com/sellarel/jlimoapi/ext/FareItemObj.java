/*
 * Represents one fare line item with a code, description, amount, percent and price matrix
 * reference code. The nested FareItemType enum lists known charges and totals, each with a short
 * item code and a default display label. The item's own code is a plain String, so nothing ties it
 * to an enum constant; callers can fill it from getItemCd and getDefaultDesc.
 */
package com.sellarel.jlimoapi.ext;

public class FareItemObj {

	public static enum FareItemType {
		
		
		FARE("fare","Base Fare"),
		WAIT_TIME("wt", "Waiting Time"), STOPS("stops", "Stops"), MEET_GREET(
				"mg", "Meet & Greet"), ADDITIONAL("addl", "Additional"), DISCOUNT(
				"disc", "Discount"), PARKING("parking", "Parking Fee"), ACCESS_FEE(
				"accessFee", "Airport Fee"), MISC("misc", "Misc"), GRAT("grat",
				"Gratuity"), VOUCH_FEE("vouch", "Voucher Fee"), FUEL("fuel",
				"Fuel Fee"), PROC_FEE("procFee", "Processing Fee"), CC_PROC_FEE(
				"srvcFee", "Service Fee"), COUPON("cpn", "Coupon"),
				
		COMM("comm", "Commission"), CONG_FEE("congFee", "Congestion Fee"), TAX("tax", "Tax"), NYS_FUND(
				"bcf", "Black Car Fund"), TOLL("toll", "Toll"),
		
		
		GRAND_TOTAL("total", "Total"),
		DRIVER_CHARGE("charge", "Driver Collected"),
		FARE_TOTAL("fareTotal", "Fare"),
		DUE("due", "Due");
		
		
		
		
		FareItemType(String itemCd, String defaultDesc) {
			this.itemCd    = itemCd;
			this.defaultDesc=defaultDesc;
		}
		
		private String itemCd;
		private String defaultDesc;
		
		
		public String getItemCd() {
			return itemCd;
		}

		public String getDefaultDesc() {
			return defaultDesc;
		}
		
	};
	
	 private String code;
	 private String description;
	 /**
	  * The boxed Double fields stay null until set, which keeps an unset amount or percent
	  * distinct from zero.
	  */
	 private Double amount;
	 private Double percent;
	 private String referenceCode; //price matrix reference
	 
	 
	
	public FareItemObj() {
		super();
	}
	
	/**
	 * The double argument is autoboxed into amount, while percent and referenceCode stay null; for
	 * example, new FareItemObj("tax", "Tax", 8.5) leaves percent null.
	 */
	public FareItemObj(String code, String description, double amt) {
		super();
		this.code = code;
		this.description = description;
		this.amount = amt;
	}
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Double getAmount() {
		return amount;
	}
	public void setAmount(Double amount) {
		this.amount = amount;
	}
	public Double getPercent() {
		return percent;
	}
	public void setPercent(Double percent) {
		this.percent = percent;
	}
	public String getReferenceCode() {
		return referenceCode;
	}
	public void setReferenceCode(String referenceCode) {
		this.referenceCode = referenceCode;
	}





	
	 
	 
	 
	
	
}
