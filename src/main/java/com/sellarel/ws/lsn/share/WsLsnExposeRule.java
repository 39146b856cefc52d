package com.sellarel.ws.lsn.share;

/**
 * An expose rule of a network.
 */
public class WsLsnExposeRule {

	/**
	 * An int id reads 0 until it is set, so 0 also stands for no id.
	 */
	private int exposeRuleId;

	public WsLsnExposeRule() {
	}

	public int getExposeRuleId() {
		return exposeRuleId;
	}

	public void setExposeRuleId(int exposeRuleId) {
		this.exposeRuleId = exposeRuleId;
	}
}
