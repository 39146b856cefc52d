package com.sellarel.ws.obj.doe;

import java.time.LocalDate;

/**
 * A voucher of a user. A null start or end date leaves that side open.
 */
public class DoeUserVoucher {
	private String vouchNum;
	/**
	 * A new voucher is active until setActive(false) runs. Both dates start null, so it is open on
	 * both sides.
	 */
	private boolean active = true;
	private LocalDate startDt;
	private LocalDate endDt;

	public DoeUserVoucher(String vouchNum) {
		this.vouchNum = vouchNum;
	}

	public String getVouchNum() {
		return vouchNum;
	}
	public boolean isActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public LocalDate getStartDt() {
		return startDt;
	}
	public void setStartDt(LocalDate startDt) {
		this.startDt = startDt;
	}
	public LocalDate getEndDt() {
		return endDt;
	}
	public void setEndDt(LocalDate endDt) {
		this.endDt = endDt;
	}
}
