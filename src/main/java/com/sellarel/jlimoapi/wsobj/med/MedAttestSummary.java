/*
 * Holds attestation counts split into open, ready, rejected and attested. The counts are boxed
 * Integers, so one that was never set reads as null rather than zero.
 */
package com.sellarel.jlimoapi.wsobj.med;

public class MedAttestSummary {

    /**
     * The counts are independent, and nothing here sums them or checks them against a total.
     */
    private Integer open;
    private Integer ready;
    private Integer rejected;
    private Integer attested;

    public MedAttestSummary() {
    }

    public Integer getOpen() {
        return open;
    }

    public void setOpen(Integer open) {
        this.open = open;
    }

    public Integer getReady() {
        return ready;
    }

    public void setReady(Integer ready) {
        this.ready = ready;
    }

    public Integer getRejected() {
        return rejected;
    }

    public void setRejected(Integer rejected) {
        this.rejected = rejected;
    }

    public Integer getAttested() {
        return attested;
    }

    public void setAttested(Integer attested) {
        this.attested = attested;
    }



}
