package com.sellarel.api.obj.jobnotify;

/**
 * How a job notice reaches the passenger.
 */
public enum JobNotifyMethod {
  /**
   * name() and ordinal() follow these constants, so keep them stable if saved.
   */
  CALL,
  SMS
}
