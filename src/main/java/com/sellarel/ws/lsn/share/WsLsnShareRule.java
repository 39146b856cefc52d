package com.sellarel.ws.lsn.share;

/**
 * A sharing rule of a network towards another network (toLsnId).
 */
public class WsLsnShareRule {

	/**
	 * Integer, unlike the other rule ids, so null can mean no target network is set.
	 */
	private Integer toLsnId;

	public WsLsnShareRule() {
	}

	public Integer getToLsnId() {
		return toLsnId;
	}

	public void setToLsnId(Integer toLsnId) {
		this.toLsnId = toLsnId;
	}
}
