/*
 * Holds the progress of one traffic provider within a push: its name, the instants it was
 * initialized, pushed and applied, and an edge count. GhPredictive, GhPredictiveInfo and
 * LsGraphHopperStatus each keep lists of these entries.
 */
package com.sellarel.api.obj.traffic.status;

import java.io.Serializable;
import java.time.Instant;

public  class GhPredictiveApply implements Serializable {
    private static final long serialVersionUID = 9129952432120996860L;
    public static final int versionId = 1;

    private String trafficProvider;
    private Instant initDtm;
    private Instant pushDtm;
    /**
     * GhPredictiveInfo.getSinceApply reads this to find the latest apply across all providers.
     */
    private Instant applyDtm;
    /**
     * Boxed so that null can mean no count has been recorded yet.
     */
    private Integer edgeCount;



    public GhPredictiveApply() {
    }

    /**
     * GhPredictiveInfo.addTrafficApply calls this with only the provider and init time, leaving
     * push, apply and edge count null.
     */
    public GhPredictiveApply(String trafficProvider, Instant initDtm, Instant pushDtm, Instant applyDtm, Integer edgeCount) {
        this.trafficProvider = trafficProvider;
        this.initDtm = initDtm;
        this.pushDtm = pushDtm;
        this.applyDtm = applyDtm;
        this.edgeCount = edgeCount;
    }


    public String getTrafficProvider() {
        return trafficProvider;
    }

    public void setTrafficProvider(String trafficProvider) {
        this.trafficProvider = trafficProvider;
    }

    public Instant getInitDtm() {
        return initDtm;
    }

    public void setInitDtm(Instant initDtm) {
        this.initDtm = initDtm;
    }

    public Instant getPushDtm() {
        return pushDtm;
    }

    public void setPushDtm(Instant pushDtm) {
        this.pushDtm = pushDtm;
    }

    public Instant getApplyDtm() {
        return applyDtm;
    }

    public void setApplyDtm(Instant applyDtm) {
        this.applyDtm = applyDtm;
    }

    public Integer getEdgeCount() {
        return edgeCount;
    }

    public void setEdgeCount(Integer edgeCount) {
        this.edgeCount = edgeCount;
    }
}
