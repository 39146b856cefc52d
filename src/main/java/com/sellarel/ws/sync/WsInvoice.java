/*
 * Holds one invoice's keys, dates and money totals, the trips it covers and two sync flags. Beyond
 * plain accessors, getTrips creates the trip list on first read. mergeFrom copies a fixed set of
 * dates and amounts from another invoice into this one and reports whether any of them changed. It
 * never copies affLsnId, affBlngId, invoiceNumber, openBalAmt, trips or the two flags, so those
 * keep the values this object already had.
 */
package com.sellarel.ws.sync;

import com.sellarel.jlimoapi.wsobj.sync.SyncAffTripObj;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WsInvoice implements Serializable {

    /**
     * The int and double fields start at 0 until a setter or mergeFrom assigns them.
     */
    private int affLsnId;
    private int affBlngId;
    private int invoiceNumber;
    private LocalDateTime createDate;
    private LocalDateTime invoiceDtm;
    private LocalDate payPeriodDt;
    private double tJobDueAmt;   //Job Amt + DvcAmt + TipAmt + AdjCreditDtlAmt ;
    private double tCreditAmt;   //PaxPaidAmt + OtherCreditAmt;
    private double tDebitAmt;    //DvcFeeAmt + OtherDebitAmt;
    private double dueAmt;       //JobDueAmt - CreditAmt + DebitAmt;
    private double paidAmt;
    /**
     * Nothing in this class computes this value; it changes only through its setter.
     */
    private double openBalAmt;
    /**
     * Stays null until getTrips or setTrips assigns it.
     */
    private List<SyncAffTripObj> trips;

    //for jlimo sync 
    private Boolean jlimoDeleted;
    private Boolean jlimoUpdated;

    /**
     * @return the affLsnId
     */
    public int getAffLsnId() {
        return affLsnId;
    }

    /**
     * @param affLsnId the affLsnId to set
     */
    public void setAffLsnId(int affLsnId) {
        this.affLsnId = affLsnId;
    }

    public int getAffBlngId() {
        return affBlngId;
    }

    public void setAffBlngId(int affBlngId) {
        this.affBlngId = affBlngId;
    }

    public int getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(int invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public LocalDateTime getCreateDate() {
        return createDate;
    }

    public void setCreateDate(LocalDateTime createDate) {
        this.createDate = createDate;
    }

    public LocalDateTime getInvoiceDtm() {
        return invoiceDtm;
    }

    public void setInvoiceDtm(LocalDateTime invoiceDtm) {
        this.invoiceDtm = invoiceDtm;
    }

    public LocalDate getPayPeriodDt() {
        return payPeriodDt;
    }

    public void setPayPeriodDt(LocalDate payPeriodDt) {
        this.payPeriodDt = payPeriodDt;
    }

    public double gettJobDueAmt() {
        return tJobDueAmt;
    }

    public void settJobDueAmt(double tJobDueAmt) {
        this.tJobDueAmt = tJobDueAmt;
    }

    public double gettCreditAmt() {
        return tCreditAmt;
    }

    public void settCreditAmt(double tCreditAmt) {
        this.tCreditAmt = tCreditAmt;
    }

    public double gettDebitAmt() {
        return tDebitAmt;
    }

    public void settDebitAmt(double tDebitAmt) {
        this.tDebitAmt = tDebitAmt;
    }

    public double getDueAmt() {
        return dueAmt;
    }

    public void setDueAmt(double dueAmt) {
        this.dueAmt = dueAmt;
    }

    public double getPaidAmt() {
        return paidAmt;
    }

    public void setPaidAmt(double paidAmt) {
        this.paidAmt = paidAmt;
    }

    public double getOpenBalAmt() {
        return openBalAmt;
    }

    public void setOpenBalAmt(double openBalAmt) {
        this.openBalAmt = openBalAmt;
    }

    /**
     * The first read installs an empty ArrayList, so callers can add trips without a null check.
     * Later reads return that same list, so changes made through it stay on the invoice.
     */
    public List<SyncAffTripObj> getTrips() {
        if (trips == null) {
            trips = new ArrayList<>();
        }
        return trips;
    }

    /**
     * Stores the reference it is given. Passing null makes the next getTrips create a new empty
     * list.
     */
    public void setTrips(List<SyncAffTripObj> trips) {
        this.trips = trips;
    }

    public Boolean getJlimoDeleted() {
        return jlimoDeleted;
    }

    public void setJlimoDeleted(Boolean jlimoDeleted) {
        this.jlimoDeleted = jlimoDeleted;
    }

    public Boolean getJlimoUpdated() {
        return jlimoUpdated;
    }

    public void setJlimoUpdated(Boolean jlimoUpdated) {
        this.jlimoUpdated = jlimoUpdated;
    }

    
    /**
     * Merge certain properties from Other to this.
     */
    public boolean mergeFrom(WsInvoice other) {
        // A null argument, or the invoice itself, gives nothing to copy, so the result is false
        // and no field is touched.
        if (other == null) {
            return false;
        }
        if (this == other) {
            return false;
        }
        boolean rtn = false;

        // Objects.equals treats two nulls as equal, so a null date is copied only when the other
        // side differs.
        if (!Objects.equals(this.createDate, other.createDate)) {
            this.createDate = other.createDate;
            rtn = true;
        }
        if (!Objects.equals(this.invoiceDtm, other.invoiceDtm)) {
            this.invoiceDtm = other.invoiceDtm;
            rtn = true;
        }
        if (!Objects.equals(this.payPeriodDt, other.payPeriodDt)) {
            this.payPeriodDt = other.payPeriodDt;
            rtn = true;
        }
        // Double.compare rather than != means a NaN on both sides counts as unchanged, while 0.0
        // and -0.0 count as different.
        if (Double.compare(this.tJobDueAmt, other.tJobDueAmt) != 0) {
            this.tJobDueAmt = other.tJobDueAmt;
            rtn = true;
        }        
        if (Double.compare(this.tCreditAmt, other.tCreditAmt) != 0) {
            this.tCreditAmt = other.tCreditAmt;
            rtn = true;
        }
        if (Double.compare(this.tDebitAmt, other.tDebitAmt) != 0) {
            this.tDebitAmt = other.tDebitAmt;
            rtn = true;
        }
        if (Double.compare(this.dueAmt, other.dueAmt) != 0) {
            this.dueAmt = other.dueAmt;
            rtn = true;
        }        
        if (Double.compare(this.paidAmt, other.paidAmt) != 0) {
            this.paidAmt = other.paidAmt;
            rtn = true;
        }                

        // True if at least one field was replaced. For example, if only paidAmt differs, 10.0 here
        // and 12.5 in other, paidAmt becomes 12.5 and the result is true.
        return rtn;
    }    

}
