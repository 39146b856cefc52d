/*
 * Holds one trip row attached to a SyncAffInvObj through addTrip, with identifiers, status codes,
 * amounts, text fields and a date. It is Serializable, so its field set and serialVersionUID
 * together define its serialized form. Apart from the null handling for jobStatCd, it stores
 * whatever the setters receive.
 */
package com.sellarel.jlimoapi.wsobj.sync;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;

public class SyncAffTripObj implements Serializable {

    /**
     * Kept fixed so that serialized instances stay readable after compatible edits; changing it
     * makes existing serialized data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 4026369093031791718L;
    private int invNum;
    private int jobId;
    private int affJobId;
    private String affCarId;
    private LocalDateTime reqDtm;
    /**
     * Starts as an empty string, and setJobStatCd turns null into an empty string, so through this
     * class getJobStatCd does not return null. dispStatCd and closeStatCd have no such guard and
     * stay null until set.
     */
    private String jobStatCd = "";
    private String dispStatCd;
    private String closeStatCd;
    /**
     * Amounts are nullable Double, so unboxing them without a null check throws
     * NullPointerException.
     */
    private Double grandTotalAmt;
    private Double affCommAmt;
    private Double affDueAmt;
    private String psngrName;
    private String puAddr;
    private String doAddr;
    private String fopCd;
    private String fopDesc;
    private String refNum;
    /**
     * claimRemoteVer is an Integer and stays null when never set, while invNum, jobId and affJobId
     * are primitives that default to 0.
     */
    private Integer claimRemoteVer;
    private LocalDate payPeriodDt;

    /**
     * Does nothing. SyncAffInvObj.clear calls it on every trip before emptying its list, so
     * anything released here would also be released there.
     */
    public void clear() {

    }

    public int getInvNum() {
        return invNum;
    }

    public void setInvNum(int invNum) {
        this.invNum = invNum;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public int getAffJobId() {
        return affJobId;
    }

    public void setAffJobId(int affJobId) {
        this.affJobId = affJobId;
    }

    public String getAffCarId() {
        return affCarId;
    }

    public void setAffCarId(String affCarId) {
        this.affCarId = affCarId;
    }

    public LocalDateTime getReqDtm() {
        return reqDtm;
    }

    public void setReqDtm(LocalDateTime reqDtm) {
        this.reqDtm = reqDtm;
    }

    public String getJobStatCd() {
        return jobStatCd;
    }

    public void setJobStatCd(String jobStatCd) {
        this.jobStatCd = jobStatCd == null ? "" : jobStatCd;
    }

    public String getDispStatCd() {
        return dispStatCd;
    }

    public void setDispStatCd(String dispStatCd) {
        this.dispStatCd = dispStatCd;
    }

    public String getCloseStatCd() {
        return closeStatCd;
    }

    public void setCloseStatCd(String closeStatCd) {
        this.closeStatCd = closeStatCd;
    }

    public Double getGrandTotalAmt() {
        return grandTotalAmt;
    }

    public void setGrandTotalAmt(Double grandTotalAmt) {
        this.grandTotalAmt = grandTotalAmt;
    }

    public Double getAffCommAmt() {
        return affCommAmt;
    }

    public void setAffCommAmt(Double affCommAmt) {
        this.affCommAmt = affCommAmt;
    }

    public Double getAffDueAmt() {
        return affDueAmt;
    }

    public void setAffDueAmt(Double affDueAmt) {
        this.affDueAmt = affDueAmt;
    }

    public String getPsngrName() {
        return psngrName;
    }

    public void setPsngrName(String psngrName) {
        this.psngrName = psngrName;
    }

    public String getPuAddr() {
        return puAddr;
    }

    public void setPuAddr(String pAddr) {
        this.puAddr = pAddr;
    }

    public String getDoAddr() {
        return doAddr;
    }

    public void setDoAddr(String dAddr) {
        this.doAddr = dAddr;
    }

    public String getFopCd() {
        return fopCd;
    }

    public void setFopCd(String fopCd) {
        this.fopCd = fopCd;
    }

    public String getFopDesc() {
        return fopDesc;
    }

    public void setFopDesc(String fopDesc) {
        this.fopDesc = fopDesc;
    }

    public String getRefNum() {
        return refNum;
    }

    public void setRefNum(String refNum) {
        this.refNum = refNum;
    }

    public Integer getClaimRemoteVer() {
        return claimRemoteVer;
    }

    public void setClaimRemoteVer(Integer claimRemoteVer) {
        this.claimRemoteVer = claimRemoteVer;
    }

    public LocalDate getPayPeriodDt() {
        return payPeriodDt;
    }

    /**
     * payPeriodDt is a LocalDate and holds no time of day, unlike reqDtm.
     */
    public void setPayPeriodDt(LocalDate payPeriodDt) {
        this.payPeriodDt = payPeriodDt;
    }

}
