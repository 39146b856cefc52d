/*
 * Holds the data of a payment request and its response in one serializable bean: counts and
 * totals, checking accounts, payment modes, invoice date filters, affiliates, invoice payments,
 * and maps of invoices and transactions keyed by Integer, plus a from/to date range. The date
 * range, affiliate, invoice-payment and four map accessors satisfy IInvoiceSyncReqResp, so code
 * written against that interface reads and fills the same instance. Every field starts null until
 * its setter runs. The two amount setters are the only ones that change the value they are given.
 */
package com.sellarel.tripslink.wsobj.payment;

import com.sellarel.tripslink.wsobj.acct.WsDriverAff;
import com.sellarel.ws.sync.WsInvoice;
import com.sellarel.ws.sync.WsTransaction;

import java.util.List;

public class WsPaymentReqResp implements java.io.Serializable, IInvoiceSyncReqResp {

    /**
     * Kept fixed so instances serialized with this value still deserialize; changing it makes
     * those streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 7137803473365049782L;

    /**
     * Boxed, so it reads null rather than 0 until setErrorCount is called; callers that unbox it
     * need a null check first.
     */
    private Integer errorCount;

    private List<WsCheckingAccount> checkingAccounts;

    private Integer paymentCount;

    private Double totalDueAmount;

    private Double totalPaidAmount;

    private List<WsPaymentMode> paymentModes;

    private List<WsInvoiceDateFilter> invoiceDateFilter;

    private List<WsDriverAff> lsnAffiliates;

    private List<WsInvoicePayment> invoicePayments;

    /**
     * The four maps, like the lists, are stored and returned by reference, so changes a caller
     * makes to a map after setting it show through the getter.
     */
    private java.util.Map<Integer, WsInvoice> jlimoInvoices;

    private java.util.Map<Integer, WsInvoice> recentLsnInvoices;

    private java.util.Map<Integer, WsTransaction> jlimoTrans;

    private java.util.Map<Integer, WsTransaction> recentLsnTrans;

    
    /**
     * java.util.Date is mutable and kept by reference, so changing the passed Date later also
     * moves the stored range bound.
     */
    private java.util.Date fromDt;
    private java.util.Date toDt;



    public Integer getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(Integer errorCount) {
        this.errorCount = errorCount;
    }

    public List<WsCheckingAccount> getCheckingAccounts() {
        return checkingAccounts;
    }

    public void setCheckingAccounts(List<WsCheckingAccount> checkingAccounts) {
        this.checkingAccounts = checkingAccounts;
    }

    public Integer getPaymentCount() {
        return paymentCount;
    }

    public void setPaymentCount(Integer paymentCount) {
        this.paymentCount = paymentCount;
    }

    public Double getTotalDueAmount() {
        return totalDueAmount;
    }

    public void setTotalDueAmount(Double totalDueAmount) {
        // Rounds to cents with Math.rint, which breaks ties toward the even neighbour: 10.006
        // becomes 1000.6, rounds to 1001 and is stored as 10.01, while 0.125 becomes 12.5, rounds
        // to 12 and is stored as 0.12. A null argument throws NullPointerException when it is
        // unboxed for the multiplication.
        this.totalDueAmount = Math.rint(totalDueAmount * 100) / 100;
    }

    public Double getTotalPaidAmount() {
        return totalPaidAmount;
    }

    public void setTotalPaidAmount(Double totalPaidAmount) {
        // Same two-decimal rounding as setTotalDueAmount, with the same ties-to-even behaviour and
        // the same NullPointerException on null.
        this.totalPaidAmount = Math.rint(totalPaidAmount * 100) / 100;
    }

    public List<WsPaymentMode> getPaymentModes() {
        return paymentModes;
    }

    public void setPaymentModes(List<WsPaymentMode> paymentModes) {
        this.paymentModes = paymentModes;
    }

    public List<WsInvoiceDateFilter> getInvoiceDateFilter() {
        return invoiceDateFilter;
    }

    public void setInvoiceDateFilter(List<WsInvoiceDateFilter> invoiceDateFilter) {
        this.invoiceDateFilter = invoiceDateFilter;
    }

    @Override
    public java.util.Date getFromDt() {
        return fromDt;
    }

    @Override
    public void setFromDt(java.util.Date fromDt) {
        this.fromDt = fromDt;
    }

    @Override
    public java.util.Date getToDt() {
        return toDt;
    }

    @Override
    public void setToDt(java.util.Date toDt) {
        this.toDt = toDt;
    }

    @Override
    public List<WsDriverAff> getLsnAffiliates() {
        return lsnAffiliates;
    }

    @Override
    public void setLsnAffiliates(List<WsDriverAff> lsnAffiliates) {
        this.lsnAffiliates = lsnAffiliates;
    }

    @Override
    public List<WsInvoicePayment> getInvoicePayments() {
        return invoicePayments;
    }

    @Override
    public void setInvoicePayments(List<WsInvoicePayment> invoicePayments) {
        this.invoicePayments = invoicePayments;
    }

    @Override
    public java.util.Map<Integer, WsInvoice> getJlimoInvoices() {
        return jlimoInvoices;
    }

    @Override
    public void setJlimoInvoices(java.util.Map<Integer, WsInvoice> jlimoInvoices) {
        this.jlimoInvoices = jlimoInvoices;
    }

    @Override
    public java.util.Map<Integer, WsInvoice> getRecentLsnInvoices() {
        return recentLsnInvoices;
    }

    @Override
    public void setRecentLsnInvoices(java.util.Map<Integer, WsInvoice> recentLsnInvoices) {
        this.recentLsnInvoices = recentLsnInvoices;
    }

    @Override
    public java.util.Map<Integer, WsTransaction> getJlimoTrans() {
        return jlimoTrans;
    }

    @Override
    public void setJlimoTrans(java.util.Map<Integer, WsTransaction> jlimoTrans) {
        this.jlimoTrans = jlimoTrans;
    }

    @Override
    public java.util.Map<Integer, WsTransaction> getRecentLsnTrans() {
        return recentLsnTrans;
    }

    @Override
    public void setRecentLsnTrans(java.util.Map<Integer, WsTransaction> recentLsnTrans) {
        this.recentLsnTrans = recentLsnTrans;
    }

    /**
     * Static accessor for the serialization constant; it needs no instance and always returns the
     * same value.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
