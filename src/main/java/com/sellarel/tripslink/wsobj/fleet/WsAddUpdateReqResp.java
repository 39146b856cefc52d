/*
 * Mutable request/response bean for adding or updating a submit request. It carries the
 * submitReqId, lsnId and drvrId ids, a status code, a submit type string and a list of WsDocForm
 * entries, all set and read through plain accessors with no checks.
 */
package com.sellarel.tripslink.wsobj.fleet;

import com.sellarel.tripslink.wsobj.docform.WsDocForm;

import java.util.List;

public class WsAddUpdateReqResp {

    private Integer submitReqId;
    private Integer lsnId;
    private Integer drvrId;
    private String submitReqStatCd;
    private String submitType;
    /**
     * setDocs keeps the caller's list by reference, so later changes to that list show through
     * getDocs; null is allowed.
     */
    private List<WsDocForm> docs;

    public WsAddUpdateReqResp() {
    }

    public Integer getSubmitReqId() {
        return submitReqId;
    }

    public void setSubmitReqId(Integer submitReqId) {
        this.submitReqId = submitReqId;
    }

    public Integer getLsnId() {
        return lsnId;
    }

    public void setLsnId(Integer lsnId) {
        this.lsnId = lsnId;
    }

    public String getSubmitReqStatCd() {
        return submitReqStatCd;
    }

    public void setSubmitReqStatCd(String submitReqStatCd) {
        this.submitReqStatCd = submitReqStatCd;
    }

    public List<WsDocForm> getDocs() {
        return docs;
    }

    public void setDocs(List<WsDocForm> docs) {
        this.docs = docs;
    }

    public String getSubmitType() {
        return submitType;
    }

    public void setSubmitType(String submitType) {
        this.submitType = submitType;
    }

    public Integer getDrvrId() {
        return drvrId;
    }

    public void setDrvrId(Integer drvrId) {
        this.drvrId = drvrId;
    }
    
}
