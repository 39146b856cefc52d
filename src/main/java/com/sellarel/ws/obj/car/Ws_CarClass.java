/*
 * One car class offered for booking. It holds an id, a description, an assignment code, an icon,
 * passenger and luggage capacity, four flags and the extra charges allowed for the class as
 * Ws_MiscChargeLkupItem entries. Every field is read only through getters.
 */
package com.sellarel.ws.obj.car;

import com.sellarel.ws.obj.Ws_Icon;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import java.util.List;

public class Ws_CarClass {
	private String carClassId;
	private String carClassDesc;
	private String assignCarClassCode;
	private Ws_Icon icon;
	/**
	 * The spelling passangerQty carries into the getter getPassangerQty, so renaming the field
	 * also changes the bean property name.
	 */
	private int passangerQty;
	private int luggageQty;
	private boolean noCC;
	private boolean noCash;
	private boolean noCh;
	private boolean meetAndGreetInd;
	private List<Ws_MiscChargeLkupItem> miscChargeList;

	public String getCarClassId() {
		return carClassId;
	}

	public String getCarClassDesc() {
		return carClassDesc;
	}

	public String getAssignCarClassCode() {
		return assignCarClassCode;
	}

	public Ws_Icon getIcon() {
		return icon;
	}

	public int getPassangerQty() {
		return passangerQty;
	}

	public int getLuggageQty() {
		return luggageQty;
	}

	public boolean isNoCC() {
		return noCC;
	}

	public boolean isNoCash() {
		return noCash;
	}

	public boolean isNoCh() {
		return noCh;
	}

	public boolean isMeetAndGreetInd() {
		return meetAndGreetInd;
	}

	public List<Ws_MiscChargeLkupItem> getMiscChargeList() {
		return miscChargeList;
	}
}
