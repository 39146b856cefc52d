/*
 * Pins down how each enum looked up by code parses its input. It checks which codes map to which
 * constants, and what an unknown, null or differently cased code yields: null, a fallback constant
 * or an exception. Each test groups enums from one area.
 */
package com.sellarel.api.obj;

import static org.junit.Assert.*;

import com.sellarel.api.obj.creds.CredsFeatureModeCode;
import com.sellarel.api.obj.creds.CredsProvider;
import com.sellarel.api.obj.creds.CredsTrafficMode;
import com.sellarel.api.obj.driver.checklist.DriverChecklistItemType;
import com.sellarel.api.obj.driver.checklist.DriverChecklistScreenType;
import com.sellarel.api.obj.email.EmailTemplateType;
import com.sellarel.api.obj.jobnotify.JobNotifyResultType;
import com.sellarel.api.obj.lsnetwork.v2.LsnBookingIntentStatus;
import com.sellarel.api.obj.openai.realtime.OpenAiRealtimeClientEventType;
import com.sellarel.api.obj.openai.realtime.OpenAiRealtimeResponseEventType;
import com.sellarel.api.obj.telephony.websocket.TelephonyWebsocketEventType;
import com.sellarel.api.obj.traffic.TrafficMode;
import com.sellarel.api.obj.traffic.status.TrafficStatusEventCode;
import com.sellarel.jlimoapi.wsobj.sync.SyncPushType;
import com.sellarel.tripslink.wsobj.docform.WsDocContainer.ContainerOrientation;
import com.sellarel.tripslink.wsobj.fleet.WsGetSubmitReq.SubmitType;
import com.sellarel.tripslink.wsobj.payment.DisputeAdjustType;
import com.sellarel.ws.obj.driver.Ws_Doc.Ws_DocType;
import com.sellarel.ws.obj.driver.Ws_Doc.Ws_LsnApi_DocType;
import com.sellarel.ws.obj.driverapi.WsDocFields.WsDocFieldCd;
import com.sellarel.ws.obj.driverapi.WsDocFields.WsDocFieldType;
import com.sellarel.ws.obj.driverapi.doc.WsDriverDocStatus;
import com.sellarel.ws.obj.profile.Ws_AppLoginReq.ReqType;

import org.junit.Test;

/** The enums that are looked up by code, and what each gives for an unknown code. */
public class CodeLookupTest {

    @Test
    public void credsCodes() {
        assertEquals(CredsFeatureModeCode.LsApi_NY, CredsFeatureModeCode.parse("LsApi_NY"));
        // Matching is case-sensitive, and a code that doesn't match falls back to Unknown rather
        // than null.
        assertEquals(CredsFeatureModeCode.Unknown, CredsFeatureModeCode.parse("lsapi_ny"));
        assertTrue(CredsFeatureModeCode.LsApi_Google.canFetch());
        assertFalse(CredsFeatureModeCode.LsApi_Local.canFetch());
        assertEquals(CredsProvider.Ls511NY, CredsProvider.parse("Ls511NY"));
        // Unlike CredsFeatureModeCode, this lookup gives null, here for null input;
        // CredsTrafficMode below also gives null for an unknown code.
        assertNull(CredsProvider.parse(null));
        assertEquals(CredsTrafficMode.OneYearHack, CredsTrafficMode.parse("OneYearHack"));
        assertNull(CredsTrafficMode.parse("Live"));
    }

    @Test
    public void trafficAndJobCodes() {
        // This overload returns the given default for an unknown code.
        assertEquals(TrafficMode.Live, TrafficMode.parse("bogus", TrafficMode.Live));
        // The one-argument overload returns a constant here, so isPredictive can be called on the
        // result directly.
        assertTrue(TrafficMode.parse("KorPredictive").isPredictive());
        // This code resolves to the Blank constant, not to null.
        assertEquals(TrafficStatusEventCode.Blank, TrafficStatusEventCode.parse("gh_started"));
        // Numeric lookup: 8 maps to a constant, while 9 gives null.
        assertEquals(JobNotifyResultType.PSNGR_HANGUP, JobNotifyResultType.getValue(8));
        assertNull(JobNotifyResultType.getValue(9));
        assertEquals(EmailTemplateType.DRVR_PAY_REQ, EmailTemplateType.parseFromCode(39));
        assertEquals(LsnBookingIntentStatus.canceled, LsnBookingIntentStatus.parseStatus("canceled"));
        // Case-sensitive: the capitalised form finds nothing and gives null.
        assertNull(LsnBookingIntentStatus.parseStatus("Canceled"));
        assertEquals(SyncPushType.LsnAff, SyncPushType.parse(3));
        // Null input gives null rather than an exception.
        assertNull(SyncPushType.parse(null));
    }

