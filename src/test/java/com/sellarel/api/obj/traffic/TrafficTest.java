/*
 * Unit tests for the route and ETA objects: DirsRoute totals built from its steps, DirsStep
 * rounding, PredictiveEtaResp minute rounding, the fallback list of PredictiveEtaReq without
 * repeats, and when TrafficAdjPolicyObj wants a refresh, both on schedule and when forced.
 */
package com.sellarel.api.obj.traffic;

import static org.junit.Assert.*;

import com.sellarel.api.obj.geo.LatLng;
import com.sellarel.api.obj.geo.TrafficAdjPolicyObj;

import java.time.Instant;
import java.util.Arrays;

import org.junit.Test;

public class TrafficTest {

    @Test
    public void routeKeepsRoundedTotalsOfItsSteps() {
        DirsRoute route = new DirsRoute();
        // Distances 0.12345 + 0.1 = 0.22345 are kept to four places as 0.2235. The null step is
        // ignored.
        route.addStep(new DirsStep("A", 2, 0.12345, 65_000, 40.12345, "s", "e"));
        route.addStep(new DirsStep("B", 1, 0.1, 3_660_000, 50, "e", "f"));
        route.addStep(null);
        assertEquals(0.2235, route.getDistanceMeters(), 0);
        // Times are 65 000 + 3 660 000 = 3 725 000 ms, or 3725 s, shown as 1:02:05. Under an hour
        // only minutes and seconds show, so 65 000 ms is 1:05.
        assertEquals(3_725_000, route.getTimeMillis());
        assertEquals(3725, route.getTimeSeconds());
        assertEquals("1:02:05", route.formatTime());
        assertEquals("1:05", DirsRoute.formatTime(65_000));

        // initTimeDistFromSteps sums the steps again, so a distance set by hand is replaced.
        route.setDistanceMeters(0);
        route.initTimeDistFromSteps();
        assertEquals(0.2235, route.getDistanceMeters(), 0);

        DirsStep step = new DirsStep();
        // Speed is kept to three places. Points are stored as "lat,lng" strings with six places
        // each.
        step.setSpeedKmPerHr(40.12345);
        step.addPoint(40.71234567, -74.0012347);
        assertEquals(40.123, step.getSpeedKmPerHr(), 0);
        assertEquals("40.712346,-74.001235", step.getPoints().get(0));

        route.addEdge(new DirsEdge());
        assertEquals(1, route.getEdges().size());
    }

    @Test
    public void etaMinutesAreRoundedAndNegativeBecomesMinusOne() {
        PredictiveEtaResp resp = new PredictiveEtaResp();
        // Seconds round to the nearest minute with halves going up, so 89 gives 1 and 90 gives 2.
        // A negative value becomes -1 minute, and the seconds then read back as -60.
        resp.setEtaSeconds(89);
        assertEquals(Integer.valueOf(1), resp.getEtaMinutes());
        resp.setEtaSeconds(90);
        assertEquals(Integer.valueOf(2), resp.getEtaMinutes());
        resp.setEtaSeconds(-5);
        assertEquals(Integer.valueOf(-1), resp.getEtaMinutes());
        assertEquals(Integer.valueOf(-60), resp.getEtaSeconds());
        resp.setEtaSeconds(null);
        assertNull(resp.getEtaMinutes());
        resp.addWaypoint(new LatLng(40.5, -73.25));
        assertEquals(Arrays.asList("40.5,-73.25"), resp.getWaypoints());
    }

    @Test
    public void fallbackMethodsJoinWithoutRepeats() {
        PredictiveEtaReq req = new PredictiveEtaReq();
        req.addFallbackMethod(PredictiveEtaReq.PredictiveEtaFallbackMethod.MapBox);
        req.addFallbackMethod(PredictiveEtaReq.PredictiveEtaFallbackMethod.NxtBln);
        // Adding MapBox a second time changes nothing. Setting null clears the list.
        req.addFallbackMethod(PredictiveEtaReq.PredictiveEtaFallbackMethod.MapBox);
        assertEquals("MapBox,NxtBln", req.getFallbackMethod());
        assertEquals(2, req.parseFallbackMethod().size());
        req.initFallbackMethod(null);
        assertTrue(req.parseFallbackMethod().isEmpty());
    }

    @Test
    public void trafficPolicyRefreshIsScheduledAndThrottled() {
        assertTrue(new TrafficAdjPolicyObj(1).needsRefresh(false));

        TrafficAdjPolicyObj policy = new TrafficAdjPolicyObj(1);
        // For this object the pg refresh time acts as the last attempt: moved two seconds back, it
        // lets a forced refresh through.
        policy.setNextPgRefreshDtm(Instant.now().plusSeconds(60));
        policy.setPgRefreshDtm(Instant.now());
        policy.initNextRefreshMillis();
        assertFalse(policy.needsRefresh(false));
        assertFalse(policy.needsRefresh(true));
        policy.setPgRefreshDtm(Instant.now().minusSeconds(2));
        assertTrue(policy.needsRefresh(true));

        // The failed object carries the error, and its attempt time plus 180 s becomes the next
        // refresh. With null, a fixed message is stored instead.
        TrafficAdjPolicyObj failed = new TrafficAdjPolicyObj(1, "no row");
        policy.updateLastRefreshAttemptInfo(failed);
        assertEquals("no row", policy.getLastRefreshAttemptError());
        assertEquals(failed.getLastRefreshAttemptDtm().plusSeconds(180), policy.getNextPgRefreshDtm());
        policy.updateLastRefreshAttemptInfo(null);
        assertEquals("could not refresh TrafficAdjPolicy from db", policy.getLastRefreshAttemptError());
    }
}
