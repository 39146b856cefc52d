/*
 * Holds a traffic adjustment policy, with factor tables keyed by day-hour and by mileage, along
 * with the state that decides when it is reloaded. The refresh flow works like this.
 * initNextPgRefreshDtm sets the next database refresh time. initNextRefreshMillis turns that time
 * into the millisecond deadline that needsRefresh checks. updateLastRefreshAttemptInfo records a
 * failed reload and moves the schedule on. nextRefreshMillis changes only through
 * initNextRefreshMillis or its setter, so a new nextPgRefreshDtm has no effect until that method
 * runs.
 */
package com.sellarel.api.obj.geo;

import java.time.Instant;
import java.util.NavigableMap;

// Traffic adjustment policy
public class TrafficAdjPolicyObj implements ITrafficAdjPolicyObj {

	//can have a time-based or a distance-based adjustment, or a combination of them
	private long policyId;
	/**
	 * NavigableMap allows floor or ceiling lookups, so one key can cover a range of hours or
	 * miles.
	 */
	private NavigableMap<Integer, Double> dayHourFactor;
	private NavigableMap<Integer, Double> mileageFactor;
	private String description;
	private Instant pgRefreshDtm, nextPgRefreshDtm;
	private String lastRefreshAttemptError;
	private Instant lastRefreshAttemptDtm;
	private Long nextRefreshMillis;
	
	/**
	 * 1*3*60 = 180 seconds. This is used when no next refresh time is known.
	 */
	public static int DEFAULT_AUTO_REFRESH_SECONDS = 1*3*60;


	public TrafficAdjPolicyObj() {
		
	}
	public TrafficAdjPolicyObj(long policyId) {
		this.policyId = policyId;
	}

	public TrafficAdjPolicyObj(long policyId, String lastRefreshAttemptError) {
		this.policyId = policyId;
		this.lastRefreshAttemptError=lastRefreshAttemptError;
		// A policy built from an error counts as one refresh attempt made now, which starts the
		// one-second throttle in needsRefresh.
		this.lastRefreshAttemptDtm = Instant.now(); 
	}
	/* (non-Javadoc)
	 * @see com.sellarel.api.obj.geo.ITrafficAdjPolicyObj#getPolicyId()
	 */
	@Override
	public long getPolicyId() {
		return policyId;
	}

	/* (non-Javadoc)
	 * @see com.sellarel.api.obj.geo.ITrafficAdjPolicyObj#setPolicyId(long)
	 */
	@Override
	public void setPolicyId(long policyId) {
		this.policyId = policyId;
	}

	/* (non-Javadoc)
	 * @see com.sellarel.api.obj.geo.ITrafficAdjPolicyObj#getDayHourFactor()
	 */
	@Override
	public NavigableMap<Integer,Double> getDayHourFactor() {
		return dayHourFactor;
	}

	/* (non-Javadoc)
	 * @see com.sellarel.api.obj.geo.ITrafficAdjPolicyObj#setDayHourFactor(java.util.NavigableMap)
	 */
	@Override
	public void setDayHourFactor(NavigableMap<Integer,Double> dayHourFactor) {
		this.dayHourFactor = dayHourFactor;
	}

	/* (non-Javadoc)
	 * @see com.sellarel.api.obj.geo.ITrafficAdjPolicyObj#getMileageFactor()
	 */
	@Override
	public NavigableMap<Integer,Double> getMileageFactor() {
		return mileageFactor;
	}

	/* (non-Javadoc)
	 * @see com.sellarel.api.obj.geo.ITrafficAdjPolicyObj#setMileageFactor(java.util.NavigableMap)
	 */
	@Override
	public void setMileageFactor(NavigableMap<Integer,Double> mileageFactor) {
		this.mileageFactor = mileageFactor;
	}


	/* (non-Javadoc)
	 * @see com.sellarel.api.obj.geo.ITrafficAdjPolicyObj#getDescription()
	 */
	@Override
	public String getDescription() {
		return description;
	}


	/* (non-Javadoc)
	 * @see com.sellarel.api.obj.geo.ITrafficAdjPolicyObj#setDescription(java.lang.String)
	 */
	@Override
	public void setDescription(String description) {
		this.description = description;
	}


	public Instant getPgRefreshDtm() {
		return pgRefreshDtm;
	}


	public void setPgRefreshDtm(Instant pgRefreshDtm) {
		this.pgRefreshDtm = pgRefreshDtm;
	}


