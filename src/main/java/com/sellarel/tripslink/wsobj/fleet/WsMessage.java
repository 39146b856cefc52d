/*
 * Bean for a message entry: a timestamp with offset, a read flag and two lists of WsMsgObj kept
 * apart as user and base messages, exposed through plain accessors.
 */
package com.sellarel.tripslink.wsobj.fleet;

import java.time.OffsetDateTime;
import java.util.List;

public class WsMessage  {

  private OffsetDateTime dtm;
  /**
   * Boxed, so it can be null as well as true or false; getIsRead returns it unchanged.
   */
  private Boolean isRead;
  private List <WsMsgObj> userMessages;
  private List <WsMsgObj> baseMessages;


  public OffsetDateTime getDtm() {
    return dtm;
  }


  public void setDtm(OffsetDateTime dtm) {
    this.dtm = dtm;
  }


  public List <WsMsgObj> getUserMessages() {
    return userMessages;
  }


  public void setUserMessages(List <WsMsgObj> userMessages) {
    this.userMessages = userMessages;
  }


  public List <WsMsgObj> getBaseMessages() {
    return baseMessages;
  }


  public void setBaseMessages(List <WsMsgObj> baseMessages) {
    this.baseMessages = baseMessages;
  }


  public Boolean getIsRead() {
    return isRead;
  }


  public void setIsRead(Boolean isRead) {
    this.isRead = isRead;
  }


}
