/*
 * Holds an optional min/max local date-time range plus a separate pay period range, and converts
 * the main range to Instants using the JVM's default zone. Constructors accept Date, LocalDateTime
 * or LocalDate bounds, and a null bound stays null.
 */
package com.sellarel.ws.obj.filter;

import com.sellarel.ws.utils.WsDtmUtils;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;

public class FilterDateTimeRange {

    private LocalDateTime minDtm;
    private LocalDateTime maxDtm;

    /**
     * The pay period bounds are set only through setters, and the UTC getters do not use them.
     */
    private LocalDateTime maxPayPeriodDt;
    private LocalDateTime minPayPeriodDt;
    
    public FilterDateTimeRange(){
        
    }

    public FilterDateTimeRange(Date minDtm, Date maxDtm){
        this.minDtm = minDtm == null ? null : WsDtmUtils.asLocalDateTime(minDtm);
        this.maxDtm = maxDtm == null ? null : WsDtmUtils.asLocalDateTime(maxDtm);
    }
    
    public FilterDateTimeRange(LocalDateTime minDtm, LocalDateTime maxDtm){
        this.minDtm = minDtm;
        this.maxDtm = maxDtm;
    }
    
    /**
     * Covers whole days inclusively: the min date becomes midnight, and the max date becomes
     * 23:59:59.999999999 on that day through LocalTime.MAX.
     */
    public FilterDateTimeRange(LocalDate minDt, LocalDate maxDt){
        this.minDtm = minDt == null ? null : minDt.atStartOfDay();
        this.maxDtm = maxDt == null ? null : maxDt.atTime(LocalTime.MAX);
    }
    
    public LocalDateTime getMinDtm() {
        return minDtm;
    }

    public void setMinDtm(LocalDateTime minDtm) {
        this.minDtm = minDtm;
    }

    public LocalDateTime getMaxDtm() {
        return maxDtm;
    }

    public void setMaxDtm(LocalDateTime maxDtm) {
        this.maxDtm = maxDtm;
    }

    public LocalDateTime getMinPayPeriodDt() {
        return minPayPeriodDt;
    }

    public void setMinPayPeriodDt(LocalDateTime minPayPeriodDt) {
        this.minPayPeriodDt = minPayPeriodDt;
    }

    public LocalDateTime getMaxPayPeriodDt() {
        return maxPayPeriodDt;
    }

    public void setMaxPayPeriodDt(LocalDateTime maxPayPeriodDt) {
        this.maxPayPeriodDt = maxPayPeriodDt;
    }

    /**
     * The result depends on the server's default time zone. A local time that falls in a
     * daylight-saving gap or overlap is resolved by ZonedDateTime's rules.
     */
    public Instant getMinDtmUtc() {
        if (minDtm == null) {
            return null;
        }
        return minDtm.atZone(ZoneId.systemDefault()).toInstant();
    }
    public Instant getMaxDtmUtc() {
        if (maxDtm == null) {
            return null;
        }
        return maxDtm.atZone(ZoneId.systemDefault()).toInstant();
    }
}
