/*
 * Holds one company feature's credentials settings as loaded from the db, plus the bookkeeping of
 * its refresh cycle. The code is kept as a string and turned into CredsFeatureCode only when
 * parseFeatureCode is called, so an unknown code survives loading and only shows as null when
 * parsed. Modes are appended through addFeatureMode or replaced as a whole by setFeatureModes.
 * initNextPgRefreshDtm reads the last attempt and last refresh times, so set those before calling
 * it; it overwrites nextPgRefreshDtm.
 */
package com.sellarel.api.obj.creds;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

/**
 * One credentials feature of a company, with its modes and the times of its last and next refresh
 * from the db.
 */
public class CredsFeature {

    /**
     * 180 seconds, i.e. 3 minutes, as for TrafficAdjPolicyObj.
     */
    public static int DEFAULT_AUTO_REFRESH_SECONDS = 1*3*60;

    private String sysComp;
    private String compId;
    private String featureCd;
    private String credsSource;
    private String primaryUrl;
    private String secondaryUrl;
    private String errorMsg;
    private List<CredsFeatureMode> featureModes;
    /**
     * Time of the last successful db refresh. It is the schedule base only when no refresh attempt
     * is recorded.
     */
    private Instant pgRefreshDtm;
    private Instant nextPgRefreshDtm;
    private String lastRefreshAttemptError;
    /**
     * When set, this time is the schedule base in initNextPgRefreshDtm, even if pgRefreshDtm is
     * later.
     */
    private Instant lastRefreshAttemptDtm;

    public CredsFeature() {
    }

    public String getSysComp() {
        return sysComp;
    }

    public void setSysComp(String sysComp) {
        this.sysComp = sysComp;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getFeatureCd() {
        return featureCd;
    }

    public void setFeatureCd(String featureCd) {
        this.featureCd = featureCd;
    }

    /**
     * Nothing is cached: each call parses featureCd again, so a later setFeatureCd shows up. It
     * returns null when the code is null or is not an exact enum name.
     */
    public CredsFeatureCode parseFeatureCode() {
        return CredsFeatureCode.parse(this.featureCd);
    }

    public String getCredsSource() {
        return credsSource;
    }

    public void setCredsSource(String credsSource) {
        this.credsSource = credsSource;
    }

    public String getPrimaryUrl() {
        return primaryUrl;
    }

    public void setPrimaryUrl(String primaryUrl) {
        this.primaryUrl = primaryUrl;
    }

    public String getSecondaryUrl() {
        return secondaryUrl;
    }

    public void setSecondaryUrl(String secondaryUrl) {
        this.secondaryUrl = secondaryUrl;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public List<CredsFeatureMode> getFeatureModes() {
        return featureModes;
    }

    /**
     * The given list is stored by reference, so addFeatureMode appends to the caller's own list.
     */
    public void setFeatureModes(List<CredsFeatureMode> featureModes) {
        this.featureModes = featureModes;
    }

    /**
     * The list is created on first add. A null mode is added as given.
     */
    public void addFeatureMode(CredsFeatureMode featureMode) {
        if (this.featureModes == null) this.featureModes = new ArrayList<>();
        this.featureModes.add(featureMode);
    }

    public Instant getPgRefreshDtm() {
        return pgRefreshDtm;
    }

    public void setPgRefreshDtm(Instant pgRefreshDtm) {
        this.pgRefreshDtm = pgRefreshDtm;
    }

    public Instant getNextPgRefreshDtm() {
        return nextPgRefreshDtm;
    }

    public void setNextPgRefreshDtm(Instant nextPgRefreshDtm) {
        this.nextPgRefreshDtm = nextPgRefreshDtm;
    }

    public String getLastRefreshAttemptError() {
        return lastRefreshAttemptError;
    }

    public void setLastRefreshAttemptError(String lastRefreshAttemptError) {
        this.lastRefreshAttemptError = lastRefreshAttemptError;
    }

    public Instant getLastRefreshAttemptDtm() {
        return lastRefreshAttemptDtm;
    }

    public void setLastRefreshAttemptDtm(Instant lastRefreshAttemptDtm) {
        this.lastRefreshAttemptDtm = lastRefreshAttemptDtm;
    }

    /**
     * Schedules the next db refresh DEFAULT_AUTO_REFRESH_SECONDS after the last attempt, or after
     * the last db refresh when there was no attempt, or after now.
     */
    public void initNextPgRefreshDtm() {
        // Example: an attempt at 10:00:00 and a db refresh at 10:02:00 give 10:03:00, because the
        // attempt time wins whichever is later.
        Instant startFrom = this.lastRefreshAttemptDtm != null ? this.lastRefreshAttemptDtm : this.pgRefreshDtm;
        // With neither time known, the base is the current clock, so this method never leaves
        // nextPgRefreshDtm null.
        if (startFrom == null) startFrom = Instant.now();
        this.nextPgRefreshDtm = startFrom.plusSeconds(DEFAULT_AUTO_REFRESH_SECONDS);
    }
}
