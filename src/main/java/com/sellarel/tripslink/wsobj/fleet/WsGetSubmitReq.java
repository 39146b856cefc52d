/*
 * Query bean naming which submit request, document, task or drvrId data to fetch, by ids and type
 * strings, plus a nested SubmitType enum that maps submit type codes to constants. The submitType
 * field stays a plain string; SubmitType.parse turns it into a constant when a caller needs one.
 */
package com.sellarel.tripslink.wsobj.fleet;

public class WsGetSubmitReq {

    private Integer lsnId;
    private Integer submitReqId;
    private String submitType;
    private Integer docId;
    private Integer docTypeId;
    private Integer drvrId;
    /**
     * Primitive, so it reads false unless set, while every other field starts null.
     */
    private boolean sortProvidedDocs;
    private Integer askGrpId;
    private String taskType;


    public WsGetSubmitReq() {
    }


    public Integer getLsnId() {
        return lsnId;
    }


    public void setLsnId(Integer lsnId) {
        this.lsnId = lsnId;
    }


    public Integer getSubmitReqId() {
        return submitReqId;
    }


    public void setSubmitReqId(Integer submitReqId) {
        this.submitReqId = submitReqId;
    }


    public String getSubmitType() {
        return submitType;
    }


    public void setSubmitType(String submitType) {
        this.submitType = submitType;
    }


    public Integer getDocId() {
        return docId;
    }


    public void setDocId(Integer docId) {
        this.docId = docId;
    }


    public Integer getDocTypeId() {
        return docTypeId;
    }


    public void setDocTypeId(Integer docTypeId) {
        this.docTypeId = docTypeId;
    }


    public Integer getDrvrId() {
        return drvrId;
    }


    public void setDrvrId(Integer drvrId) {
        this.drvrId = drvrId;
    }


    public boolean isSortProvidedDocs() {
        return sortProvidedDocs;
    }


    public void setSortProvidedDocs(boolean sortProvidedDocs) {
        this.sortProvidedDocs = sortProvidedDocs;
    }


    public Integer getAskGrpId() {
        return askGrpId;
    }


    public void setAskGrpId(Integer askGrpId) {
        this.askGrpId = askGrpId;
    }


    public String getTaskType() {
        return taskType;
    }


    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public enum SubmitType {
        DRVRAPP("DRVRAPP"),
        DOCREVIEW("DOCREVIEW");


        /**
         * Here each code equals its constant's name, but parse compares against this field, not
         * name().
         */
        private String submitTypeCd;

        SubmitType(String submitTypeCd) {
            this.submitTypeCd = submitTypeCd;
        }

        /**
         * Scans values() in declaration order and compares each code with equals, so matching is
         * exact and case-sensitive: parse("DOCREVIEW") gives DOCREVIEW, while "docreview", an
         * unknown code or null gives null, and callers must handle that.
         */
        public static SubmitType parse(String submitTypeCd) {
            SubmitType[] ar = SubmitType.values();
            for (int i = 0; i < ar.length; i++) {
                SubmitType entry = ar[i];
                if (entry.getSubmitTypeCd().equals(submitTypeCd))
                    return entry;
            }
            return null;
        }

        public String getSubmitTypeCd() {
            return submitTypeCd;
        }

    }


}
