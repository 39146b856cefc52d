/*
 * Holds one transaction row that carries its own invNum and can be appended to a SyncAffInvObj
 * with addTrans. It only stores values and has no logic of its own.
 */
package com.sellarel.jlimoapi.wsobj.sync;

import java.time.LocalDate;
import java.time.LocalDateTime;

public class SyncAffTransObj {
    private int invNum;
    private int transId;
    private LocalDateTime transDtm;
    private String transDesc;
    private Double creditAmt;
    /**
     * Amount fields are nullable Double, so an absent value stays null instead of 0, and callers
     * that unbox them must check for null first.
     */
    private Double debitAmt;
    /**
     * SyncAffInvObj.updateMaxTransCreateDtmAfterSync reads this value to find the latest creation
     * time, and it skips the entry when the value is null.
     */
    private LocalDateTime createdDtm;
    private String createdBy;
    private LocalDate payPeriodDt;
    /**
     * jobId is an Integer and may be null, unlike invNum and transId, which default to 0 when
     * never set.
     */
    private Integer jobId;
           
    public int getInvNum() {
        return invNum;
    }

    public void setInvNum(int invNum) {
        this.invNum = invNum;
    }

    public int getTransId() {
        return transId;
    }

    public void setTransId(int transId) {
        this.transId = transId;
    }

    public LocalDateTime getTransDtm() {
        return transDtm;
    }

    public void setTransDtm(LocalDateTime transDtm) {
        this.transDtm = transDtm;
    }

    public String getTransDesc() {
        return transDesc;
    }

    public void setTransDesc(String transDesc) {
        this.transDesc = transDesc;
    }

    public Double getCreditAmt() {
        return creditAmt;
    }

    public void setCreditAmt(Double creditAmt) {
        this.creditAmt = creditAmt;
    }

    public Double getDebitAmt() {
        return debitAmt;
    }

    public void setDebitAmt(Double debitAmt) {
        this.debitAmt = debitAmt;
    }

    public LocalDateTime getCreatedDtm() {
        return createdDtm;
    }

    public void setCreatedDtm(LocalDateTime createdDtm) {
        this.createdDtm = createdDtm;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Integer getJobId() {
        return jobId;
    }

    public void setJobId(Integer jobId) {
        this.jobId = jobId;
    }

    public LocalDate getPayPeriodDt() {
        return payPeriodDt;
    }

    public void setPayPeriodDt(LocalDate payPeriodDt) {
        this.payPeriodDt = payPeriodDt;
    }
    
}
