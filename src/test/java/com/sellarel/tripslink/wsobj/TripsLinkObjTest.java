/*
 * Checks two TripsLink web objects: copying a document form, and the check on a bank payment's
 * applies. The form copy must keep the type id, the field order, null entries and nested
 * containers, and build new field, option and container objects. It must leave out the doc id and
 * each field's entered value, and the copied title comes back without its $ sign. The payment test
 * shows that the applies must add up to the payment amount when counted in cents.
 */
package com.sellarel.tripslink.wsobj;

import static org.junit.Assert.*;

import com.sellarel.tripslink.wsobj.docform.WsDocContainer;
import com.sellarel.tripslink.wsobj.docform.WsDocField;
import com.sellarel.tripslink.wsobj.docform.WsDocFieldOption;
import com.sellarel.tripslink.wsobj.docform.WsDocForm;
import com.sellarel.tripslink.wsobj.payment.WsBankPmt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.Test;

public class TripsLinkObjTest {

    @Test
    public void formCopyIsDeepAndDropsEnteredValues() {
        WsDocField field = new WsDocField("LicenseNum");
        field.setStringValue("D123");
        // One real option and one null entry, to check that the copy keeps a null as null.
        field.setOptions(new ArrayList<>(Arrays.asList(new WsDocFieldOption("Y", "1$Yes"), null)));
        LinkedHashMap<String, WsDocField> fields = new LinkedHashMap<>();
        fields.put("LicenseNum", field);
        // A key mapped to null; the copy keeps the key in its place in the order.
        fields.put("Empty", null);
        WsDocContainer child = new WsDocContainer();
        child.addDocField("LicenseNum");
        WsDocContainer parent = new WsDocContainer();
        parent.addDocContainer(child);

        WsDocForm form = new WsDocForm();
        form.setDocTypeId(9);
        form.setDocId(55);
        // The copy's title drops the $, giving "Driver License".
        form.setTitle("Driver $License");
        form.setDocFields(fields);
        form.setDocContainers(Arrays.asList(parent));

        WsDocForm copy = new WsDocForm(form);
        assertEquals(9, copy.getDocTypeId());
        // The copy has no doc id.
        assertNull(copy.getDocId());
        assertEquals("Driver License", copy.getTitle());
        assertEquals(Arrays.asList("LicenseNum", "Empty"), new ArrayList<>(copy.getDocFields().keySet()));
        WsDocField fieldCopy = copy.getDocFields().get("LicenseNum");
        assertNotSame(field, fieldCopy);
        assertEquals("LicenseNum", fieldCopy.getFieldCd());
        assertNull(fieldCopy.getStringValue());
        assertNotSame(field.getOptions().get(0), fieldCopy.getOptions().get(0));
        assertNull(fieldCopy.getOptions().get(1));
        // The option given as "1$Yes" displays as "Yes".
        assertEquals("Yes", fieldCopy.getOptions().get(0).getDisplayTitle());
        WsDocContainer childCopy = copy.getDocContainers().get(0).getDocContainers().get(0);
        assertNotSame(child, childCopy);
        assertEquals(Arrays.asList("LicenseNum"), childCopy.getDocFields());
    }

    @Test
    public void bankPaymentAppliesMustAddUpToThePaymentInCents() {
        WsBankPmt pmt = new WsBankPmt();
        pmt.setPmtAmt(0.3);
        // With no applies yet, the total of 0 does not match 0.3.
        assertFalse(pmt.validateTotalApplyAmt());
        // In doubles, 0.1 + 0.2 is 0.30000000000000004, yet it passes against 0.3 below, so the
        // totals are compared in whole cents.
        pmt.addInvApply(1, 0.1);
        pmt.addInvApply(2, 0.2);
        assertTrue(pmt.validateTotalApplyAmt());
        // One more cent makes 31 cents against 30, so the check fails.
        pmt.addInvApply(3, 0.01);
        assertFalse(pmt.validateTotalApplyAmt());

        pmt.setErrMsg("bad");
        assertTrue(pmt.hasErrors());
        // resetBeforeSave clears the error message set above.
        pmt.resetBeforeSave();
        assertFalse(pmt.hasErrors());
    }
}
