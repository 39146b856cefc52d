/*
 * Unit tests for the credentials objects: when CredsCacheObj wants a refresh and how a failed
 * attempt reschedules it, the copy with keys stripped, which tweaks a feature mode keeps as
 * effective, how CredsMatrixParams picks a provider and traffic mode from a list of modes or a
 * fetch feature, and how MatrixProvider parses and prints its spec. The two helpers build the
 * fixtures. mode() gives each mode a key made from its code, plus a fixed client id and channel,
 * so a test can tell which mode supplied a key and check that stripping removes all three.
 */
package com.sellarel.api.obj.creds;

import static org.junit.Assert.*;

import com.sellarel.api.obj.creds.matrix.CredsMatrixParams;
import com.sellarel.api.obj.geo.MatrixProvider;
import com.sellarel.driver.utils.Source;

import java.time.Instant;
import java.util.Hashtable;

import org.junit.Test;

public class CredsTest {

    /**
     * Null provider or traffic stays null, not a name. The key comes from the enum's name, so
     * LsApi_Google gets "key-LsApi_Google", which the later asserts compare against.
     */
    private static CredsFeatureMode mode(CredsFeatureModeCode cd, CredsProvider provider, CredsTrafficMode traffic) {
        CredsFeatureMode m = new CredsFeatureMode(cd.name());
        m.setProviderCd(provider == null ? null : provider.name());
        m.setTrafficMode(traffic == null ? null : traffic.name());
        m.setProviderApiKey("key-" + cd);
        m.setProviderClientId("client");
        m.setProviderChannel("channel");
        return m;
    }

    /**
     * Modes are added in the order given. With no arguments the feature is empty, which the
     * refresh test relies on.
     */
    private static CredsFeature feature(CredsFeatureMode... modes) {
        CredsFeature cf = new CredsFeature();
        for (CredsFeatureMode m : modes) cf.addFeatureMode(m);
        return cf;
    }

    @Test
    public void cacheRefreshFollowsScheduleAndThrottlesForcedRefresh() {
        // A cache built with no feature is expected to need a refresh even when the refresh is not
        // forced.
        assertTrue(new CredsCacheObj().needsRefresh(false));

        CredsFeature cf = feature();
        // With the next scheduled refresh a minute away and an attempt made just now, neither a
        // normal nor a forced check may refresh, so forced refreshes are throttled by the time
        // since the last attempt.
        cf.setNextPgRefreshDtm(Instant.now().plusSeconds(60));
        cf.setLastRefreshAttemptDtm(Instant.now());
        CredsCacheObj cache = new CredsCacheObj(cf);
        assertFalse(cache.needsRefresh(false));
        assertFalse(cache.needsRefresh(true));
        // Moving the last attempt two seconds back lets a forced refresh through, so the throttle
        // window is at most two seconds.
        cf.setLastRefreshAttemptDtm(Instant.now().minusSeconds(2));
        assertTrue(cache.needsRefresh(true));

        // The scheduled time is moved into the past before initNextRefreshMillis is called. That
        // call returns the cache, so the check chains on it, and a past schedule then makes even
        // an unforced check true.
        cf.setNextPgRefreshDtm(Instant.now().minusSeconds(1));
        assertTrue(cache.initNextRefreshMillis().needsRefresh(false));

        // A failed attempt is described by a bare feature that carries the error and the attempt
        // time. Copying it in puts the error on the cached feature and moves the next refresh to
        // the attempt time plus DEFAULT_AUTO_REFRESH_SECONDS.
        CredsFeature failed = new CredsFeature();
        Instant attempt = Instant.now();
        failed.setErrorMsg("db down");
        failed.setPgRefreshDtm(attempt);
        cache.setLastRefreshAttemptInfo(failed);
        assertEquals("db down", cf.getLastRefreshAttemptError());
        assertEquals(attempt.plusSeconds(CredsFeature.DEFAULT_AUTO_REFRESH_SECONDS), cf.getNextPgRefreshDtm());
    }

