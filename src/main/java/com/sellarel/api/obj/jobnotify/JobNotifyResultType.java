/*
 * Lists notification result outcomes, each with a fixed numeric id and a readable description.
 */
package com.sellarel.api.obj.jobnotify;

public enum JobNotifyResultType {


  NOTIFIED(1, "Notified"),
  NO_ANSWER(2, "No answer"),
  FAILED(3, "Failed"),
  EXPIRED(4, "Expired"),
  DRVR_INITIATED(5, "Driver Initiated"),
  PSNGR_INITIATED(6, "Passenger Initiated"),
  CAR_ASSIGNED_TIMEOUT(7, "Timeout occured while waiting for a car"),
  PSNGR_HANGUP(8, "Passenger hangup");


  private int id;
  private String desc;

  JobNotifyResultType(int id, String desc) {
    this.id = id;
    this.desc = desc;
  }

  public int getId() {
    return id;
  }

  public String getDesc() {
    return desc;
  }

  /**
   * Scans values() in declaration order and returns the first constant whose id matches, or null
   * when none does. For example, getValue(9) returns null.
   */
  public static JobNotifyResultType getValue(int id) {
    for(JobNotifyResultType notifyType : JobNotifyResultType.values()) {
      if(notifyType.getId() == id) {
        return notifyType;
      }
    }
    return null;
  }
}
