/*
 * Checks how a network share indexes its rules, and how weekly day-and-time windows decide whether
 * a moment falls inside them. The share looks up share rules through affiliates, matching a rule's
 * target network id to an affiliate's lsnId, with affiliates keyed by system company and company
 * id. It keeps time rules by id and expose overrides by share rule id, and rules and affiliates
 * added after a lookup still show up. The window tests check that the start is included and the
 * end excluded, and that windows can run across the end of the week, with the same checks for
 * WsDowSlice.
 */
package com.sellarel.ws.lsn.share;

import static org.junit.Assert.*;

import com.sellarel.ws.obj.time.WsDowSlice;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.LocalTime;

import org.junit.Test;

public class WsLsnShareTest {

    private static WsLsnAffiliate affiliate(String sysComp, String compId, int lsnId) {
        WsLsnAffiliate a = new WsLsnAffiliate();
        a.setSysComp(sysComp);
        a.setCompId(compId);
        a.setLsnId(lsnId);
        return a;
    }

    private static WsLsnShareRule shareRule(int toLsnId) {
        WsLsnShareRule r = new WsLsnShareRule();
        r.setToLsnId(toLsnId);
        return r;
    }

    @Test
    public void indexesRulesByIdAndAffiliateRulesByTargetNetwork() {
        WsLsnShare share = new WsLsnShare(affiliate("A", "17", 5));
        // The rules target networks 5 and 6; only 5 matches the affiliate's lsnId, so A/17 gets
        // one rule.
        share.addShareRule(shareRule(5));
        share.addShareRule(shareRule(6));
        WsLsnTimeRule timeRule = new WsLsnTimeRule();
        timeRule.setTimeRuleId(3);
        share.addTimeRule(timeRule);

        assertEquals(1, share.getAffiliateRules("A", "17").size());
        assertNull(share.getAffiliate("A", ""));
        // Unknown keys give null, not an empty list.
        assertNull(share.getAffiliateRules("B", "17"));
        assertSame(timeRule, share.getTimeRule(3));
        assertNull(share.getTimeRule(4));

        // adds after the index is built go into it too
        share.addAffiliate(affiliate("B", "9", 6));
        share.addShareRule(shareRule(5));
        assertEquals(1, share.getAffiliateRules("B", "9").size());
        assertEquals(2, share.getAffiliateRules("A", "17").size());

        WsLsnExposeOvrrd ovrrd = new WsLsnExposeOvrrd();
        ovrrd.setShareRuleId(8);
        share.addExposeOverride(ovrrd);
        // The same override added twice is kept twice, so the list holds duplicates.
        share.addExposeOverride(ovrrd);
        assertEquals(2, share.getExposeOverrides(8).size());
        assertNull(share.getExposeOverrides(9));

        // The copy constructor does not carry affiliates or share rules over.
        WsLsnShare copy = new WsLsnShare(share);
        assertNull(copy.getAffiliate("A", "17"));
        assertTrue(copy.getShareRules().isEmpty());
    }

    @Test
    public void weeklyWindowIncludesStartExcludesEndAndWrapsTheWeek() {
        WsLsnTimeRuleDow friToMon = new WsLsnTimeRuleDow();
        // Day ids run from Monday as 1, so 5 is Friday and this window runs from Friday 18:00 to
        // Monday 06:00.
        friToMon.setStartDowId(5);
        friToMon.setStartTm(LocalTime.of(18, 0));
        friToMon.setEndDowId(1);
        friToMon.setEndTm(LocalTime.of(6, 0));
        LocalDateTime fri = LocalDateTime.of(2024, 5, 3, 18, 0);   // a Friday
        assertTrue(friToMon.validateDtm(fri));
        assertFalse(friToMon.validateDtm(fri.minusMinutes(1)));
        // Saturday 03:00 is inside; the window carries on through Sunday into Monday.
        assertTrue(friToMon.validateDtm(fri.plusDays(1).withHour(3)));
        assertTrue(friToMon.validateDtm(fri.plusDays(3).withHour(5).withMinute(59)));
        assertFalse(friToMon.validateDtm(fri.plusDays(3).withHour(6)));
        // Tuesday 18:00 is outside, even though its time equals the start time.
        assertFalse(friToMon.validateDtm(fri.plusDays(4)));
        // A rule with no days or times set matches nothing.
        assertFalse(new WsLsnTimeRuleDow().validateDtm(fri));

        WsLsnTimeRuleDow monMorning = new WsLsnTimeRuleDow();
        monMorning.setStartDowId(1);
        monMorning.setStartTm(LocalTime.of(6, 0));
        monMorning.setEndDowId(1);
        monMorning.setEndTm(LocalTime.of(10, 0));
        LocalDateTime mon = LocalDateTime.of(2024, 5, 6, 8, 0);
        assertTrue(monMorning.validateDtm(mon));
        // A same-day window: Tuesday 08:00 is outside even though the hour fits.
        assertFalse(monMorning.validateDtm(mon.plusDays(1)));
    }

    @Test
    public void dowSliceChecksTheSameWindow() {
        // Takes DayOfWeek values instead of ids; the window runs from Sunday 06:00 to Wednesday
        // 10:00.
        WsDowSlice sunToWed = new WsDowSlice(DayOfWeek.SUNDAY, LocalTime.of(6, 0), DayOfWeek.WEDNESDAY, LocalTime.of(10, 0));
        LocalDateTime sun = LocalDateTime.of(2024, 5, 5, 6, 0);
        assertTrue(sunToWed.validateDtm(sun));
        assertTrue(sunToWed.validateDtm(sun.plusDays(3).withHour(9)));
        // Wednesday 10:00 is the end, so it is excluded.
        assertFalse(sunToWed.validateDtm(sun.plusDays(3).withHour(10)));
        assertFalse(sunToWed.validateDtm(sun.plusDays(4)));

        WsDowSlice monMorning = new WsDowSlice(DayOfWeek.MONDAY, LocalTime.of(6, 0), DayOfWeek.MONDAY, LocalTime.of(10, 0));
        // Tuesday at noon falls outside a Monday-only window.
        assertFalse(monMorning.validateDtm(LocalDateTime.of(2024, 5, 7, 12, 0)));
        // parseStartDow gives back the start day as a DayOfWeek.
        assertEquals(DayOfWeek.MONDAY, monMorning.parseStartDow());
    }
}
