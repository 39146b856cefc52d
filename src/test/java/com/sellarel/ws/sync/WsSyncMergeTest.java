/*
 * Tests that mergeFrom on invoices and on transactions copies the other object's differing values
 * into this one. It returns true only when something actually changed.
 */
package com.sellarel.ws.sync;

import static org.junit.Assert.*;

import java.time.LocalDate;

import org.junit.Test;

public class WsSyncMergeTest {

    @Test
    public void invoiceMergeCopiesChangedValuesAndReportsChange() {
        WsInvoice mine = new WsInvoice();
        WsInvoice other = new WsInvoice();
        other.setPayPeriodDt(LocalDate.of(2024, 6, 1));
        other.setDueAmt(12.5);
        assertTrue(mine.mergeFrom(other));
        assertEquals(12.5, mine.getDueAmt(), 0);
        assertEquals(LocalDate.of(2024, 6, 1), mine.getPayPeriodDt());
        // Merging the same values a second time, merging from itself and merging from null all
        // report no change.
        assertFalse(mine.mergeFrom(other));
        assertFalse(mine.mergeFrom(mine));
        assertFalse(mine.mergeFrom(null));
    }

    @Test
    public void transactionMergeCountsMoveToAnotherInvoice() {
        WsTransaction mine = new WsTransaction();
        WsTransaction other = new WsTransaction();
        // Two fresh transactions are expected to hold equal values, so the first merge has nothing
        // to copy.
        assertFalse(mine.mergeFrom(other));
        other.setInvoiceNumber(42);
        other.setTransDesc("adj");
        assertTrue(mine.mergeFrom(other));
        assertEquals(42, mine.getInvoiceNumber());
        assertEquals("adj", mine.getTransDesc());
        assertFalse(mine.mergeFrom(other));
    }
}
