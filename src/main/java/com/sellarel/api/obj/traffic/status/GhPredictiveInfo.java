/*
 * Summarises a predictive traffic setup for reporting: host, port, target date-time and the
 * per-provider apply entries. getSinceApply derives a readable age from the latest applyDtm across
 * those entries, and addTrafficApply builds the list one provider at a time.
 */
package com.sellarel.api.obj.traffic.status;

import java.io.Serializable;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

public  class GhPredictiveInfo implements Serializable {

    private static final long serialVersionUID = 4049774772100158162L;
    public static final int versionId = 1;



    private String host;
    private int localPort;
    private LocalDateTime trafficForDtm;

    private List<GhPredictiveApply> trafficApply;


    public GhPredictiveInfo() {
    }

    public GhPredictiveInfo(String host, int localPort, LocalDateTime trafficForDtm) {
        this.host = host;
        this.localPort = localPort;
        this.trafficForDtm = trafficForDtm;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getLocalPort() {
        return localPort;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public LocalDateTime getTrafficForDtm() {
        return trafficForDtm;
    }

    public void setTrafficForDtm(LocalDateTime trafficForDtm) {
        this.trafficForDtm = trafficForDtm;
    }

    /**
     * Finds the latest non-null applyDtm, then splits the elapsed whole seconds into hours,
     * minutes and seconds. Zero hours or minutes are left out, but seconds are printed once an
     * applyDtm is found. For 3725 s this gives 1h with 125 s left, then 2m and 5s, so "1h2m5s";
     * 3605 s gives "1h5s" and 45 s gives "45s". Returns an empty string when the list is null,
     * empty or has no applyDtm set.
     */
    public String getSinceApply() {
        if (trafficApply!=null && !trafficApply.isEmpty()) {
            Instant lastDtm = null;
            for (GhPredictiveApply apply: trafficApply) {
                if (apply.getApplyDtm()!=null && (lastDtm==null || lastDtm.isBefore(apply.getApplyDtm()))) {
                    lastDtm = apply.getApplyDtm();
                }
            }

            if (lastDtm==null) {
                return "";
            }

            long now = Instant.now().getEpochSecond();
            long last = lastDtm.getEpochSecond();
            long diff = now - last;

            long hours = diff / 3600;
            long remainingSeconds = diff % 3600;
            long minutes = remainingSeconds / 60;
            long seconds = remainingSeconds % 60;

            String res = "";
            if (hours>0) {
                res = hours + "h";
            }
            if (minutes>0) {
                res = res + minutes + "m";
            }
            res = res + seconds + "s";
            return res;

        }
        return "";
    }

    public void setSinceApply(String val) {
     // no-op: the value is always computed by getSinceApply
    }




    public List<GhPredictiveApply> getTrafficApply() {
        return trafficApply;
    }

    public void setTrafficApply(List<GhPredictiveApply> trafficApply) {
        this.trafficApply = trafficApply;
    }

    /**
     * Creates the list on first use, then appends an entry carrying only the provider and its init
     * time.
     */
    public void addTrafficApply(String provider, Instant initDtm) {
        if (trafficApply==null) { trafficApply = new ArrayList<>(); }
        trafficApply.add(new GhPredictiveApply(provider, initDtm, null, null, null));
    }



}
