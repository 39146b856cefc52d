package com.sellarel.ws.lsn.share;

/**
 * An expose override of a share rule (shareRuleId).
 */
public class WsLsnExposeOvrrd {

	/**
	 * An int id reads 0 until it is set, so 0 also stands for no id.
	 */
	private int shareRuleId;

	public WsLsnExposeOvrrd() {
	}

	public int getShareRuleId() {
		return shareRuleId;
	}

	public void setShareRuleId(int shareRuleId) {
		this.shareRuleId = shareRuleId;
	}
}
