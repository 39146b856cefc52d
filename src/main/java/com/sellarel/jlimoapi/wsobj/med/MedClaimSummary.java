/*
 * Holds claim counts by stage: imported, open, ready, submitted, rejected and claimed. Each one is
 * a nullable Integer set on its own, and the class neither derives nor checks one count from
 * another, so a total has to be computed by the caller.
 */
package com.sellarel.jlimoapi.wsobj.med;

public class MedClaimSummary {

    /**
     * The imported count is stored apart from the five claim stages, and nothing here adds it into
     * them.
     */
    private Integer imported;
    private Integer open;
    private Integer ready;
    private Integer submitted;
    private Integer rejected;
    private Integer claimed;

    public MedClaimSummary() {
    }

    public Integer getImported() {
        return imported;
    }

    public void setImported(Integer imported) {
        this.imported = imported;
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

    public Integer getSubmitted() {
        return submitted;
    }

    public void setSubmitted(Integer submitted) {
        this.submitted = submitted;
    }

    public Integer getRejected() {
        return rejected;
    }

    public void setRejected(Integer rejected) {
        this.rejected = rejected;
    }

    public Integer getClaimed() {
        return claimed;
    }

    public void setClaimed(Integer claimed) {
        this.claimed = claimed;
    }

}
