/*
 * Extends FilterResp with the summary data: a list of per-range MedDtSummaryObj entries, plus
 * separate attestation, claim and payment summaries. All four start null and are set
 * independently, so a response can carry any mix of them, and this class does not relate the
 * overall summaries to the per-range list.
 */
package com.sellarel.jlimoapi.wsobj.med;

import com.sellarel.jlimoapi.wsobj.filter.FilterResp;

import java.util.List;

public class MedSummaryResp extends FilterResp {

    /**
     * Holds one entry per date range. Nothing here orders the entries or checks that their ranges
     * don't overlap.
     */
    private List<MedDtSummaryObj> dtSummaryList;    
    private MedAttestSummary attestSummary;
    private MedClaimSummary claimSummary;
    private MedPaymentSummary paymentSummary;


    public MedSummaryResp() {
    }

    public List<MedDtSummaryObj> getDtSummaryList() {
        return dtSummaryList;
    }

    public void setDtSummaryList(List<MedDtSummaryObj> dtSummaryList) {
        this.dtSummaryList = dtSummaryList;
    }
    
 

    public MedAttestSummary getAttestSummary() {
        return attestSummary;
    }

    public void setAttestSummary(MedAttestSummary attestSummary) {
        this.attestSummary = attestSummary;
    }

    public MedClaimSummary getClaimSummary() {
        return claimSummary;
    }

    public void setClaimSummary(MedClaimSummary claimSummary) {
        this.claimSummary = claimSummary;
    }

    public MedPaymentSummary getPaymentSummary() {
        return paymentSummary;
    }

    public void setPaymentSummary(MedPaymentSummary paymentSummary) {
        this.paymentSummary = paymentSummary;
    }

}
