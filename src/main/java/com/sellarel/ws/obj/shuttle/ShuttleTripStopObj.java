/*
 * Describes one stop on a shuttle trip: its position in the trip, stop id, name, location and
 * address text, scheduled time, and booked and boarded counts. It also holds actual arrival and
 * departure times and early allowances. Each time is kept both as a millisecond value and as a
 * display string, with no link between them, so setting one never updates the other.
 * ShuttleTripObj holds these in its tripStops list.
 */
package com.sellarel.ws.obj.shuttle;

public class ShuttleTripStopObj {

	private int stopSeq; // 1,2,3
	private int shuttleStopId;

	/**
	 * A primitive long, so a scheduled time that was never set reads as 0 rather than null.
	 */
	private long schedDtmMillis; // Scheduled stop time
	private String schedTmStr;
	private String stopLoc;

	/**
	 * No check keeps boardedPass at or below bookedPass; both are stored as given.
	 */
	private int bookedPass;
	private int boardedPass;

	private String stopName;
	private String stopGpsAddrStr;

	/**
	 * Arrival and departure are Long, so unlike the scheduled time they stay null until set.
	 */
	private Long arrivalDtmMillis;
	private String arrivalTmStr;

	private Long departureDtmMillis;
	private String departureTmStr;

	/**
	 * Both early-allowance values are Long and stay null until set; nothing in this class applies
	 * them to the scheduled time.
	 */
	private Long arriveEarlyMillis; 
	private Long departEarlyAllBoardedMillis; 

	/**
	 * goingCd is a free string code and sharedStop a Boolean that can be null, so neither is
	 * limited to a fixed set of values here.
	 */
	private String goingCd;
	private Boolean sharedStop;

	public ShuttleTripStopObj() {
	}

	public int getStopSeq() {
		return stopSeq;
	}

	public void setStopSeq(int stopSeq) {
		this.stopSeq = stopSeq;
	}

	public int getShuttleStopId() {
		return shuttleStopId;
	}

	public void setShuttleStopId(int shuttleStopId) {
		this.shuttleStopId = shuttleStopId;
	}

	public long getSchedDtmMillis() {
		return schedDtmMillis;
	}

	public void setSchedDtmMillis(long schedDtmMillis) {
		this.schedDtmMillis = schedDtmMillis;
	}

	public String getSchedTmStr() {
		return schedTmStr;
	}

	public void setSchedTmStr(String schedTmStr) {
		this.schedTmStr = schedTmStr;
	}

	public String getStopLoc() {
		return stopLoc;
	}

	public void setStopLoc(String stopLoc) {
		this.stopLoc = stopLoc;
	}

	public int getBookedPass() {
		return bookedPass;
	}

	public void setBookedPass(int bookedPass) {
		this.bookedPass = bookedPass;
	}

	public int getBoardedPass() {
		return boardedPass;
	}

	public void setBoardedPass(int boardedPass) {
		this.boardedPass = boardedPass;
	}

	public String getStopName() {
		return stopName;
	}

	public void setStopName(String stopName) {
		this.stopName = stopName;
	}

	public String getStopGpsAddrStr() {
		return stopGpsAddrStr;
	}

	public void setStopGpsAddrStr(String stopGpsAddrStr) {
		this.stopGpsAddrStr = stopGpsAddrStr;
	}

	public Long getArrivalDtmMillis() {
		return arrivalDtmMillis;
	}

	public void setArrivalDtmMillis(Long arrivalDtmMillis) {
		this.arrivalDtmMillis = arrivalDtmMillis;
	}

	public String getArrivalTmStr() {
		return arrivalTmStr;
	}

	public void setArrivalTmStr(String arrivalTmStr) {
		this.arrivalTmStr = arrivalTmStr;
	}

	public Long getDepartureDtmMillis() {
		return departureDtmMillis;
	}

	public void setDepartureDtmMillis(Long departureDtmMillis) {
		this.departureDtmMillis = departureDtmMillis;
	}

	public String getDepartureTmStr() {
		return departureTmStr;
	}

	public void setDepartureTmStr(String departureTmStr) {
		this.departureTmStr = departureTmStr;
	}

	public String getGoingCd() {
		return goingCd;
	}

	public void setGoingCd(String goingCd) {
		this.goingCd = goingCd;
	}
 

	public Long getArriveEarlyMillis() {
		return arriveEarlyMillis;
	}

	public void setArriveEarlyMillis(Long arriveEarlyMillis) {
		this.arriveEarlyMillis = arriveEarlyMillis;
	}

	public Long getDepartEarlyAllBoardedMillis() {
		return departEarlyAllBoardedMillis;
	}

	public void setDepartEarlyAllBoardedMillis(Long departEarlyAllBoardedMillis) {
		this.departEarlyAllBoardedMillis = departEarlyAllBoardedMillis;
	}

	public Boolean getSharedStop() {
		return sharedStop;
	}

	public void setSharedStop(Boolean sharedStop) {
		this.sharedStop = sharedStop;
	}

}
