package com.sellarel.ws.lsn.share;

import java.time.LocalDateTime;
import java.time.LocalTime;

/**
 * One weekly window from start day and time up to end day and time, with days numbered 1 to 7 as
 * in DayOfWeek.getValue, Monday being 1.
 */
public class WsLsnTimeRuleDow {
	
	private int	timeRuleDowId;
	private int	timeRuleId;
	private int	startDowId;
	private LocalTime 	startTm;
	private int	endDowId;
	private LocalTime 	endTm;
	
// Constructors 
   public WsLsnTimeRuleDow() {

   } 


	public int getTimeRuleDowId() {
		return timeRuleDowId;
	}


	public void setTimeRuleDowId(int timeRuleDowId) {
		this.timeRuleDowId = timeRuleDowId;
	}


	public int getTimeRuleId() {
		return timeRuleId;
	}


	public void setTimeRuleId(int timeRuleId) {
		this.timeRuleId = timeRuleId;
	}


	public int getStartDowId() {
		return startDowId;
	}


	public void setStartDowId(int startDowId) {
		this.startDowId = startDowId;
	}


	public LocalTime getStartTm() {
		return startTm;
	}


	public void setStartTm(LocalTime startTm) {
		this.startTm = startTm;
	}


	public int getEndDowId() {
		return endDowId;
	}


	public void setEndDowId(int endDowId) {
		this.endDowId = endDowId;
	}


	public LocalTime getEndTm() {
		return endTm;
	}


	public void setEndTm(LocalTime endTm) {
		this.endTm = endTm;
	}


	/**
	 * Start time is inclusive and end time exclusive; a wrapping window such as Friday 18:00 to
	 * Monday 06:00 matches Saturday at any time and Monday 05:59, but not Monday 06:00.
	 */
	public boolean validateDtm(LocalDateTime dtm) {
		if (dtm == null || !this.isValidDowRule()) {
			return false;
		}
		int dowId = dtm.getDayOfWeek().getValue();
		LocalTime time = dtm.toLocalTime();
		
		// The time bounds apply only on the start and end days themselves; days between them match
		// at any time.
		if (dowId == startDowId && startDowId == endDowId && !this.endTm.isAfter(this.startTm)) {
			return !time.isBefore(this.startTm) || time.isBefore(this.endTm);
		}
		if (dowId == startDowId && time.isBefore(this.startTm)) {
			return false;
		}
		if (dowId == endDowId && !time.isBefore(this.endTm)) {
			return false;
		}
		// Same start and end day: only that day, within the times checked above; when endTm is not
		// after startTm, every other day passes
		if (this.startDowId == this.endDowId) {
			return dowId == this.startDowId || !this.endTm.isAfter(this.startTm);
		}
		// Start day before end day: the day must lie inside the range
		if (this.startDowId < this.endDowId) {
			if (dowId < this.startDowId) {
				return false;
			}
			if (dowId > this.endDowId) {
				return false;
			}
			return true;
		}
		// Start day after end day: the range wraps over the end of the week
		if (dowId >= this.startDowId) {
			return true;
		}
		if (dowId <= this.endDowId) {
			return true;
		}
		return false;
	}

	/**
	 * Rejects day ids outside 1 to 7 and missing times, so validateDtm never compares against
	 * null.
	 */
	private boolean isValidDowRule() {
		if (this.startDowId < 1 || this.startDowId > 7 || this.startTm == null) {
			return false;
		}
		if (this.endDowId < 1 || this.endDowId > 7 || this.endTm == null) {
			return false;
		}
		return true;
	}


}
