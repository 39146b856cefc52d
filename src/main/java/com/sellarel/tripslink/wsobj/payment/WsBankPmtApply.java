/*
 * One invoice line of a WsBankPmt: the invoice number and date, due, paid, maximum and applied
 * amounts, and a line error message that WsBankPmt clears in resetBeforeSave and checks in
 * hasErrors.
 */
package com.sellarel.tripslink.wsobj.payment;

import java.io.Serializable;
import java.time.LocalDate;

public class WsBankPmtApply implements Serializable {
  private int invNum;
  private LocalDate invDate;
  /**
   * Amounts are boxed and may be null; WsBankPmt.validateTotalApplyAmt counts a null applyAmt as
   * 0.
   */
  private Double dueAmt;
  private Double paidAmt;
  private Double maxApplyAmt; 
  private Double applyAmt;
  private String errMsg;

  public WsBankPmtApply() {}
  
  /**
   * Used by WsBankPmt.addInvApply; applyAmt is autoboxed, so it is never null here, while the
   * date, the other amounts and errMsg stay null.
   */
  public WsBankPmtApply(int invNum, double applyAmt) {
    super();
    this.invNum = invNum;
    this.applyAmt = applyAmt;
  }

  public int getInvNum() {
    return invNum;
  }

  public void setInvNum(int invNum) {
    this.invNum = invNum;
  }

  public LocalDate getInvDate() {
    return invDate;
  }

  public void setInvDate(LocalDate invDate) {
    this.invDate = invDate;
  }

  public Double getDueAmt() {
    return dueAmt;
  }

  public void setDueAmt(Double dueAmt) {
    this.dueAmt = dueAmt;
  }

  public Double getPaidAmt() {
    return paidAmt;
  }

  public void setPaidAmt(Double paidAmt) {
    this.paidAmt = paidAmt;
  }

  public Double getMaxApplyAmt() {
    return maxApplyAmt;
  }

  public void setMaxApplyAmt(Double maxApplyAmt) {
    this.maxApplyAmt = maxApplyAmt;
  }

  public Double getApplyAmt() {
    return applyAmt;
  }

  public void setApplyAmt(Double applyAmt) {
    this.applyAmt = applyAmt;
  }

  public String getErrMsg() {
    return errMsg;
  }

  public void setErrMsg(String errMsg) {
    this.errMsg = errMsg;
  }
}
