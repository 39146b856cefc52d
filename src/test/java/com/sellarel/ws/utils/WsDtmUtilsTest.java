/*
 * Tests the WsDtmUtils conversions between java.util.Date and java.time, and the UTC and New York
 * wall-clock views of an instant. It also tests the date and time formatters, including the one
 * that follows the global DT_FORMAT field order.
 */
package com.sellarel.ws.utils;

import static org.junit.Assert.*;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Date;

import org.junit.Test;

public class WsDtmUtilsTest {

    @Test
    public void convertsBetweenDateAndJavaTime() {
        LocalDateTime dtm = LocalDateTime.of(2024, 3, 10, 14, 5, 7);
        Date date = WsDtmUtils.asDate(dtm);
        assertEquals(dtm, WsDtmUtils.asLocalDateTime(date));
        assertEquals(dtm.toLocalDate(), WsDtmUtils.asLocalDate(date));
        assertEquals(WsDtmUtils.toMillis(dtm), date.getTime());
        assertEquals(LocalDateTime.of(2024, 3, 10, 0, 0), WsDtmUtils.atStartOfDay(date));
        // End of day is expected to be LocalTime.MAX, 23:59:59.999999999, not midnight of the next
        // day.
        assertEquals(LocalTime.MAX, WsDtmUtils.atEndOfDay(dtm.toLocalDate()).toLocalTime());
        assertNull(WsDtmUtils.asLocalDate((Date) null));
        assertNull(WsDtmUtils.atEndOfDay((Date) null));
    }

    @Test
    public void givesUtcAndNewYorkWallClockWithDst() {
        Instant summer = Instant.parse("2024-07-01T16:00:00Z");
        Instant winter = Instant.parse("2024-01-15T16:00:00Z");
        assertEquals(LocalDateTime.of(2024, 7, 1, 16, 0), WsDtmUtils.asLocalDateTimeUtc(summer.toEpochMilli()));
        // 16:00 UTC is 12:00 in New York in July, under daylight time at UTC-4, and 11:00 in
        // January at UTC-5.
        assertEquals(LocalDateTime.of(2024, 7, 1, 12, 0), WsDtmUtils.asLocalDateTimeNY(summer));
        assertEquals(LocalDateTime.of(2024, 1, 15, 11, 0), WsDtmUtils.asLocalDateTimeNY(Date.from(winter)));
    }

    @Test
    public void formatsByGlobalDateOrderAndTimeStyles() {
        LocalDate dt = LocalDate.of(2024, 1, 5);
        // DT_FORMAT is a shared static, so it is saved here and restored in finally; otherwise
        // later tests would still see DMY or YMD.
        WsDtmUtils.WsDateFormat saved = WsDtmUtils.DT_FORMAT;
        try {
            // For 5 January 2024, the default order gives 1/05/24, DMY gives 5/01/24 and YMD gives
            // 24/01/05. A null date is expected to format as an empty string.
            assertEquals("1/05/24", WsDtmUtils.formatDateMMDDYY(dt));
            WsDtmUtils.DT_FORMAT = WsDtmUtils.WsDateFormat.DMY;
            assertEquals("5/01/24", WsDtmUtils.formatDateMMDDYY(dt));
            WsDtmUtils.DT_FORMAT = WsDtmUtils.WsDateFormat.YMD;
            assertEquals("24/01/05", WsDtmUtils.formatDateMMDDYY(dt));
        } finally {
            WsDtmUtils.DT_FORMAT = saved;
        }
        assertEquals("", WsDtmUtils.formatDateMMDDYY((LocalDate) null));
        assertEquals("16:30", WsDtmUtils.formatTime24(LocalTime.of(16, 30)));
        // The narrow no-break space is removed because some JDK locale data puts one before the
        // am/pm marker. The short style writes 4pm for a whole hour and 4:30pm otherwise.
        assertEquals("4pm", WsDtmUtils.formatTimeAmPmShort(LocalTime.of(16, 0)).replace("\u202f", ""));
        assertEquals("4:30pm", WsDtmUtils.formatTimeAmPmShort(LocalTime.of(16, 30)).replace("\u202f", ""));
        assertTrue(WsDtmUtils.isSame((LocalDate) null, null));
        assertFalse(WsDtmUtils.isSame(dt, null));
    }
}
