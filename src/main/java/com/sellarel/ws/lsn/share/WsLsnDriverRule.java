package com.sellarel.ws.lsn.share;

/**
 * A driver rule of a network.
 */
public class WsLsnDriverRule {

	/**
	 * An int id reads 0 until it is set, so 0 also stands for no id.
	 */
	private int driverRuleId;

	public WsLsnDriverRule() {
	}

	public int getDriverRuleId() {
		return driverRuleId;
	}

	public void setDriverRuleId(int driverRuleId) {
		this.driverRuleId = driverRuleId;
	}
}
