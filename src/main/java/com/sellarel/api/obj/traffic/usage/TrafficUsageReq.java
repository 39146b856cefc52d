/*
 * Mutable request bean describing one traffic usage query. It holds who is asking (company,
 * feature, car, job), several mode strings and two boolean flags for logging, the waypoints, and
 * up to four DirsRoute results from different sources. A TrafficUsageResp constructor takes
 * sysComp and the waypoints list from this request, so both objects then share one list.
 */
package com.sellarel.api.obj.traffic.usage;

import com.sellarel.api.obj.geo.LatLng;
import com.sellarel.api.obj.traffic.DirsRoute;

import java.util.ArrayList;
import java.util.List;

public class TrafficUsageReq {
    private String compId;
    private String appFeatureCd;
    private String carId;
    private Integer jobId;
    private String jobRefNum;
    private String logLsTrafficMode;
    private String logLsLegacyMode;
    private String logDevMode;
    /**
     * These log strings are only stored and returned here; nothing in this class reads them.
     */
    private String logRuleCompId;

    /**
     * Null until setWaypoints or addWaypoint is called; order is kept as added.
     */
    private List<LatLng> waypoints;

    private String sysComp;

    /**
     * Both flags default to false when not set.
     */
    private boolean logGhDirs = false;
    private boolean log511Eta = false;

    /**
     * Four independent route slots; any may stay null, and each setter replaces only its own slot.
     */
    private DirsRoute lsApiLegacyRoute;
    private DirsRoute googleRoute;
    private DirsRoute nextBlnRoute;
    private DirsRoute lsTrafficRoute;


    public TrafficUsageReq() {
    }

    public String getSysComp() {
        return sysComp;
    }

    public void setSysComp(String sysComp) {
        this.sysComp = sysComp;
    }

    public List<LatLng> getWaypoints() {
        return waypoints;
    }

    /**
     * Stores the given list itself, so later addWaypoint calls append to the caller's list.
     */
    public void setWaypoints(List<LatLng> waypoints) {
        this.waypoints = waypoints;
    }
    /**
     * Creates the list lazily, then appends one LatLng. Calls with (1.0, 2.0) and then (3.0, 4.0)
     * leave two waypoints in that order, and duplicates are kept.
     */
    public void addWaypoint(double lat, double lng) {
        if (waypoints==null) { waypoints = new ArrayList<>(); }
        waypoints.add(new LatLng(lat, lng));
    }

    public DirsRoute getLsApiLegacyRoute() {
        return lsApiLegacyRoute;
    }

    /**
     * The parameter name differs from the field, but it sets lsApiLegacyRoute.
     */
    public void setLsApiLegacyRoute(DirsRoute lsRoute) {
        this.lsApiLegacyRoute = lsRoute;
    }

    public DirsRoute getGoogleRoute() {
        return googleRoute;
    }

    public void setGoogleRoute(DirsRoute googleRoute) {
        this.googleRoute = googleRoute;
    }

    public DirsRoute getNextBlnRoute() {
        return nextBlnRoute;
    }

    public void setNextBlnRoute(DirsRoute nextBlnRoute) {
        this.nextBlnRoute = nextBlnRoute;
    }

    public DirsRoute getLsTrafficRoute() {
        return lsTrafficRoute;
    }

    public void setLsTrafficRoute(DirsRoute lsTrafficRoute) {
        this.lsTrafficRoute = lsTrafficRoute;
    }

    public boolean isLogGhDirs() {
        return logGhDirs;
    }

    public void setLogGhDirs(boolean logGhDirs) {
        this.logGhDirs = logGhDirs;
    }

    public boolean isLog511Eta() {
        return log511Eta;
    }

    public void setLog511Eta(boolean log511Eta) {
        this.log511Eta = log511Eta;
    }



    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getAppFeatureCd() {
        return appFeatureCd;
    }

    public void setAppFeatureCd(String appFeatureCd) {
        this.appFeatureCd = appFeatureCd;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public Integer getJobId() {
        return jobId;
    }

    public void setJobId(Integer jobId) {
        this.jobId = jobId;
    }

    public String getJobRefNum() {
        return jobRefNum;
    }

    public void setJobRefNum(String jobRefNum) {
        this.jobRefNum = jobRefNum;
    }

    public String getLogLsTrafficMode() {
        return logLsTrafficMode;
    }

    public void setLogLsTrafficMode(String logLsTrafficMode) {
        this.logLsTrafficMode = logLsTrafficMode;
    }

    public String getLogRuleCompId() {
        return logRuleCompId;
    }

    public void setLogRuleCompId(String logRuleCompId) {
        this.logRuleCompId = logRuleCompId;
    }

    public String getLogLsLegacyMode() {
        return logLsLegacyMode;
    }

    public void setLogLsLegacyMode(String logLsLegacyMode) {
        this.logLsLegacyMode = logLsLegacyMode;
    }

    public String getLogDevMode() {
        return logDevMode;
    }

    public void setLogDevMode(String logDevMode) {
        this.logDevMode = logDevMode;
    }
}
