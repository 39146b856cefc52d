/*
 * Carries one record keyed by invNum and affBlngId, with timestamps, amount totals, counts, and
 * two child lists of SyncAffTripObj and SyncAffTransObj. Callers fill it through setters or append
 * children with addTrip and addTrans, which create the lists on first use.
 * updateMaxTransCreateDtmAfterSync folds this record's transaction creation times into a running
 * maximum that a caller can carry across many records. clear releases the trip children so the
 * object can be reused.
 */
package com.sellarel.jlimoapi.wsobj.sync;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;

public class SyncAffInvObj {

    private int invNum;
    private int affBlngId;
    private LocalDateTime invDtm;
    private LocalDateTime invPmtDtm;
    private LocalDateTime createDtm;
    private Double dueAmt;
    private Double paidAmt;
    /**
     * The t-prefixed totals are separate Double values; nothing in this class computes them from
     * tripList or transList, so a caller must set them to match.
     */
    private Double tTripDueAmt;
    private Double tCreditAmt;
    private Double tDebitAmt;
    private Integer paymentModeId;
    private LocalDate payPeriodDt;
    /**
     * tripCount and transCount are set independently of the lists and are not updated by addTrip
     * or addTrans.
     */
    private Integer tripCount;
    private Integer transCount;
            
    private String pmtDesc;
    private ArrayList<SyncAffTripObj> tripList;
    private ArrayList<SyncAffTransObj> transList;


    public int getInvNum() {
        return invNum;
    }

    public void setInvNum(int invNum) {
        this.invNum = invNum;
    }

    public int getAffBlngId() {
        return affBlngId;
    }

    public void setAffBlngId(int affBlngId) {
        this.affBlngId = affBlngId;
    }

    public LocalDateTime getInvDtm() {
        return invDtm;
    }

    public void setInvDtm(LocalDateTime invDtm) {
        this.invDtm = invDtm;
    }

    public void setCreateDtm(LocalDateTime createDtm) {
        this.createDtm = createDtm;
    }

    public LocalDateTime getInvPmtDtm() {
        return invPmtDtm;
    }

    public LocalDateTime getCreateDtm() {
        return createDtm;
    }

    public void setInvPmtDtm(LocalDateTime invPmtDtm) {
        this.invPmtDtm = invPmtDtm;
    }

    public Integer getTripCount() {
        return tripCount;
    }

    public void setTripCount(Integer tripCount) {
        this.tripCount = tripCount;
    }

    public String getPmtDesc() {
        return pmtDesc;
    }

    public void setPmtDesc(String pmtDesc) {
        this.pmtDesc = pmtDesc;
    }

    public ArrayList<SyncAffTripObj> getTripList() {
        return tripList;
    }

    /**
     * Stores the caller's list itself, so later addTrip calls also change that caller-held list.
     */
    public void setTripList(ArrayList<SyncAffTripObj> tripList) {
        this.tripList = tripList;
    }

    /**
     * Creates tripList lazily, so an object that never gets a trip keeps a null list, and
     * getTripList then returns null rather than an empty list.
     */
    public void addTrip(SyncAffTripObj trip) {
        if (this.tripList == null) {
            this.tripList = new ArrayList<>();
        }
        this.tripList.add(trip);
    }

    public Double getDueAmt() {
        return dueAmt;
    }

    public void setDueAmt(Double dueAmt) {
        this.dueAmt = dueAmt;
    }

    public Double getPaidAmt() {
        return paidAmt;
    }

    public void setPaidAmt(Double paidAmt) {
        this.paidAmt = paidAmt;
    }

    public Double gettTripDueAmt() {
        return tTripDueAmt;
    }

    public void settTripDueAmt(Double tTripDueAmt) {
        this.tTripDueAmt = tTripDueAmt;
    }

    public Double gettCreditAmt() {
        return tCreditAmt;
    }

    public void settCreditAmt(Double tCreditAmt) {
        this.tCreditAmt = tCreditAmt;
    }

    public Double gettDebitAmt() {
        return tDebitAmt;
    }

    public void settDebitAmt(Double tDebitAmt) {
        this.tDebitAmt = tDebitAmt;
    }

    public LocalDate getPayPeriodDt() {
        return payPeriodDt;
    }

    public void setPayPeriodDt(LocalDate payPeriodDt) {
        this.payPeriodDt = payPeriodDt;
    }

    public Integer getPaymentModeId() {
        return paymentModeId;
    }

    public void setPaymentModeId(Integer paymentModeId) {
        this.paymentModeId = paymentModeId;
    }

    /**
     * Calls clear on each trip and then empties tripList in place, keeping the same list instance.
     * A null tripList is skipped, and transList and all scalar fields are left unchanged.
     */
    public void clear() {
        if (tripList != null) {
            for (SyncAffTripObj t : tripList) {
                t.clear();
            }
            tripList.clear();
        }
    }

    public ArrayList<SyncAffTransObj> getTransList() {
        return transList;
    }

    public void setTransList(ArrayList<SyncAffTransObj> transList) {
        this.transList = transList;
    }

    /**
     * Same lazy creation as addTrip: transList stays null until the first transaction is added.
     */
    public void addTrans(SyncAffTransObj trans) {
        if (this.transList == null) {
            this.transList = new ArrayList<>();
        }
        this.transList.add(trans);

    }

    public Integer getTransCount() {
        return transCount;
    }

    public void setTransCount(Integer transCount) {
        this.transCount = transCount;
    }

    /**
     * Returns the latest non-null createdDtm among transList and the argument, so callers can
     * chain calls across records starting from null. Entries with a null createdDtm are skipped,
     * and a null or empty list returns the argument unchanged. Example: argument 10:00 with
     * entries 09:00, null and 11:00 gives 11:00. An equal time keeps the current value because
     * isBefore is strict.
     */
    public LocalDateTime updateMaxTransCreateDtmAfterSync(LocalDateTime maxTransCreateDtm) {
        if (transList != null) {
            for (SyncAffTransObj t : transList) {
                if (t.getCreatedDtm() != null) {
                    if ((maxTransCreateDtm == null) || maxTransCreateDtm.isBefore(t.getCreatedDtm())) {
                        maxTransCreateDtm = t.getCreatedDtm();
                    }
                }
            }
        }
        return maxTransCreateDtm;
    }

}
