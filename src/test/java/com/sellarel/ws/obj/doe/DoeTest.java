/*
 * JUnit 4 tests for the booking objects: companion lists on a trip and on a job extra, a user's
 * vouchers and their validity by day, employee and cell-number lookups, and how a booking day
 * keeps its trips. Each test builds plain objects through setters or DoeUserInfo.init and then
 * checks the outcome; the companion helper sets only the two names.
 */
package com.sellarel.ws.obj.doe;

import static org.junit.Assert.*;

import java.time.LocalDate;

import org.junit.Test;

public class DoeTest {

    private static DoeCompanionObj companion(String first, String last) {
        DoeCompanionObj c = new DoeCompanionObj();
        c.setFirstName(first);
        c.setLastName(last);
        return c;
    }

    @Test
    public void companionsNeedBothNamesAndAreNotRepeated() {
        DoeBookTripObj trip = new DoeBookTripObj();
        trip.addCompanion(companion("Ann", "Lee"));
        trip.addCompanion(companion("ann", "LEE"), true);
        trip.addCompanion(companion("Bob", " "));
        trip.addCompanion(companion("Cy", "Ray"), true);
        // Two companions remain. ann/LEE repeats Ann/Lee with only the case changed, and Bob has a
        // blank last name, so both are dropped. Cy, added with true, is expected at index 0.
        assertEquals(2, trip.getCompanions().size());
        assertEquals("Cy", trip.getCompanions().get(0).getFirstName());

        DoeWebJobExtraObj extra = new DoeWebJobExtraObj();
        extra.addCompanion(companion("Ann", "Lee"));
        extra.addCompanion(companion("ANN", "lee"));
        extra.addCompanion(null);
        // The case-only repeat ANN/lee and the null companion are both expected to be turned away,
        // which leaves one.
        assertEquals(1, extra.getCompanions().size());
    }

    @Test
    public void vouchersAreUniqueAndValidOnlyWhileActiveAndInDates() {
        DoeUserInfo user = DoeUserInfo.init(DoeUserType.CellNumEmplId, 12, "E1", "SR100,sr100,,RO7");
        // From SR100, sr100, an empty entry and RO7, two vouchers are expected: the blank entry
        // and the case-only repeat drop out. Lookups ignore case, since ro7 finds RO7.
        assertEquals(2, user.getVouchList().size());
        assertTrue(user.containsVoucher("ro7"));
        // A null voucher string is expected to leave the list null rather than empty.
        assertNull(DoeUserInfo.init(DoeUserType.CellNumEmplId, 12, "E1", null).getVouchList());

        DoeUserVoucher v = user.getVouchList().get(0);
        LocalDate day = LocalDate.of(2025, 7, 1);
        assertTrue(user.isVoucherValidForDay(v, day));
        v.setStartDt(day);
        v.setEndDt(day);
        // With start and end both on the day, the range includes each end and fails one day on
        // either side. Once the voucher is inactive it fails even for a null day.
        assertTrue(user.isVoucherValidForDay(v, day));
        assertFalse(user.isVoucherValidForDay(v, day.plusDays(1)));
        assertFalse(user.isVoucherValidForDay(v, day.minusDays(1)));
        v.setActive(false);
        assertFalse(user.isVoucherValidForDay(v, null));

        assertEquals("SR", DoeTripVoucherObj.parseVouchTypeCd("SR100"));
        assertEquals("RO", DoeTripVoucherObj.parseVouchTypeCd(null));
    }

    @Test
    public void employeesAndCellNumberLookup() {
        DoeUserInfo user = DoeUserInfo.init(DoeUserType.CellNumEmplId, 12, "E1", null);
        user.addEmpl("E1", 99);
        user.addEmpl("", 5);
        user.addEmpl("E2", 0);
        user.setCellNumEmplId("E1");
        // Only E1 is expected to count as an employee: the entry with an empty id and the one with
        // number 0 are left out. getCustIds gives only the user's own 12, not the 99 added with
        // E1.
        assertEquals("12", user.getCustIds());
        assertEquals(Integer.valueOf(12), user.getCellNumEmplCustId());
        assertEquals("E1", user.getMultiEmplStr());
        assertNull(new DoeUserInfo().getCellNumEmplId());
    }

    @Test
    public void dayTripsStayInGroupOrderForTheirDay() {
        LocalDate day = LocalDate.of(2025, 7, 1);
        DoeBookDayObj bookDay = new DoeBookDayObj();
        bookDay.setBookDt(day);
        DoeTripObj pm = new DoeTripObj();
        pm.initDoeTripGroupCd(DoeTripGroupCd.PM);
        DoeTripObj am = new DoeTripObj();
        am.initDoeTripGroupCd(DoeTripGroupCd.AM);
        DoeTripObj otherDay = new DoeTripObj();
        otherDay.setTripDt(day.plusDays(1));
        bookDay.addDayTrip(pm);
        bookDay.addDayTrip(am);
        bookDay.addDayTrip(otherDay);
        // The trip dated a day later is left out. AM comes first although PM was added first, and
        // pm, added without a date, takes the day's date.
        assertEquals(2, bookDay.getDayTrips().size());
        assertSame(am, bookDay.getDayTrips().get(0));
        assertEquals(day, pm.getTripDt());
    }
}