    @Test
    public void copyWithoutApiKeysStripsKeysOnly() {
        CredsFeatureMode m = mode(CredsFeatureModeCode.LsApi_Google, CredsProvider.Google, CredsTrafficMode.LiveFromProvider);
        m.addTweak(CredsFeatureModeCode.LsApi_Google, CredsFeatureTweakCode.PredictiveFallback, 1, null, "A", "MapBox");
        CredsFeature cf = feature(m);
        cf.setCompId("C1");
        CredsCacheObj cache = new CredsCacheObj(cf);

        CredsFeature copy = cache.getCredsWithoutApiKeys();
        // The stripped copy is built once and reused, so a second call returns the very same
        // object.
        assertSame(copy, cache.getCredsWithoutApiKeys());
        assertEquals("C1", copy.getCompId());
        CredsFeatureMode cm = copy.getFeatureModes().get(0);
        // In the copy, the key, client id and channel all go null, while the provider code is
        // kept.
        assertNull(cm.getProviderApiKey());
        assertNull(cm.getProviderClientId());
        assertNull(cm.getProviderChannel());
        assertEquals("Google", cm.getProviderCd());
        // Tweaks are copied as new objects rather than shared with the original mode, and the last
        // assert shows the original mode keeps its key.
        assertNotSame(m.getTweaks().get(0), cm.getTweaks().get(0));
        assertEquals("key-LsApi_Google", m.getProviderApiKey());
    }

    @Test
    public void effectiveTweaksPreferCompanyLevelAndHonourDeactivation() {
        CredsFeatureModeCode nyCd = CredsFeatureModeCode.Predictive_NY;
        CredsFeatureMode compWins = mode(nyCd, CredsProvider.PredictiveNY, null);
        // addTweak here takes the mode, tweak name, a third id, a group id, a status and a method
        // list. The tweak with the third id set wins over the one with only a group id, even
        // though it is added later.
        compWins.addTweak(nyCd, "PredictiveFallback", null, 5, "A", "NxtBln");
        compWins.addTweak(nyCd, "PredictiveFallback", 1, null, "A", "MapBox, Bogus,NxtBln");
        compWins.addTweak(nyCd, "NoSuchTweak", 1, null, "A", "MapBox");
        // "NoSuchTweak" is dropped, which leaves one entry. The method list "MapBox, Bogus,NxtBln"
        // is cut down to known names, trimmed and comma-joined as "MapBox,NxtBln".
        Hashtable<CredsFeatureTweakCode, CredsFeatureTweak> eff = compWins.parseEffectiveTweaks();
        assertEquals(1, eff.size());
        assertEquals("MapBox,NxtBln", eff.get(CredsFeatureTweakCode.PredictiveFallback).getValidatedMethod());

        CredsFeatureMode blocked = mode(nyCd, CredsProvider.PredictiveNY, null);
        // A tweak with the third id set and status "D" removes the tweak altogether. The active
        // group-level one is ignored and the result is empty.
        blocked.addTweak(nyCd, "PredictiveFallback", 1, null, "D", null);
        blocked.addTweak(nyCd, "PredictiveFallback", null, 5, "A", "NxtBln");
        assertTrue(blocked.parseEffectiveTweaks().isEmpty());

        CredsFeatureMode grpOnly = mode(nyCd, CredsProvider.PredictiveNY, null);
        // With only group-level entries, the group 5 one, which is added first, is the one kept.
        grpOnly.addTweak(nyCd, "PredictiveFallback", null, 5, "A", "NxtBln");
        grpOnly.addTweak(nyCd, "PredictiveFallback", null, 6, "A", "MapBox");
        assertEquals(Integer.valueOf(5), grpOnly.parseEffectiveTweaks().get(CredsFeatureTweakCode.PredictiveFallback).getCredsGrpId());

        // a tweak method is valid only for the modes it applies to
        assertEquals("", new CredsFeatureTweak(CredsFeatureModeCode.LsApi_Google, "PredictiveFallback", 1, null, "A", "MapBox").getValidatedMethod());
    }

