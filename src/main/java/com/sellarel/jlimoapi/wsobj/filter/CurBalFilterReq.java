/*
 * Holds the filter for a current-balance request: an optional id and a time window made of two
 * LocalDateTime bounds. The date constructor widens whole days to the start of each day, so
 * callers that only have dates get timestamps at midnight.
 */
package com.sellarel.jlimoapi.wsobj.filter;

import java.time.LocalDate;
import java.time.LocalDateTime;

public class CurBalFilterReq {

    private Integer afflsnId;
    private LocalDateTime minDtm;
    private LocalDateTime maxDtm;

    public CurBalFilterReq() {
    }

    /**
     * Each date becomes that day at 00:00, so a maxDtm built here marks the start of the last day,
     * not its end. A null argument throws NullPointerException.
     */
    public CurBalFilterReq(LocalDate minDtm, LocalDate maxDtm) {
        this.setMinDtm(minDtm.atStartOfDay());
        this.setMaxDtm(maxDtm.atStartOfDay());
    }

    public Integer getAffLsnId() {
        return afflsnId;
    }

    public void setAffLsnId(Integer afflsnId) {
        this.afflsnId = afflsnId;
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
}
