/*
 * Accessor contract for an invoice sync exchange: a fromDt to toDt window plus affiliate,
 * invoice-payment, invoice and transaction collections, so implementing types such as WsBankPmt
 * can be filled and read the same way.
 */
package com.sellarel.tripslink.wsobj.payment;

import com.sellarel.tripslink.wsobj.acct.WsDriverAff;
import com.sellarel.ws.sync.WsInvoice;
import com.sellarel.ws.sync.WsTransaction;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface IInvoiceSyncReqResp {
    Date getFromDt();

    void setFromDt(Date fromDt);

    Date getToDt();

    void setToDt(Date toDt);

    List<WsDriverAff> getLsnAffiliates();

    void setLsnAffiliates(List<WsDriverAff> lsnAffiliates);

    List<WsInvoicePayment> getInvoicePayments();

    void setInvoicePayments(List<WsInvoicePayment> invoicePayments);

    /**
     * Invoice and transaction maps come in Jlimo and recent Lsn pairs keyed by Integer; the
     * interface sets no rule on keys or nulls.
     */
    Map<Integer, WsInvoice> getJlimoInvoices();

    void setJlimoInvoices(Map<Integer, WsInvoice> jlimoInvoices);

    Map<Integer, WsInvoice> getRecentLsnInvoices();

    void setRecentLsnInvoices(Map<Integer, WsInvoice> recentLsnInvoices);

    Map<Integer, WsTransaction> getJlimoTrans();

    void setJlimoTrans(Map<Integer, WsTransaction> jlimoTrans);

    Map<Integer, WsTransaction> getRecentLsnTrans();

    void setRecentLsnTrans(Map<Integer, WsTransaction> recentLsnTrans);
}
