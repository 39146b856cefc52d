/*
 * Bank payment record that spreads one payment amount over invoice apply lines and also carries
 * the invoice sync data of IInvoiceSyncReqResp. Calling resetBeforeSave first matters: it clears
 * isSaved and every error message, so hasErrors afterwards reports only errors set since.
 * validateTotalApplyAmt checks that the lines sum to pmtAmt in cents. addInvApply builds the line
 * list lazily, so invApply may be null, and each method that walks it checks for that.
 */
package com.sellarel.tripslink.wsobj.payment;

import com.sellarel.tripslink.wsobj.acct.WsDriverAff;
import com.sellarel.ws.sync.WsInvoice;
import com.sellarel.ws.sync.WsTransaction;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class WsBankPmt implements Serializable, IInvoiceSyncReqResp {

  /**
   * Fixed so serialized instances stay readable after compatible class changes; changing it makes
   * older serialized data fail to deserialize.
   */
  private static final long serialVersionUID = 114103043719600294L;
  private Date fromDt;
  private Date toDt;
  private String compId;
  private LocalDate pmtDate;
  /**
   * Check number and sequence are boxed and may be null, while payeeBlngId and bankAcctId are int
   * and read 0 when unset.
   */
  private Integer bankCheckNum;
  private Integer bankCheckSeq;
  private String refNum;
  private int payeeBlngId;
  private double pmtAmt;
  private WsPaymentMode pmtMode;
  private int bankAcctId;
  private List<WsBankPmtApply> invApply;
  private List<WsDriverAff> lsnAffiliates;
  private List<WsInvoicePayment> invoicePayments;
  private Map<Integer, WsInvoice> jlimoInvoices; 
  private Map<Integer, WsInvoice> recentLsnInvoices;
  private Map<Integer,WsTransaction> jlimoTrans; 
  private Map<Integer, WsTransaction> recentLsnTrans;
  
  //Runtime
  private Boolean isSaved;
  /**
   * Payment-level error; hasErrors also looks at each apply line's own errMsg.
   */
  private String errMsg;
  
  
  
 

  public WsPaymentMode getPmtMode() {
    return pmtMode;
  }

  public void setPmtMode(WsPaymentMode pmtMode) {
    this.pmtMode = pmtMode;
  }

  public int getBankAcctId() {
    return bankAcctId;
  }

  public void setBankAcctId(int bankAcctId) {
    this.bankAcctId = bankAcctId;
  }

  public int getPayeeBlngId() {
    return payeeBlngId;
  }

  public void setPayeeBlngId(int payeeBlngId) {
    this.payeeBlngId = payeeBlngId;
  }

  public String getCompId() {
    return compId;
  }

  public void setCompId(String compId) {
    this.compId = compId;
  }

  public double getPmtAmt() {
    return pmtAmt;
  }

  public void setPmtAmt(double pmtAmt) {
    this.pmtAmt = pmtAmt;
  }

  public LocalDate getPmtDate() {
    return pmtDate;
  }

  public void setPmtDate(LocalDate pmtDate) {
    this.pmtDate = pmtDate;
  }

  public String getRefNum() {
    return refNum;
  }

  public void setRefNum(String refNum) {
    this.refNum = refNum;
  }

  public Integer getBankCheckNum() {
    return bankCheckNum;
  }

  public void setBankCheckNum(Integer bankCheckNum) {
    this.bankCheckNum = bankCheckNum;
  }

  public Integer getBankCheckSeq() {
    return bankCheckSeq;
  }

  public void setBankCheckSeq(Integer bankCheckSeq) {
    this.bankCheckSeq = bankCheckSeq;
  }

  public List<WsBankPmtApply> getInvApply() {
    return invApply;
  }

  public void setInvApply(List<WsBankPmtApply> invApply) {
    this.invApply = invApply;
  }

  public Boolean getIsSaved() {
    return isSaved;
  }

  public void setIsSaved(Boolean isSaved) {
    this.isSaved = isSaved;
  }

  public String getErrMsg() {
    return errMsg;
  }

  public void setErrMsg(String errMsg) {
    this.errMsg = errMsg;
  }

  /**
   * Sets isSaved to false rather than null and clears payment and line messages; amounts and lines
   * stay as they are. Without it, a message from an earlier attempt keeps hasErrors true.
   */
  public void resetBeforeSave() {
    isSaved = false;
    errMsg = null;
    if (invApply != null) {
      for (WsBankPmtApply item : invApply)
        item.setErrMsg(null);
    }
  }
  
  /**
   * True only when the apply amounts add up to pmtAmt in whole cents. A null line amount counts as
   * 0, and a null or empty list counts as a total of 0.
   */
  public boolean validateTotalApplyAmt() {
    double totalApllyAmt = 0d;
    if (invApply != null) {
      for (WsBankPmtApply item : invApply)
        totalApllyAmt += item.getApplyAmt()==null?0:item.getApplyAmt();
    }
    // Both sides are scaled to cents and rounded with rint, which absorbs double drift: lines of
    // 0.1 and 0.2 sum to 0.30000000000000004, which fails a direct == against 0.3, yet both sides
    // become 30.0 here.
    return Math.rint(totalApllyAmt*100)==Math.rint(pmtAmt*100);
  }
  
  /**
   * Stops at the first message found; with a null invApply only the payment's errMsg counts.
   */
  public boolean hasErrors() {
    if (errMsg != null)
      return true;
    if (invApply != null) {
      for (WsBankPmtApply item : invApply) {
        if (item.getErrMsg()!=null)
          return true;
      }
    }
    return false;
  }

  /**
   * Appends without checking for an existing invNum, so addInvApply(101, 50.0) then
   * addInvApply(101, 25.0) gives two lines, and validateTotalApplyAmt counts 75.0 for that
   * invoice.
   */
  public void addInvApply(int invNum, double applyAmt) {
    if (invApply == null)
      invApply = new ArrayList<WsBankPmtApply>();
    invApply.add(new WsBankPmtApply(invNum, applyAmt));
  }

  /**
   * These IInvoiceSyncReqResp accessors only read or replace fields; lists and maps are held by
   * reference.
   */
  @Override
  public Date getFromDt() {
    return fromDt;
  }

  @Override
  public void setFromDt(Date fromDt) {
    this.fromDt = fromDt;
  }

  @Override
  public Date getToDt() {
    return toDt;
  }

  @Override
  public void setToDt(Date toDt) {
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
  public Map<Integer, WsInvoice> getJlimoInvoices() {
    return jlimoInvoices;
  }

  @Override
  public void setJlimoInvoices(Map<Integer, WsInvoice> jlimoInvoices) {
    this.jlimoInvoices = jlimoInvoices;
  }

  @Override
  public Map<Integer, WsInvoice> getRecentLsnInvoices() {
    return recentLsnInvoices;
  }

  @Override
  public void setRecentLsnInvoices(Map<Integer, WsInvoice> recentLsnInvoices) {
    this.recentLsnInvoices = recentLsnInvoices;
  }


  @Override
  public Map<Integer, WsTransaction> getJlimoTrans() {
    return jlimoTrans;
  }


  @Override
  public void setJlimoTrans(Map<Integer, WsTransaction> jlimoTrans) {
    this.jlimoTrans = jlimoTrans;
  }


  @Override
  public Map<Integer, WsTransaction> getRecentLsnTrans() {
    return recentLsnTrans;
  }


  @Override
  public void setRecentLsnTrans(Map<Integer, WsTransaction> recentLsnTrans) {
    this.recentLsnTrans = recentLsnTrans;
  }
  
  
  
}
