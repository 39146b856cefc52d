/*
 * Unit tests for the driver pay objects: running job totals kept in cents, an invoice that groups
 * its jobs per day into status buckets, payments and the list of unpaid invoice numbers, and pay
 * status parsing by name. The job() helper sets a job's day, status and three amounts, and any of
 * them may be null.
 */
package com.sellarel.api.obj.driver.pay;

import static org.junit.Assert.*;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Test;

public class DriverPayTest {

    private static DriverPayJob job(LocalDate dt, DriverPayStatus status, Double total, Double due, Double net) {
        DriverPayJob job = new DriverPayJob();
        job.setJobDt(dt);
        job.initPayStatus(status);
        job.setTotalAmt(total);
        job.setDueAmt(due);
        job.setNetAmt(net);
        return job;
    }

    @Test
    public void jobsTotalCountsAndRoundsToCents() {
        DriverPayJobsTotal total = new DriverPayJobsTotal();
        // The sums 0.1+0.2, 0.2+0.1 and 0.3+0.004 each come out as exactly 0.3 with a delta of 0,
        // so totals are rounded to cents. Binary floating error and the 0.004 part both vanish.
        total.addJob(0.1, 0.2, 0.3);
        total.addJob(0.2, 0.1, 0.004);
        assertEquals(2, total.getJobsCount());
        assertEquals(0.3, total.getJobsTotalAmt(), 0);
        assertEquals(0.3, total.getJobsDueAmt(), 0);
        assertEquals(0.3, total.getJobsNetAmt(), 0);
        // incTotalAmt ignores null and adds 1.0 to the total without counting another job.
        total.incTotalAmt(null);
        total.incTotalAmt(1.0);
        assertEquals(2, total.getJobsCount());
        assertEquals(1.3, total.getJobsTotalAmt(), 0);
    }

    @Test
    public void invoiceGroupsJobsPerDayIntoStatusBuckets() {
        // d1 is the later day, and its job is added first.
        LocalDate d1 = LocalDate.of(2024, 5, 2), d2 = LocalDate.of(2024, 5, 1);
        DriverPayInv inv = new DriverPayInv("C1", "Comp");
        inv.addJob(job(d1, DriverPayStatus.ReadyToPay, 50.0, 40.0, null));
        inv.addJob(job(d2, DriverPayStatus.Paid, 20.0, 0.0, 18.0));
        // A job with no status still counts in its day's combined bucket. The job with no date is
        // left out, which is why there are only two days.
        inv.addJob(job(d1, null, 10.0, 10.0, 10.0));
        inv.addJob(job(null, DriverPayStatus.Paid, 99.0, 99.0, 99.0));
        inv.finishInitJobs();

        assertEquals(2, inv.getDayJobs().size());
        // The d1 day, which was added first and is the later day, is at index 0.
        DriverPayDayTotal day1 = inv.getDayJobs().get(0);
        assertEquals(d1, day1.getJobDt());
        assertEquals(2, day1.getJobs().size());
        assertEquals(1, day1.getReadyToPay().getJobsCount());
        // The ReadyToPay job's null net amount counts as 0.
        assertEquals(0.0, day1.getReadyToPay().getJobsNetAmt(), 0);
        assertEquals(2, day1.getCombined().getJobsCount());
        // The combined bucket is 50 plus 10 from the job with no status.
        assertEquals(60.0, day1.getCombined().getJobsTotalAmt(), 0);
        assertEquals(18.0, inv.getDayJobs().get(1).getPaid().getJobsNetAmt(), 0);
    }

    @Test
    public void invoicePaymentsAndOpenNumbers() {
        DriverPayInv inv = new DriverPayInv();
        inv.setInvNum(7);
        // The payment is stamped with the invoice's own number, 7, and the transaction id given.
        inv.addPaidAmount(301, 25.5);
        assertEquals(7, inv.getPaidAmounts().get(0).getInvNum());
        assertEquals(301, inv.getPaidAmounts().get(0).getTransId());

        assertNull(inv.getLastNotPaidInvNum());
        // The repeat 3 and the null are ignored and order is kept, so the last open number is 9.
        inv.addToNotPaidInvNumbers(3);
        inv.addToNotPaidInvNumbers(9);
        inv.addToNotPaidInvNumbers(3);
        inv.addToNotPaidInvNumbers(null);
        assertEquals(Arrays.asList(3, 9), inv.getNotPaidInvNumbers());
        assertEquals(Integer.valueOf(9), inv.getLastNotPaidInvNum());
        // With only 0 and -3 in the list, no last open number is reported.
        inv.setNotPaidInvNumbers(Arrays.asList(0, -3));
        assertNull(inv.getLastNotPaidInvNum());

        inv.setDueAmt(10.0);
        // Adjusting by -2.5 sets the transaction to -2.5 and reduces the due amount from 10 to
        // 7.5. The open balance reads -2.5.
        inv.adjustTransAndDueAmt(-2.5);
        assertEquals(-2.5, inv.getTransAmt(), 0);
        assertEquals(7.5, inv.getDueAmt(), 0);
        assertEquals(-2.5, inv.getOpenBalanceAmt(), 0);

        DriverPayInvPmt pmt = new DriverPayInvPmt();
        pmt.setTransId(44);
        // Two payments to the same invoice stay as two entries, each stamped with transaction 44.
        pmt.addInvPmt(7, 12.0);
        pmt.addInvPmt(7, 3.0);
        assertEquals(2, pmt.getPaidInvoices().size());
        assertEquals(44, pmt.getPaidInvoices().get(1).getTransId());
    }

    @Test
    public void payStatusRoundTripsByName() {
        DriverPayJob job = new DriverPayJob();
        job.initPayStatus(DriverPayStatus.RequestedPay);
        // The status is stored by its name and parsed back with exact case, so "requestedPay"
        // gives null. Setting null clears it.
        assertEquals(DriverPayStatus.RequestedPay, DriverPayStatus.parse(job.getPayStatus()));
        assertNull(DriverPayStatus.parse("requestedPay"));
        job.initPayStatus(null);
        assertNull(job.getPayStatus());
    }
}
