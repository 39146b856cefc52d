/*
 * Describes one shuttle trip for a job: its date, route group and route, capacity, and booked and
 * boarded totals. It also holds the ordered stops as ShuttleTripStopObj entries, the next stop's
 * sequence and ETA, and the run's passengers as ShuttleRunPassObj entries. Stops and passengers
 * are built up with addStop and addShuttleRunPassenger. The getters return the lists themselves,
 * so changes a caller makes through them show up in this object.
 */
package com.sellarel.ws.obj.shuttle;

import java.util.ArrayList;
import java.util.List;

public class ShuttleTripObj {
	private int jobId;
	private long tripDtMillis;

	/**
	 * Starts as an empty list, so addStop works with no setup. setTripStops swaps in the caller's
	 * list, and later addStop calls append to that list.
	 */
	private ArrayList<ShuttleTripStopObj> tripStops = new ArrayList<ShuttleTripStopObj>();
	private int nextStopSeq;
	/**
	 * The numeric ETA and nextStopEtaTmStr are separate fields; nothing here derives one from the
	 * other, so callers must set both.
	 */
	private int nextStopEta;
	private String nextStopEtaTmStr;

	private Integer routeGrpId;
	private String routeGrpName;

	private Integer routeId;
	private String routeName;

	/**
	 * Nothing here checks bookedPass or boardedPass against maxPass; all three are stored as
	 * given.
	 */
	private int maxPass;
	private int bookedPass;
	private int boardedPass;

	/**
	 * Boolean rather than boolean, so null stands for not yet known, which is distinct from false;
	 * tripCompleted works the same way.
	 */
	private Boolean nextStopArrived;
	private Integer shuttleRunId;
	/**
	 * Null until a passenger is added or a list is set, so readers must handle null as well as an
	 * empty list.
	 */
	private List<ShuttleRunPassObj> shuttleRunPassengers;

	private Integer testJobId;

	private boolean grouped_job_id;
	private Boolean tripCompleted;
	private List<JobStatusInfo> jobStatuses;

	public ShuttleTripObj() {
	}

	// ------ Setters /Getters

	public int getJobId() {
		return jobId;
	}

	public void setJobId(int jobId) {
		this.jobId = jobId;
	}

	public long getTripDtMillis() {
		return tripDtMillis;
	}

	public void setTripDtMillis(long tripDtMillis) {
		this.tripDtMillis = tripDtMillis;
	}

	public ArrayList<ShuttleTripStopObj> getTripStops() {
		return tripStops;
	}

	public void setTripStops(ArrayList<ShuttleTripStopObj> tripStops) {
		this.tripStops = tripStops;
	}

	public int getNextStopSeq() {
		return nextStopSeq;
	}

	public void setNextStopSeq(int nextStopSeq) {
		this.nextStopSeq = nextStopSeq;
	}

	public int getNextStopEta() {
		return nextStopEta;
	}

	public void setNextStopEta(int nextStopEta) {
		this.nextStopEta = nextStopEta;
	}

	public String getNextStopEtaTmStr() {
		return nextStopEtaTmStr;
	}

	public void setNextStopEtaTmStr(String nextStopEtaTmStr) {
		this.nextStopEtaTmStr = nextStopEtaTmStr;
	}

	public Integer getRouteGrpId() {
		return routeGrpId;
	}

	public void setRouteGrpId(Integer routeGrpId) {
		this.routeGrpId = routeGrpId;
	}

	public String getRouteGrpName() {
		return routeGrpName;
	}

	public void setRouteGrpName(String routeGrpName) {
		this.routeGrpName = routeGrpName;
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

	public int getMaxPass() {
		return maxPass;
	}

	public void setMaxPass(int maxPass) {
		this.maxPass = maxPass;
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

	public void addStop(ShuttleTripStopObj tripStopObj) {
		tripStops.add(tripStopObj);
	}

	public Boolean getNextStopArrived() {
		return nextStopArrived;
	}

	public void setNextStopArrived(Boolean nextStopArrived) {
		this.nextStopArrived = nextStopArrived;
	}

	public Integer getShuttleRunId() {
		return shuttleRunId;
	}

	public void setShuttleRunId(Integer shuttleRunId) {
		this.shuttleRunId = shuttleRunId;
	}

	public List<ShuttleRunPassObj> getShuttleRunPassengers() {
		return shuttleRunPassengers;
	}

	public void setShuttleRunPassengers(List<ShuttleRunPassObj> shuttleRunPassengers) {
		this.shuttleRunPassengers = shuttleRunPassengers;
	}

	public void addShuttleRunPassenger(ShuttleRunPassObj shtlRunPass) {
		// A null passenger is ignored, so it never creates the list or adds a null entry.
		if (shtlRunPass == null)
			return;

		// The list is created on the first non-null passenger; a list given earlier through
		// setShuttleRunPassengers is appended to instead.
		if (this.shuttleRunPassengers == null) {
			this.shuttleRunPassengers = new ArrayList<ShuttleRunPassObj>();
		}
		this.shuttleRunPassengers.add(shtlRunPass);

	}

	public Integer getTestJobId() {
		return testJobId;
	}

	public void setTestJobId(Integer testJobId) {
		this.testJobId = testJobId;
	}

	public boolean getGrouped_job_id() {
		return grouped_job_id;
	}

	public void setGrouped_job_id(boolean grouped_job_id) {
		this.grouped_job_id = grouped_job_id;
	}

	public Boolean getTripCompleted() {
		return tripCompleted;
	}

	public void setTripCompleted(Boolean tripCompleted) {
		this.tripCompleted = tripCompleted;
	}

	public List<JobStatusInfo> getJobStatuses() {
		return jobStatuses;
	}

	public void setJobStatuses(List<JobStatusInfo> jobStatuses) {
		this.jobStatuses = jobStatuses;
	}



}
