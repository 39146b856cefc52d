/*
 * Result listing one arrival estimate per car; the constructor starts the list empty rather than
 * null, so callers can add to it or loop over it at once.
 */
package com.sellarel.ws.obj;

import java.util.ArrayList;
import java.util.List;

public class Ws_ETAMatrixResult extends Ws_Base {
	private List<Ws_CarETA> carETAList;

	public Ws_ETAMatrixResult() {
		carETAList = new ArrayList<>();
	}

	public List<Ws_CarETA> getCarETAList() {
		return carETAList;
	}

	public static class Ws_CarETA {
		private String compId;
		private String carId;
		private String affSysComp;
		/**
		 * Minutes and seconds are stored as given, neither derived from the other, and of the six
		 * fields only timeMin has a getter.
		 */
		private short timeMin;
		private double distance;
		private int timeSec;

		public Ws_CarETA(String compId, String carId, String affSysComp, short timeMin, double distance, int timeSec) {
			this.compId = compId;
			this.carId = carId;
			this.affSysComp = affSysComp;
			this.timeMin = timeMin;
			this.distance = distance;
			this.timeSec = timeSec;
		}

		public short getTimeMin() {
			return timeMin;
		}
	}
}
