package com.sellarel.ws.lsn.share;

/**
 * A zone rule of a network.
 */
public class WsLsnZoneRule {

	/**
	 * An int id reads 0 until it is set, so 0 also stands for no id.
	 */
	private int zoneRuleId;

	public WsLsnZoneRule() {
	}

	public int getZoneRuleId() {
		return zoneRuleId;
	}

	public void setZoneRuleId(int zoneRuleId) {
		this.zoneRuleId = zoneRuleId;
	}
}
