/*
 * A pricing result with one Ws_CarPrice per car class, the extra charges that can be chosen, and
 * an automatic coupon given as a code, an amount and a percent.
 */
package com.sellarel.ws.obj.car;

import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_MiscCharge;
import java.util.List;

public class Ws_CarPrices extends Ws_Base {
	private List<Ws_CarPrice> carPrices;
	private List<Ws_MiscCharge> miscCharges;
	private String autoCouponCd;
	/**
	 * The coupon amount and percent are separate doubles. This class neither picks one nor applies
	 * them to any price.
	 */
	private double autoCouponAmount;
	private double autoCouponPct;

	public List<Ws_CarPrice> getCarPrices() {
		return carPrices;
	}

	public List<Ws_MiscCharge> getMiscCharges() {
		return miscCharges;
	}

	public String getAutoCouponCd() {
		return autoCouponCd;
	}

	public double getAutoCouponAmount() {
		return autoCouponAmount;
	}

	public double getAutoCouponPct() {
		return autoCouponPct;
	}
}
