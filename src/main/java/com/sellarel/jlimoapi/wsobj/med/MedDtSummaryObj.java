/*
 * Gathers, for one date range, the trip count, the attestation counts and values, the claim counts
 * and amounts, and the payment counts, amounts and lists. It is filled field by field through
 * setters and read back through getters, with no logic between fields. Each count has a matching
 * Double amount or value, but the two are set on their own, so agreement between them depends on
 * the code that fills this object.
 */
package com.sellarel.jlimoapi.wsobj.med;

import java.time.LocalDate;
import java.util.List;

public class MedDtSummaryObj {

    /**
     * The range this summary covers. The class does not check that minDt comes before maxDt.
     */
    private LocalDate minDt;
    private LocalDate maxDt;
    /**
     * Total trips in the range, kept apart from the attestation and claim breakdowns. Nothing
     * checks that those breakdowns add up to it.
     */
    private Integer trips;

    /**
     * Counts of trips in each attestation state. Each pairs with the Double value of the same name
     * below.
     */
    private Integer attestOpen;
    private Integer attestReady;
    private Integer attestRejected;
    private Integer attested;

    /**
     * Money values for the four attestation counts above. They are nullable Doubles, so a value
     * never set reads as null, not 0.0.
     */
    private Double attestOpenValue;
    private Double attestReadyValue;
    private Double attestRejectedValue;
    private Double attestedValue;

    
    /**
     * Imported claims, counted outside the five claim stages that follow.
     */
    private Integer imported;
    
    /**
     * Counts for each claim stage. Each pairs by name with an Amt field below.
     */
    private Integer claimOpen;
    private Integer claimReady;
    private Integer claimSubmitted;
    private Integer claimRejected;
    private Integer claimed;
    
    /**
     * Amounts that match the claim counts above. They are stored as given and are not computed
     * from the counts.
     */
    private Double claimOpenAmt;
    private Double claimReadyAmt;
    private Double claimSubmittedAmt;
    private Double claimRejectedAmt;
    private Double claimedAmt;

    
    /**
     * Counts of upcoming and completed payments. They are not derived from the sizes of
     * payUpcomingList and paidList.
     */
    private Integer payUpcoming;        
    private Integer paid;
    
    /**
     * Totals for the two payment counts above. They are set apart from the payment lists and are
     * not summed from them.
     */
    private Double payUpcomingAmt;
    private Double paidAmt;

    /**
     * Per-payment detail for the upcoming and paid groups. Each setter keeps the caller's list,
     * and each getter returns that same list.
     */
    private List<MedPaymentObj> payUpcomingList;   
    private List<MedPaymentObj> paidList;   
    
    
    public MedDtSummaryObj() {
    }

    public LocalDate getMinDt() {
        return minDt;
    }

    public void setMinDt(LocalDate minDt) {
        this.minDt = minDt;
    }

    public LocalDate getMaxDt() {
        return maxDt;
    }

    public void setMaxDt(LocalDate maxDt) {
        this.maxDt = maxDt;
    }
    
    public Integer getTrips() {
        return trips;
    }

    public void setTrips(Integer trips) {
        this.trips = trips;
    }

    
    public Integer getAttestOpen() {
        return attestOpen;
    }

    public void setAttestOpen(Integer attestOpen) {
        this.attestOpen = attestOpen;
    }

    public Integer getAttestReady() {
        return attestReady;
    }

    public void setAttestReady(Integer attestReady) {
        this.attestReady = attestReady;
    }

    public Integer getAttestRejected() {
        return attestRejected;
    }

    public void setAttestRejected(Integer attestRejected) {
        this.attestRejected = attestRejected;
    }

    public Integer getAttested() {
        return attested;
    }

    public void setAttested(Integer attested) {
        this.attested = attested;
    }

    public Double getAttestOpenValue() {
        return attestOpenValue;
    }

    public void setAttestOpenValue(Double attestOpenValue) {
        this.attestOpenValue = attestOpenValue;
    }

    public Double getAttestReadyValue() {
        return attestReadyValue;
    }

    public void setAttestReadyValue(Double attestReadyValue) {
        this.attestReadyValue = attestReadyValue;
    }

    public Double getAttestRejectedValue() {
        return attestRejectedValue;
    }

    public void setAttestRejectedValue(Double attestRejectedValue) {
        this.attestRejectedValue = attestRejectedValue;
    }

    public Double getAttestedValue() {
        return attestedValue;
    }

    public void setAttestedValue(Double attestedValue) {
        this.attestedValue = attestedValue;
    }

    public Integer getImported() {
        return imported;
    }

    public void setImported(Integer imported) {
        this.imported = imported;
    }

    public Integer getClaimOpen() {
        return claimOpen;
    }

    public void setClaimOpen(Integer claimOpen) {
        this.claimOpen = claimOpen;
    }

    public Integer getClaimReady() {
        return claimReady;
    }

    public void setClaimReady(Integer claimReady) {
        this.claimReady = claimReady;
    }

    public Integer getClaimSubmitted() {
        return claimSubmitted;
    }

    public void setClaimSubmitted(Integer claimSubmitted) {
        this.claimSubmitted = claimSubmitted;
    }

    public Integer getClaimRejected() {
        return claimRejected;
    }

    public void setClaimRejected(Integer claimRejected) {
        this.claimRejected = claimRejected;
    }

    public Integer getClaimed() {
        return claimed;
    }

    public void setClaimed(Integer claimed) {
        this.claimed = claimed;
    }

    public Double getClaimOpenAmt() {
        return claimOpenAmt;
    }

    public void setClaimOpenAmt(Double claimOpenAmt) {
        this.claimOpenAmt = claimOpenAmt;
    }

    public Double getClaimReadyAmt() {
        return claimReadyAmt;
    }

    public void setClaimReadyAmt(Double claimReadyAmt) {
        this.claimReadyAmt = claimReadyAmt;
    }

    public Double getClaimSubmittedAmt() {
        return claimSubmittedAmt;
    }

    public void setClaimSubmittedAmt(Double claimSubmittedAmt) {
        this.claimSubmittedAmt = claimSubmittedAmt;
    }

    public Double getClaimRejectedAmt() {
        return claimRejectedAmt;
    }

    public void setClaimRejectedAmt(Double claimRejectedAmt) {
        this.claimRejectedAmt = claimRejectedAmt;
    }

    public Double getClaimedAmt() {
        return claimedAmt;
    }

    public void setClaimedAmt(Double claimedAmt) {
        this.claimedAmt = claimedAmt;
    }

    public Integer getPayUpcoming() {
        return payUpcoming;
    }

    public void setPayUpcoming(Integer payUpcoming) {
        this.payUpcoming = payUpcoming;
    }

    public Integer getPaid() {
        return paid;
    }

    public void setPaid(Integer paid) {
        this.paid = paid;
    }

    public Double getPayUpcomingAmt() {
        return payUpcomingAmt;
    }

    public void setPayUpcomingAmt(Double payUpcomingAmt) {
        this.payUpcomingAmt = payUpcomingAmt;
    }

    public Double getPaidAmt() {
        return paidAmt;
    }

    public void setPaidAmt(Double paidAmt) {
        this.paidAmt = paidAmt;
    }

    public List<MedPaymentObj> getPayUpcomingList() {
        return payUpcomingList;
    }

    public void setPayUpcomingList(List<MedPaymentObj> payUpcomingList) {
        this.payUpcomingList = payUpcomingList;
    }

    public List<MedPaymentObj> getPaidList() {
        return paidList;
    }

    public void setPaidList(List<MedPaymentObj> paidList) {
        this.paidList = paidList;
    }
    
    
}
