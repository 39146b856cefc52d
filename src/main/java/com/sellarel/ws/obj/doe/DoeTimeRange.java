/*
 * A time window with a trip limit and a running count of trips booked in it. The constructor sets
 * the window and limit while the booked count starts at zero; incBooked raises it by one.
 * isInRange tells whether a time falls in the window.
 */
package com.sellarel.ws.obj.doe;

import java.time.LocalTime;

public class DoeTimeRange {
	private LocalTime startTm;
	private LocalTime endTm;
	private int maxTrips;
	private int bookedTrips;

	public DoeTimeRange() {}
	public DoeTimeRange(LocalTime startTm, LocalTime endTm, int maxTrips) {
		this.startTm = startTm;
		this.endTm = endTm;
		this.maxTrips = maxTrips;
	}

	public LocalTime getStartTm() {
		return startTm;
	}
	public void setStartTm(LocalTime startTm) {
		this.startTm = startTm;
	}
	public LocalTime getEndTm() {
		return endTm;
	}
	public void setEndTm(LocalTime endTm) {
		this.endTm = endTm;
	}
	public int getMaxTrips() {
		return maxTrips;
	}
	public void setMaxTrips(int maxTrips) {
		this.maxTrips = maxTrips;
	}
	public int getBookedTrips() {
		return bookedTrips;
	}
	public void setBookedTrips(int bookedTrips) {
		this.bookedTrips = bookedTrips;
	}
	/**
	 * Does not check against maxTrips, so the count can pass the limit; callers compare the two.
	 */
	public void incBooked() {
		bookedTrips++;
	}
	// bounds are inclusive; a null bound is open
	public boolean isInRange(LocalTime time) {
		// A null time is out of range even when both bounds are null. With 08:00 to 09:00, both
		// 08:00 and 09:00 are in range.
		if (time==null) {
			return false;
		}
		if (startTm != null && startTm.isAfter(time)) {
			return false;
		}
		if (endTm != null && endTm.isBefore(time)) {
			return false;
		}
		return true;
	}
	
}
