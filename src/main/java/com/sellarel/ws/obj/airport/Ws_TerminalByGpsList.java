/*
 * A service result that lists terminals, each one a name paired with a distance in the nested
 * Ws_TerminalByGps type.
 */
package com.sellarel.ws.obj.airport;

import com.sellarel.ws.obj.Ws_Base;
import java.util.List;

public class Ws_TerminalByGpsList extends Ws_Base {
	private List<Ws_TerminalByGps> terminalList;

	public List<Ws_TerminalByGps> getTerminalList() {
		return terminalList;
	}

	/**
	 * A read-only pair of a terminal name and a distance. No constructor or setter in this class
	 * fills it.
	 */
	public static class Ws_TerminalByGps {
		private String terminalName;
		private double distance;

		public String getTerminalName() {
			return terminalName;
		}

		public double getDistance() {
			return distance;
		}
	}
}
