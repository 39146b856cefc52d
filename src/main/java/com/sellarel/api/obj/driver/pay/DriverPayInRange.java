/*
 * Collects a driver's payments and paid invoices for a payment-date range bounded by minPmtDt and
 * maxPmtDt, along with an optional trace of messages. The add methods skip null items and create
 * their list on first use. They therefore work whether the object came from the full constructor
 * or the no-arg one.
 */
package com.sellarel.api.obj.driver.pay;

import com.sellarel.api.obj.driver.DriverApiId;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class DriverPayInRange {

	private DriverApiId drvrId;
	private LocalDate minPmtDt;
	private LocalDate maxPmtDt;
	private List<DriverPayInvPmt> payments;
	private List<DriverPayInv> paidInvoices;
	private List<String> trace;   //text field to debugging
	
	public DriverPayInRange() {}
	
	/**
	 * Starts both lists empty, so getPayments and getPaidInvoices return empty lists rather than
	 * null. Trace is still left null.
	 */
	public DriverPayInRange(DriverApiId drvrId, LocalDate minPmtDt, LocalDate maxPmtDt) {
		this.drvrId = drvrId;
		this.minPmtDt = minPmtDt;
		this.maxPmtDt = maxPmtDt;
		payments = new ArrayList<DriverPayInvPmt>();
		paidInvoices = new ArrayList<DriverPayInv>();
	}

	public DriverApiId getDrvrId() {
		return drvrId;
	}

	public void setDrvrId(DriverApiId drvrId) {
		this.drvrId = drvrId;
	}

	public LocalDate getMinPmtDt() {
		return minPmtDt;
	}

	/**
	 * Nothing here checks that minPmtDt is on or before maxPmtDt.
	 */
	public void setMinPmtDt(LocalDate dtFrom) {
		this.minPmtDt = dtFrom;
	}

	public LocalDate getMaxPmtDt() {
		return maxPmtDt;
	}

	public void setMaxPmtDt(LocalDate dtTo) {
		this.maxPmtDt = dtTo;
	}

	public List<DriverPayInvPmt> getPayments() {
		return payments;
	}

	public void setPayments(List<DriverPayInvPmt> payments) {
		this.payments = payments;
	}
	
	public void addPayment(DriverPayInvPmt invPmt) {
		if ( invPmt == null )
			return;
		if ( payments == null ) {
			payments = new ArrayList<DriverPayInvPmt>();
		}
		payments.add(invPmt);
	}

	public List<DriverPayInv> getPaidInvoices() {
		return paidInvoices;
	}

	public void setPaidInvoices(List<DriverPayInv> paidInvoices) {
		this.paidInvoices = paidInvoices;
	}
	
	public void addPaidInvoice(DriverPayInv inv) {
		if ( inv == null )
			return;
		if ( paidInvoices == null ) {
			paidInvoices = new ArrayList<DriverPayInv>();
		}
		paidInvoices.add(inv);
	}

	public List<String> getTrace() {
		return trace;
	}

	public void setTrace(List<String> trace) {
		this.trace = trace;
	}
	/**
	 * Follows the same null-and-lazy-list rule as the add methods above, and also skips empty
	 * strings.
	 */
	public void addToTrace(String traceMsg) {  
		if ( traceMsg == null || traceMsg.isEmpty() )
			return;
		if ( trace == null ) {
			trace = new ArrayList<String>();
		}
		trace.add(traceMsg);
	}
}
