/*
 * Serializable status snapshot of one application instance. It holds the traffic mode, a nested
 * GhPredictiveInfo, the most recent provider apply entries, initialization and status instants, a
 * display string for time since the last status, and a topic name. Every field is a plain holder.
 * Unlike GhPredictiveInfo.getSinceApply, sinceLastStatDtm is not computed here and holds whatever
 * a caller last set.
 */
package com.sellarel.api.obj.traffic.status;

import java.io.Serializable;
import java.time.Instant;
import java.util.List;

public class LsGraphHopperStatus implements Serializable {
    private static final long serialVersionUID = -729513198629811129L;
    public static final int versionId = 3;


    private String trafficMode;

    private GhPredictiveInfo ghPredictive;


    /**
     * Kept separately from the list inside ghPredictive; the setter stores the given list
     * reference as is.
     */
    private List<GhPredictiveApply> lastTrafficApply;
    private Instant initilalizedDtm;
    private Instant statusDtm;
    /**
     * A preformatted string, not an instant; nothing here keeps it in step with statusDtm.
     */
    private String sinceLastStatDtm;
    private String appUniqueId;

    private String hzTrafficTopic;



    public LsGraphHopperStatus() {
    }

    /**
     * Only this constructor sets appUniqueId; the no-argument one leaves every field null.
     */
    public LsGraphHopperStatus(String appUniqueId) {
        this.appUniqueId = appUniqueId;
    }

    public String getSinceLastStatDtm() {
        return sinceLastStatDtm;
    }

    public void setSinceLastStatDtm(String sinceLastStatDtm) {
        this.sinceLastStatDtm = sinceLastStatDtm;
    }

    public String getAppUniqueId() {
        return appUniqueId;
    }

    public void setAppUniqueId(String appUniqueId) {
        this.appUniqueId = appUniqueId;
    }

    public String getTrafficMode() {
        return trafficMode;
    }

    public void setTrafficMode(String trafficMode) {
        this.trafficMode = trafficMode;
    }

    public GhPredictiveInfo getGhPredictive() {
        return ghPredictive;
    }

    public void setGhPredictive(GhPredictiveInfo ghPredictive) {
        this.ghPredictive = ghPredictive;
    }

    public List<GhPredictiveApply> getLastTrafficApply() {
        return lastTrafficApply;
    }

    public void setLastTrafficApply(List<GhPredictiveApply> lastTrafficApply) {
        this.lastTrafficApply = lastTrafficApply;
    }

    public Instant getInitilalizedDtm() {
        return initilalizedDtm;
    }

    public void setInitilalizedDtm(Instant initilalizedDtm) {
        this.initilalizedDtm = initilalizedDtm;
    }

    public Instant getStatusDtm() {
        return statusDtm;
    }

    public void setStatusDtm(Instant statusDtm) {
        this.statusDtm = statusDtm;
    }

    public String getHzTrafficTopic() {
        return hzTrafficTopic;
    }

    public void setHzTrafficTopic(String hzTrafficTopic) {
        this.hzTrafficTopic = hzTrafficTopic;
    }
}
