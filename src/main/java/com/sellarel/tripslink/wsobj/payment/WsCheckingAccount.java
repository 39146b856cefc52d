/*
 * Serializable bean describing a checking account by id, name, type code and the check number it
 * starts from.
 */
package com.sellarel.tripslink.wsobj.payment;

import java.io.Serializable;

public class WsCheckingAccount implements Serializable {
  private static final long serialVersionUID = 7599775864093337694L;
  /**
   * Primitive, so it reads 0 until set.
   */
  private int startingCheckNumber;
  /**
   * The field and accessors share this spelling, so the bean property is bankAccoutId and a rename
   * changes that name for any code mapping it.
   */
  private String bankAccoutId;
  private String bankAccountName;
  private String bankAccountTypeCode;

  public int getStartingCheckNumber() {
    return startingCheckNumber;
  }

  public void setStartingCheckNumber(int startingCheckNumber) {
    this.startingCheckNumber = startingCheckNumber;
  }

  public String getBankAccoutId() {
    return bankAccoutId;
  }

  public void setBankAccoutId(String bankAccoutId) {
    this.bankAccoutId = bankAccoutId;
  }

  public String getBankAccountName() {
    return bankAccountName;
  }

  public void setBankAccountName(String bankAccountName) {
    this.bankAccountName = bankAccountName;
  }

  public String getBankAccountTypeCode() {
    return bankAccountTypeCode;
  }

  public void setBankAccountTypeCode(String bankAccountTypeCode) {
    this.bankAccountTypeCode = bankAccountTypeCode;
  }

}
