package com.sellarel.ws.lsn.share;

/**
 * A share group of a network.
 */
public class WsLsnShareGrp {

	/**
	 * An int id reads 0 until it is set, so 0 also stands for no id.
	 */
	private int shareGrpId;

	public WsLsnShareGrp() {
	}

	public int getShareGrpId() {
		return shareGrpId;
	}

	public void setShareGrpId(int shareGrpId) {
		this.shareGrpId = shareGrpId;
	}
}