    @Test
    public void matrixProviderComesFromFirstValidModeOrHeatmapFetchCreds() throws Exception {
        // JLimo_Google has no traffic mode and is passed over. The LsApi_MapBox mode is chosen,
        // and its key is taken with it.
        CredsFeature creds = feature(mode(CredsFeatureModeCode.JLimo_Google, CredsProvider.Google, null),
                mode(CredsFeatureModeCode.LsApi_MapBox, CredsProvider.MapBox, CredsTrafficMode.LiveFromProvider));
        CredsMatrixParams direct = new CredsMatrixParams("k", creds, null);
        assertEquals(CredsProvider.MapBox, direct.provider);
        assertEquals("key-LsApi_MapBox", direct.providerApiKey);

        // A local heatmap mode takes its provider from the fetch feature. There, Predictive_NY is
        // passed over and TomTom is taken. With no fetch feature the params have no provider at
        // all, while getHeatmapProvider falls back to the mode's own LsApi.
        CredsFeatureMode local = mode(CredsFeatureModeCode.LsApi_Local, CredsProvider.LsApi, CredsTrafficMode.LiveHeatmanager);
        CredsFeature fetch = feature(mode(CredsFeatureModeCode.Predictive_NY, CredsProvider.PredictiveNY, null),
                mode(CredsFeatureModeCode.LsApi_TomTom, CredsProvider.TomTom, null));
        assertEquals(CredsProvider.TomTom, new CredsMatrixParams("k", feature(local), fetch).provider);
        assertNull(new CredsMatrixParams("k", feature(local), null).provider);
        assertEquals(CredsProvider.TomTom, CredsMatrixParams.getHeatmapProvider(local, fetch));
        assertEquals(CredsProvider.LsApi, CredsMatrixParams.getHeatmapProvider(local, null));

        CredsSet set = new CredsSet();
        set.creds = feature(local);
        // Built from a mode code and a CredsSet, the params keep the mode's LsApi provider and
        // LiveHeatmanager traffic and do not use the fetch feature. MatrixProvider turns this into
        // the HEATMANAGER algorithm over the LOCAL source.
        CredsMatrixParams forMode = new CredsMatrixParams(CredsFeatureModeCode.LsApi_Local, set, direct);
        assertEquals(CredsProvider.LsApi, forMode.provider);
        assertEquals(CredsTrafficMode.LiveHeatmanager, forMode.trafficMode);
        assertFalse(forMode.isUseFetch());
        MatrixProvider mp = MatrixProvider.parse(forMode);
        assertEquals(MatrixProvider.Algorithm.HEATMANAGER, mp.algorithm);
        assertEquals(Source.LOCAL, mp.source);

        // After the local mode's provider is switched to MapBox, validation has to throw.
        local.setProviderCd("MapBox");
        try {
            local.validateLsApiMatrixMode();
            fail("LsApi_Local needs the LsApi provider");
        } catch (Exception expected) {
        }
    }

    @Test
    public void matrixProviderSpecParsesAndPrintsBack() {
        // A spec is "ALGORITHM,SOURCE", and toString gives back a string that parses to an equal
        // object.
        MatrixProvider simplified = MatrixProvider.parse("HEATMAP_SIMPLIFIED,GOOGLE");
        assertEquals(MatrixProvider.Algorithm.HEATMAP_SIMPLIFIED, simplified.algorithm);
        assertEquals(simplified, MatrixProvider.parse(simplified.toString()));
        // An algorithm alone takes GOOGLE as its source. A source alone, matched in lower case,
        // takes DIRECT as its algorithm.
        assertEquals(Source.GOOGLE, MatrixProvider.parse("DIRECT").source);
        assertEquals(new MatrixProvider(MatrixProvider.Algorithm.DIRECT, Source.BING), MatrixProvider.parse("bing"));
        // An unknown or null spec gives null rather than throwing.
        assertNull(MatrixProvider.parse("bogus"));
        assertNull(MatrixProvider.parse((String) null));
        // Built from a provider and traffic mode, LsNY with LsTraffic maps to the BING source.
        assertEquals(Source.BING, new MatrixProvider(CredsProvider.LsNY, CredsTrafficMode.LsTraffic).source);
    }
}
