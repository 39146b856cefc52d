package com.sellarel.driver.utils;

import java.io.Serializable;

/**
 * Implements Serializable; keep serialVersionUID unchanged so saved or transferred copies still
 * read back.
 */
public class DriverScheduleObj implements Serializable{
	
	private static final long serialVersionUID = 2863316538910478385L;

	public static enum WarnType{BLOCK,WARN,NONE}
	
    /**
     * Row index picks the day, so the outer array must stay length 7 and each row length 3.
     */
    public long[][] weekSchedule =  new long[7][3];  // One row per day of the week; [][0] = start time in ms, [][1] = end time, [][2] = round robin 1/0

    public WarnType warnType=WarnType.NONE; //default do not show message
	
}
