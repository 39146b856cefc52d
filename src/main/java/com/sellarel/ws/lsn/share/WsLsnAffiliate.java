/*
 * Holds one affiliate record as plain get/set properties: company id and name, a numeric id, base
 * type and base number codes, an attestation code, and last-change and last-sync timestamps. It is
 * not Serializable and has no logic beyond storing values, and each getter returns its field
 * unchanged.
 */
package com.sellarel.ws.lsn.share;

import java.time.LocalDateTime;

public class WsLsnAffiliate {


   private String attestAcceptCode;
   
   /**
    * LocalDateTime carries no zone or offset, so code that compares these timestamps must agree on
    * which zone they were taken in.
    */
   private LocalDateTime lastChangeDtm;
   
   private String compId;
  
   private String compName;

   private LocalDateTime lastSyncDtm;
  
 
   private String sysComp;
   
   /**
    * Primitive int, so it reads 0 rather than null when never set, and an unset id cannot be told
    * apart from a real id of 0.
    */
   private int lsnId;
  
   private String baseTypeCd;
   
   private String tlcBaseNum;

  

    // ~ getters/setters ....................................................................................................................................

    public int getLsnId() {
        return lsnId;
    }

    public void setLsnId(int value) {
        this.lsnId = value;
    }

  

    public String getSysComp() {
        // Both branches of the null check yield the field itself, so this is a plain read that
        // returns null when the value was never set.
        return this.sysComp == null ? null : this.sysComp;
    }

    public void setSysComp(String value) {
        this.sysComp = value;
    }

   

    public String getCompId() {
        return this.compId == null ? null : this.compId;
    }

    public void setCompId(String value) {
        this.compId = value;
    }

    

    public LocalDateTime getLastSyncDtm() {
        return this.lastSyncDtm == null ? null : this.lastSyncDtm;
    }

    public void setLastSyncDtm(LocalDateTime value) {
        this.lastSyncDtm = value;
    }



    public LocalDateTime getLastChangeDtm() {
        return lastChangeDtm==null? null : lastChangeDtm;
    }

    public void setLastChangeDtm(LocalDateTime value) {
        this.lastChangeDtm = value;
    }


    

    public String getCompName() {
        return this.compName == null ? null : this.compName;
    }


    public void setCompName(String value) {
        this.compName = value;
    }

   

    public String getAttestAcceptCode() {
        return attestAcceptCode;
    }

    public void setAttestAcceptCode(String attestAcceptCode) {
        this.attestAcceptCode = attestAcceptCode;
    }

    public String getBaseTypeCd() {
        return baseTypeCd;
    }

    public void setBaseTypeCd(String baseTypeCd) {
        this.baseTypeCd = baseTypeCd;
    }

    public String getTlcBaseNum() {
        return tlcBaseNum;
    }

    public void setTlcBaseNum(String tlcBaseNum) {
        this.tlcBaseNum = tlcBaseNum;
    }

  


}
