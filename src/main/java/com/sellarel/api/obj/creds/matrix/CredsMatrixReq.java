/*
 * Models a matrix service request: origin and destination locations, optional destination jobs,
 * and optional options such as traffic, caching, details and trace. Most options are Boolean
 * wrappers, so an option never set reads as null. The single origin is stored as the first element
 * of the origins list. initOrigins and initDestinations build location lists from raw strings, and
 * the origin side can attach extra stops per index.
 */
package com.sellarel.api.obj.creds.matrix;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/** Service Matrix request.
 A single 'origin' is kept as the first of 'origins'.
 */
public class CredsMatrixReq {

    // single 'origin' is kept as the first of 'origins'
    private List<CredsMatrixLoc> origins;

    private List<CredsMatrixLoc> destinations;

    private List<CredsMatrixJob> destJobs;

    /**
     * This is a primitive, so it reads false when never set, unlike the Boolean options below.
     */
    private boolean includeCreds;       // Optional to include underlying creds in Response
    private String phoneNum;
    private String reqId;               // optional for direct Web API call traceability
    private String traffic;             // Optional: type of traffic

    private String via;

    private Boolean shareRide;
    private Boolean avoidHighways;
    private Boolean noCache;
    private Boolean includeDetails;
    private Boolean includeExecuteTrace;
    private LocalDateTime departDtm;    // optional
    private String trafficModel;        // optional
    private String useFeatureMode;      // optional
    private String formatStr;

    private Boolean skipAdjustment; // optional

    private String shareParams;         // Optional

    public CredsMatrixReq() {
    }

    /**
     * Returns null when there are no origins; otherwise returns the first origin, whatever
     * setOrigins or initOrigins put there.
     */
    public CredsMatrixLoc getOrigin() {
        if (origins==null || origins.isEmpty()) {
            return null;
        }
        return origins.get(0);
    }
    /**
     * Creates the list if needed. On an empty list a null origin is not added, but on a non-empty
     * list the first entry is replaced even by null, and any further origins are kept.
     */
    public void setOrigin(CredsMatrixLoc origin) {
        if (origins==null) {
            origins = new ArrayList<>();
        }
        if (origins.isEmpty()) {
            if (origin != null) {
                origins.add(origin);
            }
        } else {
            origins.set(0, origin);
        }
    }

    public List<CredsMatrixLoc> getDestinations() {
        return destinations;
    }

    public void setDestinations(List<CredsMatrixLoc> v) {
        destinations = v;
    }

    public List<CredsMatrixJob> getDestJobs() {
        return destJobs;
    }

    public void setDestJobs(List<CredsMatrixJob> v) {
        this.destJobs = v;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String v) {
        reqId = v;
    }

    public String getTraffic() {
        return traffic;
    }

    public void setTraffic(String v) {
        traffic = v;
    }

    public boolean isIncludeCreds() {
        return includeCreds;
    }

    public void setIncludeCreds(boolean v) {
        includeCreds = v;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String v) {
        phoneNum = v;
    }

    public Boolean getShareRide() {
        return shareRide;
    }

    public void setShareRide(Boolean v) {
        shareRide = v;
    }

    public Boolean getAvoidHighways() {
        return avoidHighways;
    }

    public void setAvoidHighways(Boolean v) {
        avoidHighways = v;
    }

    public Boolean getNoCache() {
        return noCache;
    }

    public void setNoCache(Boolean v) {
        noCache = v;
    }

    public String getFormatStr() {
        return formatStr;
    }

    public void setFormatStr(String v) {
        formatStr = v;
    }

    public Boolean getIncludeDetails() {
        return includeDetails;
    }

    public void setIncludeDetails(Boolean v) {
        includeDetails = v;
    }

    public String getShareParams() {
        return shareParams;
    }

    public void setShareParams(String v) {
        shareParams = v;
    }
    public String getVia() {
        return via;
    }

    public void setVia(String v) {
        via = v;
    }

    public LocalDateTime getDepartDtm() {
        return departDtm;
    }

    public void setDepartDtm(LocalDateTime v) {
        departDtm = v;
    }

    public Boolean getSkipAdjustment() {
        return skipAdjustment;
    }

    public void setSkipAdjustment(Boolean v) {
        skipAdjustment = v;
    }

    public String getTrafficModel() {
        return trafficModel;
    }

    public void setTrafficModel(String v) {
        trafficModel = v;
    }

    public String getUseFeatureMode() {
        return useFeatureMode;
    }

    public void setUseFeatureMode(String v) {
        useFeatureMode = v;
    }

    // From String[]
    public void initOrigins(String[] origs) {
        // Same as the two-argument form with no extra stops.
        initOrigins(origs, null);
    }
    /**
     * Reuses the existing list object and clears it first, so a list previously passed to
     * setOrigins is emptied and refilled in place. A null array leaves origins empty, not null.
     */
    public void initOrigins(String[] origs, Hashtable<Integer, List<String>> htExtraStops) {

        if (origins==null) {
            origins = new ArrayList<>();
        }
        origins.clear();
        if (origs != null) {
            for (int ii = 0; ii < origs.length; ii++) {
                CredsMatrixLoc ff = new CredsMatrixLoc(origs[ii]);
                if (htExtraStops!=null) {
                    // Extra stops are looked up by array index, so origs[2] gets
                    // htExtraStops.get(2). An index with no entry stores null.
                    ff.setExtraStops(htExtraStops.get(ii));
                }
                origins.add(ff);
            }
        }
    }

    // From String[]
    public void initDestinations(String[] dests) {
        // Null or empty input sets destinations to null rather than to an empty list, unlike
        // initOrigins. Each call replaces the list with a new one.
        if (dests ==null || dests.length==0) {
            destinations = null;
            return;
        }
        destinations = new ArrayList<>();
        for (int ii=0; ii<dests.length; ii++) {
            CredsMatrixLoc ff = new CredsMatrixLoc(dests[ii]);
            destinations.add(ff);
        }
    }

    public Boolean getIncludeExecuteTrace() {
        return includeExecuteTrace;
    }

    public void setIncludeExecuteTrace(Boolean includeExecuteTrace) {
        this.includeExecuteTrace = includeExecuteTrace;
    }

    public List<CredsMatrixLoc> getOrigins() {
        return origins;
    }

    /**
     * Replaces the list itself, so getOrigin, setOrigin and initOrigins then work on the caller's
     * list.
     */
    public void setOrigins(List<CredsMatrixLoc> origins) {
        this.origins = origins;
    }
}
