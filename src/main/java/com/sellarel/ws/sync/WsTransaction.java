/*
 * Holds one money transaction: debit and credit amounts, its dates, a description, its creator and
 * two sync flags. mergeFrom updates this object from another transaction and returns whether any
 * field changed. It copies the invoice number, the three dates, both amounts and the description.
 * It leaves jlimoTransId, affLsnId, createdBy and the flags as they are.
 */
package com.sellarel.ws.sync;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Objects;

public class WsTransaction implements Serializable {

    private int jlimoTransId; //jlimo-only used to merge into invoice
    /**
     * The int and double fields are 0 until set.
     */
    private int affLsnId;
    private int invoiceNumber;
    private LocalDateTime createDate;
    private LocalDateTime transDtm;
    private LocalDate payPeriodDt;
    private double debitAmt;
    private double creditAmt;
    private String transDesc;
    private String createdBy;

    //for jlimo sync 
    private Boolean jlimoDeleted;
    /**
     * Boxed Boolean, so null means never set, which differs from false.
     */
    private Boolean jlimoUpdated;
    
    public int getJlimoTransId() {
        return jlimoTransId;
    }

    public void setJlimoTransId(int jlimoTransId) {
        this.jlimoTransId = jlimoTransId;
    }

    public int getAffLsnId() {
        return affLsnId;
    }

    public void setAffLsnId(int affLsnId) {
        this.affLsnId = affLsnId;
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

    public LocalDateTime getTransDtm() {
        return transDtm;
    }

    public void setTransDtm(LocalDateTime transDtm) {
        this.transDtm = transDtm;
    }

    public LocalDate getPayPeriodDt() {
        return payPeriodDt;
    }

    public void setPayPeriodDt(LocalDate payPeriodDt) {
        this.payPeriodDt = payPeriodDt;
    }

    public double getDebitAmt() {
        return debitAmt;
    }

    public void setDebitAmt(double debitAmt) {
        this.debitAmt = debitAmt;
    }

    public double getCreditAmt() {
        return creditAmt;
    }

    public void setCreditAmt(double creditAmt) {
        this.creditAmt = creditAmt;
    }

    public String getTransDesc() {
        return transDesc;
    }

    public void setTransDesc(String transDesc) {
        this.transDesc = transDesc;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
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
    public boolean mergeFrom(WsTransaction other) {
        // A null argument or the same object leaves everything unchanged and returns false.
        if (other == null) {
            return false;
        }
        if (this == other) {
            return false;
        }
        boolean rtn = false;

        // The invoice number is copied here, unlike in the invoice merge. This lets the merge move
        // a transaction onto another invoice.
        if (this.invoiceNumber != other.invoiceNumber) {
            this.invoiceNumber = other.invoiceNumber;
            rtn = true;
        }
        // Objects.equals is null-safe, so null and null count as equal and a null on one side only
        // counts as a change.
        if (!Objects.equals(this.createDate, other.createDate)) {
            this.createDate = other.createDate;
            rtn = true;
        }
        if (!Objects.equals(this.transDtm, other.transDtm)) {
            this.transDtm = other.transDtm;
            rtn = true;
        }
        if (!Objects.equals(this.payPeriodDt, other.payPeriodDt)) {
            this.payPeriodDt = other.payPeriodDt;
            rtn = true;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which != would
        // not.
        if (Double.compare(this.debitAmt, other.debitAmt) != 0) {
            this.debitAmt = other.debitAmt;
            rtn = true;
        }
        if (Double.compare(this.creditAmt, other.creditAmt) != 0) {
            this.creditAmt = other.creditAmt;
            rtn = true;
        }
        if (!Objects.equals(this.transDesc, other.transDesc)) {
            this.transDesc = other.transDesc;
            rtn = true;
        }        
        
        // For example, if only creditAmt goes from 0.0 to 25.0, that one field is copied and the
        // result is true.
        return rtn;
    }        
    
}