    @Test
    public void realtimeEventCodes() {
        // The response event lookup tells apart codes that differ only in their last part, and it
        // maps an unknown code to NA.
        assertEquals(OpenAiRealtimeResponseEventType.CONVERSATION_ITEM_ADDED, OpenAiRealtimeResponseEventType.fromCode("conversation.item.added"));
        assertEquals(OpenAiRealtimeResponseEventType.CONVERSATION_ITEM_CREATED, OpenAiRealtimeResponseEventType.fromCode("conversation.item.created"));
        assertEquals(OpenAiRealtimeResponseEventType.NA, OpenAiRealtimeResponseEventType.fromCode("no.such.event"));
        // Round-trips the first constant through its own code, so the test doesn't depend on any
        // one code string.
        OpenAiRealtimeClientEventType first = OpenAiRealtimeClientEventType.values()[0];
        assertEquals(first, OpenAiRealtimeClientEventType.fromCode(first.getCode()));
        // The client event lookup throws IllegalArgumentException for an unknown code; fail() is
        // reached only if nothing is thrown.
        try {
            OpenAiRealtimeClientEventType.fromCode("no.such.event");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(TelephonyWebsocketEventType.CALL_CREATED, TelephonyWebsocketEventType.parseCode("call.created"));
        // A code outside this enum gives null.
        assertNull(TelephonyWebsocketEventType.parseCode("call.ended"));
    }

    @Test
    public void driverDocumentCodes() {
        // The code is passed as a string, and null gives null.
        assertEquals(DriverChecklistItemType.VEHICLE_PLATE, DriverChecklistItemType.parseCode("8"));
        assertNull(DriverChecklistItemType.parseCode(null));
        assertEquals(DriverChecklistScreenType.MAS_DAILY_VEHICLE_INSPECTION, DriverChecklistScreenType.parseId(4));
        // Lookup by numeric code; 21 maps to nothing, both here and in the id lookups of the other
        // document type enum below.
        assertEquals(Ws_DocType.CAR_REGISTRATION, Ws_DocType.parseFromCode(20));
        assertNull(Ws_DocType.parseFromCode(21));
        assertEquals(Ws_DocType.DRVR_HACK, Ws_DocType.parseFromName("DRVR_HACK"));
        assertEquals(Ws_LsnApi_DocType.DRVR_TLC_LICENSE, Ws_LsnApi_DocType.parseByDocTypeId(8));
        // getJlimoDocType maps the same id 8 to a Ws_DocType constant.
        assertEquals(Ws_DocType.DRVR_HACK, Ws_LsnApi_DocType.getJlimoDocType(8));
        assertNull(Ws_LsnApi_DocType.parseJLimoDocTypeByDocTypeId(21));
        // Parsing by name gives a constant whose getColumnName returns its column name string.
        assertEquals("city_nme", WsDocFieldCd.parse("AddressCity").getColumnName());
        // "text" is not a code of this enum, so parse gives null.
        assertNull(WsDocFieldType.parse("text"));
        // A two-letter code maps to EXPIRING, and EXPIRING still counts as good standing.
        assertEquals(WsDriverDocStatus.EXPIRING, WsDriverDocStatus.parse("Eg"));
        assertTrue(WsDriverDocStatus.EXPIRING.isGoodStanding());
        // parseFromString returns a String, not a constant: "EXPIRED" gives "E".
        assertEquals("E", WsDriverDocStatus.parseFromString("EXPIRED"));
        // Lowercase input is accepted and gives the HORIZONTAL constant.
        assertEquals(ContainerOrientation.HORIZONTAL, ContainerOrientation.parse("horizontal"));
        // Parses by exact name, and null gives null.
        assertEquals(SubmitType.DOCREVIEW, SubmitType.parse("DOCREVIEW"));
        assertNull(SubmitType.parse(null));
    }

    @Test
    public void paymentAndLoginCodes() {
        assertEquals(DisputeAdjustType.AffInvAdjust, DisputeAdjustType.parse("AffInvAdjust"));
        // Unlike most lookups here, null input gives the Blank constant instead of null.
        assertEquals(DisputeAdjustType.Blank, DisputeAdjustType.parse(null));
        assertEquals(ReqType.SEND_SMS, ReqType.parse("S"));
        // "S" maps to SEND_SMS, while "t" gives null.
        assertNull(ReqType.parse("t"));
    }
}
