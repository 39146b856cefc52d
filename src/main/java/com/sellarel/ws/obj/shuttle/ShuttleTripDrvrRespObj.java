/*
 * Builds the reply to a driver action. It holds a success flag and the action code, the job,
 * route, stop and passenger involved, and a free-text message. It also holds booked and boarded
 * counts for the whole shuttle and for the current stop, and optionally the full ShuttleTripObj.
 * Callers fill it through setters. initError marks a failure and replaces the message, while
 * appendToMessage adds notes to it.
 */
package com.sellarel.ws.obj.shuttle;

public class ShuttleTripDrvrRespObj {


	/**
	 * Starts false, so a reply counts as failed until setSuccess(true) is called.
	 */
	private boolean isSuccess;
	/* Driver Action */
	private String actionCd;

	private Integer jobId;

	/* Driver Trip */
	private Integer routeId;
	private String routeName;
	private Integer shtlStopId;
	private String shtlStopName;

	/* Driver Passenger */
 
	private String psngrFirstName;
	private String psngrLastName;

	private String message;

	/**
	 * Counts are Integer, so a count that is never filled stays null instead of reading as 0.
	 */
	private Integer shuttleBookedPass;
	private Integer shuttleBoardedPass;

	private Integer curStopBookedPass;
	private Integer curStopBoardedPass;

	private ShuttleTripObj shuttleTrip;
	
	public ShuttleTripDrvrRespObj() {
		
	}

	/**
	 * Sets only the action code; every other field, including isSuccess, keeps its default.
	 */
	public ShuttleTripDrvrRespObj(String actionCd) {
		this.actionCd = actionCd;
	}



	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getActionCd() {
		return actionCd;
	}

	public void setActionCd(String actionCd) {
		this.actionCd = actionCd;
	}

	public Integer getJobId() {
		return jobId;
	}

	public void setJobId(Integer jobId) {
		this.jobId = jobId;
	}

	public Integer getRouteId() {
		return routeId;
	}

	public void setRouteId(Integer routeId) {
		this.routeId = routeId;
	}

	public String getRouteName() {
		return routeName;
	}

	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}

	public Integer getShtlStopId() {
		return shtlStopId;
	}

	public void setShtlStopId(Integer shtlStopId) {
		this.shtlStopId = shtlStopId;
	}

	public String getShtlStopName() {
		return shtlStopName;
	}

	public void setShtlStopName(String shtlStopName) {
		this.shtlStopName = shtlStopName;
	}

	public String getPsngrFirstName() {
		return psngrFirstName;
	}

	public void setPsngrFirstName(String psngrFirstName) {
		this.psngrFirstName = psngrFirstName;
	}

	public String getPsngrLastName() {
		return psngrLastName;
	}

	public void setPsngrLastName(String psngrLastName) {
		this.psngrLastName = psngrLastName;
	}

 

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Overwrites any earlier message instead of appending to it, and forces isSuccess back to
	 * false even if it was already set true.
	 */
	public void initError(String errMsg) {
		this.isSuccess = false;
		this.message = errMsg;
	}

	/**
	 * On a null message the text is taken as it is. Otherwise it is added after two spaces, so
	 * appending B to A gives "A  B". Passing null when a message already exists adds the word
	 * null.
	 */
	public void appendToMessage(String msg) {
		if (this.message == null) {
			this.message = msg;
		} else {
			this.message = this.message += "  " + msg;
		}
	}

	public Integer getShuttleBookedPass() {
		return shuttleBookedPass;
	}

	public void setShuttleBookedPass(Integer shuttleBookedPass) {
		this.shuttleBookedPass = shuttleBookedPass;
	}

	public Integer getShuttleBoardedPass() {
		return shuttleBoardedPass;
	}

	public void setShuttleBoardedPass(Integer shuttleBoardedPass) {
		this.shuttleBoardedPass = shuttleBoardedPass;
	}

	public Integer getCurStopBookedPass() {
		return curStopBookedPass;
	}

	public void setCurStopBookedPass(Integer curStopBookedPass) {
		this.curStopBookedPass = curStopBookedPass;
	}

	public Integer getCurStopBoardedPass() {
		return curStopBoardedPass;
	}

	public void setCurStopBoardedPass(Integer curStopBoardedPass) {
		this.curStopBoardedPass = curStopBoardedPass;
	}

	public ShuttleTripObj getShuttleTrip() {
		return shuttleTrip;
	}

	public void setShuttleTrip(ShuttleTripObj shuttleTrip) {
		this.shuttleTrip = shuttleTrip;
	}

}
