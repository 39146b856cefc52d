/*
 * Predictive ETA result: the formatted request time, waypoints as "lat,lon" strings, the provider
 * used, ETA in seconds and minutes, distance, an error message, a traffic timestamp, an execution
 * trace and directions. Only the ETA pair is linked: setEtaSeconds also derives etaMinutes.
 * Distance in meters and in miles are independent, and neither is computed from the other. Trace
 * and waypoint lists are created on first append.
 */
package com.sellarel.api.obj.traffic;

import com.sellarel.api.obj.geo.Directions;
import com.sellarel.api.obj.geo.LatLng;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

public class PredictiveEtaResp {

	private String forDtmStr;
	private List<String> waypoints;
	private String provider;
	private Integer etaSeconds;
	private Integer etaMinutes;
	private Integer distMeters;
	private Double distMiles;
	private String errMsg;
	private LocalDateTime ghTrafficDtm;
	private List<String> executeTrace;
	private List<Directions> dirs;
	
	public String getForDtmStr() {
		return forDtmStr;
	}
	public void setForDtmStr(String forDtmStr) {
		this.forDtmStr = forDtmStr;
	}
	public List<String> getWaypoints() {
		return waypoints;
	}
	public void setWaypoints(List<String> waypoints) {
		this.waypoints = waypoints;
	}
	public String getProvider() {
		return provider;
	}
	public void setProvider(String provider) {
		this.provider = provider;
	}
	public Integer getEtaMinutes() {
		return etaMinutes;
	}
	/**
	 * Sets minutes alone and does not change etaSeconds, so calling it after setEtaSeconds
	 * overrides the derived value.
	 */
	public void setEtaMinutes(Integer etaMinutes) {
		this.etaMinutes = etaMinutes;
	}
	public Integer getEtaSeconds() {
		return etaSeconds;
	}
	/**
	 * Also sets etaMinutes: null clears it, a negative value becomes -1 minute with seconds set to
	 * -60, and other values round to the nearest minute (89 s gives 1, 90 s gives 2).
	 */
	public void setEtaSeconds(Integer etaSeconds) {
		this.etaSeconds = etaSeconds;
		if (this.etaSeconds != null) {
			if ( this.etaSeconds < 0) {  // negative values are normalized to -1 minute
				this.etaMinutes = -1;
				this.etaSeconds = this.etaMinutes * 60;
			}
			else {
				this.etaMinutes = (int)Math.round((double)etaSeconds/60.0);
			}
		}
		else {
			this.etaMinutes = null;
		}
	}
	public Integer getDistMeters() {
		return distMeters;
	}
	public void setDistMeters(Integer distMeters) {
		this.distMeters = distMeters;
	}
	public Double getDistMiles() {
		return distMiles;
	}
	public void setDistMiles(Double distMiles) {
		this.distMiles = distMiles;
	}
	public String getErrMsg() {
		return errMsg;
	}
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
	public LocalDateTime getGhTrafficDtm() {
		return ghTrafficDtm;
	}
	public void setGhTrafficDtm(LocalDateTime ghTrafficDtm) {
		this.ghTrafficDtm = ghTrafficDtm;
	}
	
	public List<String> getExecuteTrace() {
		return executeTrace;
	}
	public void setExecuteTrace(List<String> executeTrace) {
		this.executeTrace = executeTrace;
	}
	
	/**
	 * Null or empty messages are skipped, so they never create the list.
	 */
	public void appendToTrace(String msg) {
		if (msg == null || msg.isEmpty()) {
			return;
		}
		if (this.executeTrace == null) {
			this.executeTrace = new ArrayList<String>();
		}
		this.executeTrace.add(msg);
	}
	
	public void addWaypoint(LatLng latLng) {
		
		if (latLng == null) {
			return;
		}
		if (this.waypoints == null) {
			this.waypoints = new ArrayList<String>();
		}
		// Joined from the two coordinate getters with a comma; no rounding is applied here.
		this.waypoints.add(latLng.getLat() + "," + latLng.getLon());
	}
	

	public List<Directions> getDirs() {
		return dirs;
	}
	public void setDirs(List<Directions> dirs) {
		this.dirs = dirs;
	}

}
