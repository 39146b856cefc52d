/*
 * Collects bid-log job rows under a system component name. The row list is created on the first
 * non-null add.
 */
package com.sellarel.api.obj.creds.log;

import java.util.ArrayList;
import java.util.List;

public class BidLogResp {
    private String sysComp;
    private List<BidLogJobCar> jobCarBids;
    /**
     * The row count is always derived from the list size, and is 0 when no list exists.
     * setRowCount ignores its argument, so the count cannot be set directly.
     */
    public int getRowCount() {
        return jobCarBids==null ? 0 : jobCarBids.size();
    }

    public void setRowCount(int v) {
    }

    public BidLogResp() {
    }

    public BidLogResp(String sysComp) {
        this.sysComp = sysComp;
    }
    public String getSysComp() {
        return sysComp;
    }

    public void setSysComp(String v) {
        this.sysComp = v;
    }

    public List<BidLogJobCar> getJobCarBids() {
        return jobCarBids;
    }

    public void setJobCarBids(List<BidLogJobCar> v) {
        jobCarBids = v;
    }
    /**
     * Null entries are dropped before the list is created, so adding only nulls leaves jobCarBids
     * null and the row count 0.
     */
    public void addBidLogJobCar(BidLogJobCar v) {
        if (v==null) {
            return;
        }
        if (jobCarBids==null) {
            jobCarBids = new ArrayList<>();
        }
        jobCarBids.add(v);
    }
}
