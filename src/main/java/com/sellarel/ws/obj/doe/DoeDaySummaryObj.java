package com.sellarel.ws.obj.doe;

import java.time.LocalDate;

/**
 * Summary of one day of the booking calendar.
 */
public class DoeDaySummaryObj {
	private LocalDate dayDt;

	public DoeDaySummaryObj() {
	}

	public LocalDate getDayDt() {
		return dayDt;
	}
	/**
	 * dayDt is a bare date with no time or zone. It is null until set.
	 */
	public void setDayDt(LocalDate dayDt) {
		this.dayDt = dayDt;
	}
}
