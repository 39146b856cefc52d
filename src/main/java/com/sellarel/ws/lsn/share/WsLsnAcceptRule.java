package com.sellarel.ws.lsn.share;

/**
 * An accept rule of a network.
 */
public class WsLsnAcceptRule {

	/**
	 * An int id reads 0 until it is set, so 0 also stands for no id.
	 */
	private int acceptRuleId;

	public WsLsnAcceptRule() {
	}

	public int getAcceptRuleId() {
		return acceptRuleId;
	}

	public void setAcceptRuleId(int acceptRuleId) {
		this.acceptRuleId = acceptRuleId;
	}
}
