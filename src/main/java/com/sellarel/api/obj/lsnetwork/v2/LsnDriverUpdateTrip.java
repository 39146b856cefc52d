/*
 * Carries the subset of trip fields a driver edit can change: a drop-off address and one stop with
 * its sequence number.
 */
package com.sellarel.api.obj.lsnetwork.v2;

public class LsnDriverUpdateTrip {
	// narrow down LsnTrip for edit driver purposes only

    private LsnAddress drop_off;
    private LsnAddress stop;
    /**
     * Integer rather than int, so an absent sequence stays null instead of becoming zero.
     */
    private Integer stop_seq;
	public LsnAddress getDrop_off() {
		return drop_off;
	}
	public void setDrop_off(LsnAddress drop_off) {
		this.drop_off = drop_off;
	}
	public LsnAddress getStop() {
		return stop;
	}
	public void setStop(LsnAddress stop) {
		this.stop = stop;
	}
	public Integer getStop_seq() {
		return stop_seq;
	}
	public void setStop_seq(Integer stop_seq) {
		this.stop_seq = stop_seq;
	}

}
