/*
 * Carries totals of processed, open and expiring trips for one date range, with the range held as
 * LocalDate values. Dates come in as java.util.Date through the counting constructor and go back
 * out as Date through the AsDate getters, both times by way of WsDtmUtils. The setters let the
 * fields be filled one at a time instead, which is what the no-argument constructor is for.
 */
package com.sellarel.jlimoapi.wsobj.attest;

import com.sellarel.ws.utils.WsDtmUtils;

import java.time.LocalDate;
import java.util.Date;

public class AttestDateRangeTotalsObj {

    private LocalDate fromDt;
    private LocalDate toDt;
    private int processedTrips;
    private int openTrips;
    private int expiringTrips;

    public AttestDateRangeTotalsObj() {
    }

    /**
     * Both Date bounds are turned into LocalDate values by WsDtmUtils.asLocalDate before they are
     * stored. The last count, reviewCount, is stored as expiringTrips.
     */
    public AttestDateRangeTotalsObj(Date minDt, Date maxDt, int processedCount, int openCount, int reviewCount) {

        this.fromDt = WsDtmUtils.asLocalDate(minDt);
        this.toDt = WsDtmUtils.asLocalDate(maxDt);
        this.processedTrips = processedCount;
        this.openTrips = openCount;
        this.expiringTrips = reviewCount;
        
    }

    public LocalDate getFromDt() {
        return fromDt;
    }   
    
    /**
     * Builds a new Date from the stored LocalDate with WsDtmUtils.asDate on every call, so the
     * result follows later changes made through setFromDt.
     */
    public Date getFromDtAsDate() {
        return WsDtmUtils.asDate(fromDt);
    }

    public void setFromDt(LocalDate fromDt) {
        this.fromDt = fromDt;
    }

    public LocalDate getToDt() {
        return toDt;
    }

    /**
     * Like getFromDtAsDate, this converts on every call and reads the current toDt.
     */
    public Date getToDtAsDate() {
        return WsDtmUtils.asDate(toDt);
    }

    public void setToDt(LocalDate toDt) {
        this.toDt = toDt;
    }

    public int getProcessedTrips() {
        return processedTrips;
    }

    public void setProcessedTrips(int processedTrips) {
        this.processedTrips = processedTrips;
    }

    public int getOpenTrips() {
        return openTrips;
    }

    public void setOpenTrips(int openTrips) {
        this.openTrips = openTrips;
    }

    public int getExpiringTrips() {
        return expiringTrips;
    }

    public void setExpiringTrips(int expiringTrips) {
        this.expiringTrips = expiringTrips;
    }

}
