/*
 * Pairs fromJobId with toJobId, along with tripLinkId, a status code and payPeriodDt; SyncPushObj
 * carries a list of these in trips.
 */
package com.sellarel.jlimoapi.wsobj.sync;

import java.time.LocalDate;

public class SyncPushTripObj {

    /**
     * The int ids default to 0 when unset, so 0 cannot be told apart from a missing id, while
     * payPeriodDt and tripsLinkStatCd stay null instead.
     */
    private int fromJobId;
    private int toJobId;
    private String tripsLinkStatCd;
    private int tripLinkId;
    private LocalDate payPeriodDt;

    public int getFromJobId() {
        return fromJobId;
    }

    public void setFromJobId(int fromJobId) {
        this.fromJobId = fromJobId;
    }

    public int getToJobId() {
        return toJobId;
    }

    public void setToJobId(int toJobId) {
        this.toJobId = toJobId;
    }

    public String getTripsLinkStatCd() {
        return tripsLinkStatCd;
    }

    public void setTripsLinkStatCd(String tripsLinkStatCd) {
        this.tripsLinkStatCd = tripsLinkStatCd;
    }

    public int getTripLinkId() {
        return tripLinkId;
    }

    public void setTripLinkId(int tripLinkId) {
        this.tripLinkId = tripLinkId;
    }

    public LocalDate getPayPeriodDt() {
        return payPeriodDt;
    }

    public void setPayPeriodDt(LocalDate payPeriodDt) {
        this.payPeriodDt = payPeriodDt;
    }

}
