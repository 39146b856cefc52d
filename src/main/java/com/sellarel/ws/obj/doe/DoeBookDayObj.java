/*
 * Holds one booking day: its date, the trips on that day kept ordered by trip group, and the day
 * summaries from which the one for this date can be looked up. addDayTrip stamps undated trips
 * with the day's date, leaves out trips dated for another day, and places grouped trips by their
 * group's sort sequence. findBookDtDaySumm and containsJobId each scan their list from the start.
 */
package com.sellarel.ws.obj.doe;

import java.time.LocalDate;
import java.util.ArrayList;

public class DoeBookDayObj {
	private LocalDate bookDt;
	private ArrayList<DoeTripObj> dayTrips;
	private ArrayList<DoeDaySummaryObj> daysList;

	public LocalDate getBookDt() {
		return bookDt;
	}
	public void setBookDt(LocalDate bookDt) {
		this.bookDt = bookDt;
	}
	public ArrayList<DoeTripObj> getDayTrips() {
		return dayTrips;
	}
	public void setDayTrips(ArrayList<DoeTripObj> dayTrips) {
		this.dayTrips = dayTrips;
	}
	public ArrayList<DoeDaySummaryObj> getDaysList() {
		return daysList;
	}
	public void setDaysList(ArrayList<DoeDaySummaryObj> daysList) {
		this.daysList = daysList;
	}

	/**
	 * A null bookDt still works for undated trips, but then any trip that already has a date fails
	 * the equals test and is left out.
	 */
	public void addDayTrip(DoeTripObj dayTrip) {
		if (dayTrip == null) {
			return;
		}
		if (dayTrip.getTripDt()==null) {
			dayTrip.setTripDt(bookDt);
		} else if (!dayTrip.getTripDt().equals(bookDt)) {
			return;
		}
		if (dayTrips == null) {
			dayTrips = new ArrayList<>();
		}
		
		// A trip whose group code parses to null goes at the end, with no ordering.
		DoeTripGroupCd dayTripGrpCd = DoeTripGroupCd.parse(dayTrip.getDoeTripGroupCd());
		if (dayTripGrpCd == null) {
			dayTrips.add(dayTrip);
			return;
		}
		// insert before the first trip whose group sorts after this one
		int ind = 0;
		// Trips with an unparsable group are stepped over, so they neither stop the scan nor
		// count. Example: existing sequences 1, 3, ungrouped, 5 with a new trip of 3 stops at
		// index 3 (the 5), after the trips of equal sequence.
		for(; ind < dayTrips.size(); ind++) {
			DoeTripGroupCd grp = DoeTripGroupCd.parse(dayTrips.get(ind).getDoeTripGroupCd());
			if (grp != null) {
				if (grp.getSortSeq() > dayTripGrpCd.getSortSeq()) {
					break;
				}
			}
		}
		dayTrips.add(ind, dayTrip);
	}
	public DoeDaySummaryObj findBookDtDaySumm() {
		if (bookDt==null || daysList==null || daysList.isEmpty()) {
			return null;
		}
		
		for (DoeDaySummaryObj daySumm : daysList) {
			// First match wins if several summaries share the date; a summary with a null date
			// never matches.
			if (bookDt.equals(daySumm.getDayDt())) {
				return daySumm;
			}
		}
		return null;
	}
	
	public boolean containsJobId(Integer jobId) {
		if (jobId == null) {
			return false;
		}
		if (dayTrips != null) {
			for (DoeTripObj trip : dayTrips) {
				// Compares by int value, so separate Integer objects holding the same number
				// match.
				if (trip.getJobId() != null && trip.getJobId().intValue() == jobId.intValue()) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	
}
