/*
 * Tracks one predictive traffic push for a host and port: which providers must be applied, and
 * when the push was requested, started, finished and became ready. initTrafficProviders seeds one
 * GhPredictiveApply per provider. needsTrafficPush then reads readyDtm, that list and
 * dataPushStartDtm to decide whether a new push should start. Setting readyDtm to any non-null
 * value ends the need for a push, and the other timestamps are plain holders set by callers.
 */
package com.sellarel.api.obj.traffic.status;

import java.io.Serializable;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

public  class GhPredictive implements Serializable {

    private static final long serialVersionUID = -6315487757699303181L;
    public static final int versionId = 3;


    /**
     * Non-null marks the push as done; isReady and needsTrafficPush look only at whether it is
     * set.
     */
    private Instant readyDtm;
    private Instant dataPushFinishDtm;
    private Instant dataPushRequestDtm;
    /**
     * Start of the current push; needsTrafficPush uses it to tell a running push from a stale one.
     */
    private Instant dataPushStartDtm;
    private String host;
    private int localPort;
    /**
     * A local date-time with no zone, unlike the Instant fields above.
     */
    private LocalDateTime trafficForDtm;

    private String appUniqueId;
    private String dataPushProcessId;
    private List<GhPredictiveApply> trafficApply;



    public GhPredictive() {
    }

    public LocalDateTime getTrafficForDtm() {
        return trafficForDtm;
    }

    public void setTrafficForDtm(LocalDateTime trafficForDtm) {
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

    public String getAppUniqueId() {
        return appUniqueId;
    }

    public void setAppUniqueId(String appUniqueId) {
        this.appUniqueId = appUniqueId;
    }

    public Instant getDataPushRequestDtm() {
        return dataPushRequestDtm;
    }

    public void setDataPushRequestDtm(Instant dataPushRequestDtm) {
        this.dataPushRequestDtm = dataPushRequestDtm;
    }

    public boolean isReady() {
        return  readyDtm!=null;
    }


    public String getDataPushProcessId() {
        return dataPushProcessId;
    }

    public void setDataPushProcessId(String dataPushProcessId) {
        this.dataPushProcessId = dataPushProcessId;
    }

    public Instant getDataPushStartDtm() {
        return dataPushStartDtm;
    }

    public void setDataPushStartDtm(Instant dataPushStartDtm) {
        this.dataPushStartDtm = dataPushStartDtm;
    }

    public Instant getDataPushFinishDtm() {
        return dataPushFinishDtm;
    }

    public void setDataPushFinishDtm(Instant dataPushFinishDtm) {
        this.dataPushFinishDtm = dataPushFinishDtm;
    }



    public Instant getReadyDtm() {
        return readyDtm;
    }

    public void setReadyDtm(Instant readyDtm) {
        this.readyDtm = readyDtm;
    }

    /**
     * True only when not ready, at least one provider entry exists, and either no push has started
     * or the start is over ten whole minutes old. ChronoUnit.MINUTES counts whole minutes, so a
     * start 10m59s ago gives 10 and returns false, while one 11m ago returns true. A start time in
     * the future gives a negative count and returns false.
     */
    public boolean needsTrafficPush() {
        if (!isReady()) {
            if (trafficApply!=null && !trafficApply.isEmpty()) {
                // a push started more than 10 minutes ago is treated as stale
                if (dataPushStartDtm==null || (dataPushStartDtm.until(Instant.now(), ChronoUnit.MINUTES)>10)) {
                    return true;
                }
            }
        }
        return false;
    }




    public List<GhPredictiveApply> getTrafficApply() {
        return trafficApply;
    }

    public void setTrafficApply(List<GhPredictiveApply> trafficApply) {
        this.trafficApply = trafficApply;
    }

   /**
    * Replaces any existing list with a new one holding one entry per provider name, in order and
    * with duplicates kept. A null argument leaves an empty list, which keeps needsTrafficPush
    * false.
    */
   public void initTrafficProviders(List<String> trafficProviders) {
        trafficApply = new ArrayList<>();
        if (trafficProviders!=null) {
            for (String provider: trafficProviders) {
                GhPredictiveApply apply = new GhPredictiveApply();
                apply.setTrafficProvider(provider);
                trafficApply.add(apply);
            }
        }

   }

}
