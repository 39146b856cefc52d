/*
 * Caches one credentials record in two forms, the full CredsFeature and a lazily built copy
 * without provider API keys, plus an epoch-millisecond deadline for the next refresh. Building it
 * from a full record sets that deadline. needsRefresh weighs the deadline and recent attempts.
 * setLastRefreshAttemptInfo stamps a failed reload's error onto both forms. The stripped copy is
 * built once on first read and then kept.
 */
package com.sellarel.api.obj.creds;

import java.time.Instant;

public class CredsCacheObj {
    private CredsFeature credsWithApiKeys;
    private CredsFeature credsWithoutApiKeys;
    private Long nextRefreshMillis;

    /**
     * Leaves every field null, so needsRefresh returns true until a deadline is set.
     */
    public CredsCacheObj() {
    }

    public CredsCacheObj(CredsFeature credsWithApiKeys) {
        this.credsWithApiKeys = credsWithApiKeys;
        initNextRefreshMillis();
    }

    public CredsFeature getCredsWithApiKeys() {
        return credsWithApiKeys;
    }

    public void setCredsWithApiKeys(CredsFeature credsWithApiKeys) {
        this.credsWithApiKeys = credsWithApiKeys;
    }

    public CredsFeature getCredsWithoutApiKeys() {
        // The outer check skips locking once the copy exists; the inner check stops two threads
        // that both saw null from building it twice. While credsWithApiKeys is null this returns
        // null. setCredsWithApiKeys does not clear an existing copy.
        if (credsWithoutApiKeys == null && credsWithApiKeys != null) {
            synchronized (this) {
                if (credsWithoutApiKeys == null) {
                    credsWithoutApiKeys = cloneCredsWithoutApiKeys();
                }
            }
        }
        return credsWithoutApiKeys;
    }

    public void setCredsWithoutApiKeys(CredsFeature credsWithoutApiKeys) {
        this.credsWithoutApiKeys = credsWithoutApiKeys;
    }

    public boolean needsRefresh(boolean forceRefresh) {
        // Unforced, a refresh is due once the deadline has passed. Forced, this expression is true
        // only when no deadline exists, and the 1-second throttle below decides.
        boolean needsRefresh = nextRefreshMillis == null || (!forceRefresh && nextRefreshMillis < System.currentTimeMillis());
        if (!needsRefresh && forceRefresh && credsWithApiKeys != null) {
            Instant prevDtm = credsWithApiKeys.getLastRefreshAttemptDtm();
            if (prevDtm == null) prevDtm = credsWithApiKeys.getPgRefreshDtm();
            // Example: last attempt at 10,000 ms; at 10,500 the check is false, at 11,200 it is
            // true. If neither timestamp exists, a refresh is always due.
            needsRefresh = prevDtm == null || (prevDtm.toEpochMilli() + 1_000L/*avoid checking too fast*/ < System.currentTimeMillis());
        }
        return needsRefresh;
    }

    public Long getNextRefreshMillis() {
        return nextRefreshMillis;
    }

    public void setNextRefreshMillis(Long nextRefreshMillis) {
        this.nextRefreshMillis = nextRefreshMillis;
    }

    public CredsCacheObj initNextRefreshMillis() {
        // Returns this so construction and chaining can share it; it must be called again if
        // credsWithApiKeys changes later.
        Instant nextRefreshDtm = credsWithApiKeys == null ? null : credsWithApiKeys.getNextPgRefreshDtm();
        if (nextRefreshDtm == null) {
            // fall back to the default auto-refresh interval from now
            nextRefreshDtm = Instant.now().plusSeconds(CredsFeature.DEFAULT_AUTO_REFRESH_SECONDS);
        }
        nextRefreshMillis = nextRefreshDtm.toEpochMilli();
        return this;
    }

    /**
     * Timestamps, URLs and error fields are copied directly. Key removal happens per feature mode
     * in cloneFeatureModeWithoutApiKeys.
     */
    private CredsFeature cloneCredsWithoutApiKeys() {
        if (credsWithApiKeys == null) return null;
        CredsFeature cfClone = new CredsFeature();
        cfClone.setSysComp(credsWithApiKeys.getSysComp());
        cfClone.setCompId(credsWithApiKeys.getCompId());
        cfClone.setFeatureCd(credsWithApiKeys.getFeatureCd());
        cfClone.setPgRefreshDtm(credsWithApiKeys.getPgRefreshDtm());
        cfClone.setNextPgRefreshDtm(credsWithApiKeys.getNextPgRefreshDtm());
        cfClone.setCredsSource(credsWithApiKeys.getCredsSource());
        cfClone.setPrimaryUrl(credsWithApiKeys.getPrimaryUrl());
        cfClone.setSecondaryUrl(credsWithApiKeys.getSecondaryUrl());
        cfClone.setErrorMsg(credsWithApiKeys.getErrorMsg());
        cfClone.setLastRefreshAttemptDtm(credsWithApiKeys.getLastRefreshAttemptDtm());
        cfClone.setLastRefreshAttemptError(credsWithApiKeys.getLastRefreshAttemptError());
        if (credsWithApiKeys.getFeatureModes() != null) {
            credsWithApiKeys.getFeatureModes().forEach(fmOrig -> {
                cfClone.addFeatureMode(cloneFeatureModeWithoutApiKeys(fmOrig));
            });
        }
        return cfClone;
    }

    private CredsFeatureMode cloneFeatureModeWithoutApiKeys(CredsFeatureMode fmOrig) {
        if (fmOrig == null) return null;
        // The CredsFeatureMode copy constructor sets no providerApiKey, providerClientId or
        // providerChannel, so the copy carries none.
        return new CredsFeatureMode(fmOrig);
    }

    public void setLastRefreshAttemptInfo(CredsFeature cf) {
        // Acts only on a failed attempt; a record without an error message changes nothing. cf
        // must be non-null. nextRefreshMillis is not touched here, though the attempt time feeds
        // the needsRefresh throttle.
        if (cf.getErrorMsg() != null) {
            if (credsWithApiKeys != null) {
                credsWithApiKeys.setLastRefreshAttemptError(cf.getErrorMsg());
                credsWithApiKeys.setLastRefreshAttemptDtm(cf.getPgRefreshDtm());
                credsWithApiKeys.initNextPgRefreshDtm();
            }
            if (credsWithoutApiKeys != null) {
                credsWithoutApiKeys.setLastRefreshAttemptError(cf.getErrorMsg());
                credsWithoutApiKeys.setLastRefreshAttemptDtm(cf.getPgRefreshDtm());
                credsWithoutApiKeys.initNextPgRefreshDtm();
            }
        }
    }
}
