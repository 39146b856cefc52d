/*
 * Bundles one trip with its earlier trips and its companions; both lists are created on first add.
 * addCompanion keeps only companions with non-blank first and last names and skips any whose names
 * match an existing one ignoring case, adding at the end or, on request, at the front. addPrevTrip
 * adds any non-null trip with no duplicate check.
 */
package com.sellarel.ws.obj.doe;

import com.sellarel.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DoeBookTripObj {
	private DoeTripObj trip;
	private List<DoeTripObj> prevTrips;
	private List<DoeCompanionObj> companions;
	
	public DoeBookTripObj() {
	}

	
	public DoeBookTripObj(DoeTripObj trip) {
		this.trip = trip;
	}


	public DoeTripObj getTrip() {
		return trip;
	}
	public void setTrip(DoeTripObj trip) {
		this.trip = trip;
	}
	public List<DoeTripObj> getPrevTrips() {
		return prevTrips;
	}
	public void setPrevTrips(List<DoeTripObj> prevTrips) {
		this.prevTrips = prevTrips;
	}

	public void addCompanion(DoeCompanionObj companion) {
		addCompanion(companion, false);
	}
	/**
	 * asFirst puts the companion at index 0 and shifts the rest. A duplicate is dropped even when
	 * asFirst is set, so it does not move an existing companion to the front.
	 */
	public void addCompanion(DoeCompanionObj companion, boolean asFirst) {
		if (companion == null || StringUtils.isBlankString(companion.getFirstName()) || StringUtils.isBlankString(companion.getLastName())) {
			return;
		}
		
		if (companions==null) {
			companions = new ArrayList<DoeCompanionObj>();
		}
		
		// skip companions already present (same name, case-insensitive)
		for (DoeCompanionObj availCompanion : companions) {
			if (companion.getFirstName().equalsIgnoreCase(availCompanion.getFirstName()) && companion.getLastName().equalsIgnoreCase(availCompanion.getLastName())) {
				return;
			}
		}
		
		if (asFirst) {
			companions.add(0, companion);
		} else {
			companions.add(companion);
		}
		
		
	}
	public List<DoeCompanionObj> getCompanions() {
		return companions;
	}
	/**
	 * Replaces the list wholesale; later addCompanion calls add to the list passed in.
	 */
	public void setCompanions(List<DoeCompanionObj> companions) {
		this.companions = companions;
	}


	/**
	 * Order of adds is kept.
	 */
	public void addPrevTrip(DoeTripObj prevDoeTrip) {
		if (prevDoeTrip==null) {
			return;
		}
		if (prevTrips==null) {
			prevTrips = new ArrayList<DoeTripObj>();
		}
		prevTrips.add(prevDoeTrip);
	}

	
 }
