package com.sellarel.ws.lsn.share;

/**
 * A source rule of a network.
 */
public class WsLsnSourceRule {

	/**
	 * An int id reads 0 until it is set, so 0 also stands for no id.
	 */
	private int sourceRuleId;

	public WsLsnSourceRule() {
	}

	public int getSourceRuleId() {
		return sourceRuleId;
	}

	public void setSourceRuleId(int sourceRuleId) {
		this.sourceRuleId = sourceRuleId;
	}
}