	public Instant getNextPgRefreshDtm() {
		return nextPgRefreshDtm;
	}


	public void setNextPgRefreshDtm(Instant nextPgRefreshDtm) {
		this.nextPgRefreshDtm = nextPgRefreshDtm;
	}

	public Instant getLastRefreshAttemptDtm() {
		return lastRefreshAttemptDtm;
	}
	public void setLastRefreshAttemptDtm(Instant lastRefreshAttemptDtm) {
		this.lastRefreshAttemptDtm = lastRefreshAttemptDtm;
	}

	public String getLastRefreshAttemptError() {
		return lastRefreshAttemptError;
	}
	public void setLastRefreshAttemptError(String lastRefreshAttemptError) {
		this.lastRefreshAttemptError = lastRefreshAttemptError;
	}


	public Long getNextRefreshMillis() {
		return nextRefreshMillis;
	}
	public void setNextRefreshMillis(Long nextRefreshMillis) {
		this.nextRefreshMillis = nextRefreshMillis;
	}


	public boolean needsRefresh(boolean forceRefreshAttempt) {
		boolean needsRefresh = true;
		Instant _lastRefreshAttemptDtm;
		
		// With no deadline, a refresh is always needed. Without force, a refresh is needed once
		// the deadline has passed. With force and a deadline set, the deadline is ignored here and
		// only the throttle below decides.
		if ((this.nextRefreshMillis == null ||
				(!forceRefreshAttempt && this.nextRefreshMillis < System.currentTimeMillis()))) {
			needsRefresh = true; //no refresh scheduled yet, or the scheduled time has passed
		} else {
			needsRefresh = false;
		}
		
		if (!needsRefresh && forceRefreshAttempt) { 
			// forced refresh attempts are allowed at most once per second
			_lastRefreshAttemptDtm= (this.lastRefreshAttemptDtm != null) 
									? this.lastRefreshAttemptDtm 
									: this.pgRefreshDtm;
			// The throttle falls back to pgRefreshDtm when no attempt is recorded. For example, an
			// attempt 500 ms ago gives false, and one 1500 ms ago gives true. With neither time
			// known, the result is true.
			if ((_lastRefreshAttemptDtm == null || 
					_lastRefreshAttemptDtm.toEpochMilli()+1000 < System.currentTimeMillis())) {
				needsRefresh = true;
			}
		}
		
		return needsRefresh;
	}


	public TrafficAdjPolicyObj initNextRefreshMillis() {
		Instant useNextPgRefreshDtm = getNextPgRefreshDtm();
		
		// When nextPgRefreshDtm is null, the deadline becomes now plus 180 s. The field itself
		// stays null in that case.
		if (useNextPgRefreshDtm == null ) { //default to 3 minutes
			useNextPgRefreshDtm = Instant.now().plusSeconds(DEFAULT_AUTO_REFRESH_SECONDS);
		} 
	
		this.nextRefreshMillis = useNextPgRefreshDtm.toEpochMilli();
		
		// Returns this so construction and scheduling can be chained.
		return this;
	}

	
	public void updateLastRefreshAttemptInfo(TrafficAdjPolicyObj errObj) {
		// A null errObj means the reload gave nothing, so a generic message and the current time
		// are recorded. An errObj without an error changes nothing. In both error cases the next
		// database refresh is rescheduled from the new attempt time.
		if (errObj == null) {
			this.setLastRefreshAttemptError("could not refresh TrafficAdjPolicy from db");
			this.setLastRefreshAttemptDtm(Instant.now());
			this.initNextPgRefreshDtm();
		} else if (errObj.getLastRefreshAttemptError() != null) {
			this.setLastRefreshAttemptError(errObj.getLastRefreshAttemptError());
			this.setLastRefreshAttemptDtm(errObj.getLastRefreshAttemptDtm());
			this.initNextPgRefreshDtm();
		}
		
	}
	
	
	public void initNextPgRefreshDtm() {
		// Counts from the latest attempt, else the last good refresh, else now. For example, an
		// attempt at 12:00:00 gives 12:03:00.
		Instant startFrom = this.lastRefreshAttemptDtm != null ? this.lastRefreshAttemptDtm : this.pgRefreshDtm;
		if (startFrom==null) startFrom = Instant.now();
		
		this.nextPgRefreshDtm = startFrom.plusSeconds(DEFAULT_AUTO_REFRESH_SECONDS);
		
	}
}
