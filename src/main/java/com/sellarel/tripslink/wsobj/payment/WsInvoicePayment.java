/*
 * Serializable bean for one invoice payment row: affiliate and billing ids, invoice number and
 * dates, due, paid and pay amounts, credit and debit totals, payment status, check and mode, the
 * linked trips and a set of transaction fields. Instances sort by affName through compareTo;
 * everything else is plain field access.
 */
package com.sellarel.tripslink.wsobj.payment;

import com.sellarel.jlimoapi.wsobj.sync.SyncAffTripObj;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

public class WsInvoicePayment implements Comparable<WsInvoicePayment>, Serializable {
  private static final long serialVersionUID = -545662406912407727L;
  /**
   * lsnId is int and reads 0 when unset, while the billing ids beside it are Integer and may be
   * null.
   */
  private int lsnId;
  
  private Integer affBlngId;
  private String affId;
  private String affName;
  private Integer drvrBlngId;
  private String compId;
  private LocalDate invoiceDate;
  private LocalDateTime createDate;
  private Integer invoiceNumber;
  /**
   * dueAmt and paidAmt are primitive doubles that read 0.0 when unset, whereas payAmt is a Double
   * whose null can be told apart from zero.
   */
  private double dueAmt;
  private double paidAmt;
  private Double payAmt;
  /**
   * Accessors keep the lowercase t after get and set, as in gettCreditAmt, so java.beans sees the
   * property as tCreditAmt; a rename changes that property name.
   */
  private double tCreditAmt;
  private double tDebitAmt;

  private String paymentStatus;
  private Integer checkNumber;
  /**
   * paymentMode is a bare Integer here, whereas WsBankPmt types its mode as WsPaymentMode.
   */
  private Integer paymentMode;
  private List<SyncAffTripObj> trips;
  /**
   * Boxed, so null is a third state besides true and false.
   */
  private Boolean deleted;

  // JlimoTrans  
  private Integer jlimoTransId; 
  /**
   * transDtm and createDate are LocalDateTime, carrying no zone or offset.
   */
  private LocalDateTime transDtm;
  private String transDesc;
  private Integer createdById;
  
  /**
   * Both pay dates are LocalDate, with no time part.
   */
  private LocalDate expectedPayDate;
  private LocalDate payPeriodDt;
  

  @Override
  public int compareTo(WsInvoicePayment another) {
    // Orders by affName with String.compareTo, case-sensitive by char code: "Zed" sorts before
    // "abc" because 'Z' is 90 and 'a' is 97. A null affName on either side throws
    // NullPointerException. Equal names compare as 0, so Collections.sort, being stable, keeps
    // their input order.
    return affName.compareTo(another.getAffName());
  }

  public int getLsnId() {
    return lsnId;
  }

  public void setLsnId(int lsnId) {
    this.lsnId = lsnId;
  }

  public Integer getAffBlngId() {
    return affBlngId;
  }

  public void setAffBlngId(Integer affBlngId) {
    this.affBlngId = affBlngId;
  }

  public String getAffId() {
    return affId;
  }

  public void setAffId(String affId) {
    this.affId = affId;
  }

  public String getAffName() {
    return affName;
  }

  public void setAffName(String affName) {
    this.affName = affName;
  }

  public Integer getDrvrBlngId() {
    return drvrBlngId;
  }

  public void setDrvrBlngId(Integer drvrBlngId) {
    this.drvrBlngId = drvrBlngId;
  }

  public LocalDate getInvoiceDate() {
    return invoiceDate;
  }

  public void setInvoiceDate(LocalDate invoiceDate) {
    this.invoiceDate = invoiceDate;
  }

  public LocalDateTime getCreateDate() {
    return createDate;
  }

  public void setCreateDate(LocalDateTime createDate) {
    this.createDate = createDate;
  }

  public Integer getInvoiceNumber() {
    return invoiceNumber;
  }

  public void setInvoiceNumber(Integer invoiceNumber) {
    this.invoiceNumber = invoiceNumber;
  }

  public double getDueAmt() {
    return dueAmt;
  }

  public void setDueAmt(double dueAmt) {
    this.dueAmt = dueAmt;
  }

  public double getPaidAmt() {
    return paidAmt;
  }

  public void setPaidAmt(double paidAmt) {
    this.paidAmt = paidAmt;
  }

  public Double getPayAmt() {
    return payAmt;
  }

  public void setPayAmt(Double payAmt) {
    this.payAmt = payAmt;
  }

  public double gettCreditAmt() {
    return tCreditAmt;
  }

  public void settCreditAmt(double tCreditAmt) {
    this.tCreditAmt = tCreditAmt;
  }

  public double gettDebitAmt() {
    return tDebitAmt;
  }

  public void settDebitAmt(double tDebitAmt) {
    this.tDebitAmt = tDebitAmt;
  }

  public String getPaymentStatus() {
    return paymentStatus;
  }

  public void setPaymentStatus(String paymentStatus) {
    this.paymentStatus = paymentStatus;
  }

  public Integer getCheckNumber() {
    return checkNumber;
  }

  public void setCheckNumber(Integer checkNumber) {
    this.checkNumber = checkNumber;
  }

  public Integer getPaymentMode() {
    return paymentMode;
  }

  public void setPaymentMode(Integer paymentMode) {
    this.paymentMode = paymentMode;
  }

  public List<SyncAffTripObj> getTrips() {
    return trips;
  }

  public void setTrips(List<SyncAffTripObj> trips) {
    this.trips = trips;
  }

  public Boolean getDeleted() {
    return deleted;
  }

  public void setDeleted(Boolean deleted) {
    this.deleted = deleted;
  }

  public Integer getJlimoTransId() {
    return jlimoTransId;
  }

  public void setJlimoTransId(Integer jlimoTransId) {
    this.jlimoTransId = jlimoTransId;
  }

  public LocalDateTime getTransDtm() {
    return transDtm;
  }

  public void setTransDtm(LocalDateTime transDtm) {
    this.transDtm = transDtm;
  }

  public String getTransDesc() {
    return transDesc;
  }

  public void setTransDesc(String transDesc) {
    this.transDesc = transDesc;
  }

  public Integer getCreatedById() {
    return createdById;
  }

  public void setCreatedById(Integer createdById) {
    this.createdById = createdById;
  }

  public LocalDate getExpectedPayDate() {
    return expectedPayDate;
  }

  public void setExpectedPayDate(LocalDate expectedPayDate) {
    this.expectedPayDate = expectedPayDate;
  }

  public LocalDate getPayPeriodDt() {
    return payPeriodDt;
  }

  public void setPayPeriodDt(LocalDate payPeriodDt) {
    this.payPeriodDt = payPeriodDt;
  }

  public String getCompId() {
    return compId;
  }

  public void setCompId(String compId) {
    this.compId = compId;
  }
}
