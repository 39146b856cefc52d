/*
 * Result holding a town list and an area list, with ListType naming those two kinds. Each Town
 * carries a display id and an area code, and each Area carries a code, a description and a zone
 * id. All of them can only be read, through getters.
 */
package com.sellarel.ws.obj;

import java.util.List;

/**
 * Towns and areas a ride by the hour can be booked for.
 */
public class Ws_BTHTownList extends Ws_Base {
	private List<Town> towns;
	private List<Area> areas;

	public List<Town> getTowns() {
		return towns;
	}

	public List<Area> getAreas() {
		return areas;
	}

	public static enum ListType {
		TOWN, AREA;
	}

	public static class Town {
		private String townDisplayId;
		private String areaCd;

		public String getTownDisplayId() {
			return townDisplayId;
		}

		public String getAreaCd() {
			return areaCd;
		}
	}

	public static class Area {
		private String code;
		private String description;
		private String zoneId;

		public String getCode() {
			return code;
		}

		public String getDescription() {
			return description;
		}

		public String getZoneId() {
			return zoneId;
		}
	}
}
