package com.sellarel.api.obj.jobnotify;

/**
 * Ids are fixed codes that go into JobNotify.typeId; keep them unique and unchanged.
 */
public enum JobNotifyType {

  JOB_CANCEL(1),
  ON_MY_WAY(2),
  ON_LOCATION(3);

  private int id;

  JobNotifyType(int id) {
    this.id = id;
  }

  /**
   * Use this id, not ordinal(). Ids start at 1, not 0.
   */
  public int getId() {
    return id;
  }
}
