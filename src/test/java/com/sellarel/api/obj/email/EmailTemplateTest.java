/*
 * Unit tests for email templates: turning off elements whose data-modes list leaves out the
 * current pay mode, parsing tags by their full text or by their short name, and checking that the
 * tags' date patterns print the calendar year.
 */
package com.sellarel.api.obj.email;

import static org.junit.Assert.*;

import com.sellarel.ws.obj.LsEmail;
import com.sellarel.ws.obj.LsEmail.DrvrPayReqEmailTag;
import com.sellarel.ws.obj.LsEmail.JobConfEmailTag;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Test;

public class EmailTemplateTest {

    @Test
    public void sectionsOfOtherModesAreSwitchedOff() {
        String html = "<p>x</p><div data-modes=\"cash,voucher\" class=\"pay\">C</div>"
                + "<div data-modes=\"creditcard\" class=\"pay wide\">CC</div><span data-modes=\"cash\">S</span>";
        // For "cash", the element whose list lacks cash has its class replaced with "mode-off".
        // Elements that list cash are kept as they are, and the span without a class attribute
        // stays untouched whichever mode is chosen.
        String out = EmailTemplateType.filterTemplateByMode(html, "cash");
        assertEquals("<p>x</p><div data-modes=\"cash,voucher\" class=\"pay\">C</div>"
                + "<div data-modes=\"creditcard\" class=\"mode-off\">CC</div><span data-modes=\"cash\">S</span>", out);
        assertEquals(html.replace("class=\"pay\"", "class=\"mode-off\""), EmailTemplateType.filterTemplateByMode(html, "creditcard"));
        // A template with no data-modes attribute comes back unchanged.
        assertEquals("<b>no modes</b>", EmailTemplateType.filterTemplateByMode("<b>no modes</b>", "cash"));
    }

    @Test
    public void tagsParseByTagTextAndByName() {
        // parse wants the full tag text, so a bare name gives null. parseByName takes the short
        // name "Psngr", which is also the name used in the tag format.
        assertEquals(JobConfEmailTag.JobId, JobConfEmailTag.parse("<%JobId%>"));
        assertNull(JobConfEmailTag.parse("JobId"));
        assertEquals(JobConfEmailTag.Passenger, JobConfEmailTag.parseByName("Psngr"));
        assertEquals("<%Psngr;", JobConfEmailTag.Passenger.getTagFormatName());
        assertEquals(DrvrPayReqEmailTag.CompName, DrvrPayReqEmailTag.parse("<%CompName%>"));
        // For a Url tag, the name is what lies between "_%" and "%_".
        assertEquals("PassengerLinkUrl", LsEmail.getEmailTagName(LsEmail.EmailDataType.Url, "_%PassengerLinkUrl%_"));
        // EmailMode parses its own text, "canceledTrip", and not the constant's name.
        assertEquals(LsEmail.EmailMode.CancelTrip, LsEmail.EmailMode.parse("canceledTrip"));
        assertNull(LsEmail.EmailMode.parse("CancelTrip"));
    }

    @Test
    public void dateFormatsShowTheCalendarYear() {
        // A day near the year's end shows that the patterns print the calendar year, not the
        // week-based year, which differs on such days.
        LocalDateTime lastDays = LocalDateTime.of(2024, 12, 30, 9, 15);
        assertEquals("30 December 2024 - 9:15 AM", DateTimeFormatter.ofPattern(JobConfEmailTag.DateTime.getFormat(), Locale.US).format(lastDays));
        assertEquals("12/30/2024", DateTimeFormatter.ofPattern(DrvrPayReqEmailTag.RequestDate.getFormat(), Locale.US).format(LocalDate.of(2024, 12, 30)));
    }
}
