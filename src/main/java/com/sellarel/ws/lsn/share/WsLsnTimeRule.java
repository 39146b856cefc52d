package com.sellarel.ws.lsn.share;

/**
 * A time rule of a network; its weekly windows are the WsLsnTimeRuleDow rows with its timeRuleId.
 */
public class WsLsnTimeRule {

	/**
	 * Defaults to 0 when never set; an int cannot carry a missing value.
	 */
	private int timeRuleId;

	public WsLsnTimeRule() {
	}

	public int getTimeRuleId() {
		return timeRuleId;
	}

	public void setTimeRuleId(int timeRuleId) {
		this.timeRuleId = timeRuleId;
	}
}
