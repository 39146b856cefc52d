/*
 * Lists driver document statuses, each paired with a short status code and a good-standing flag.
 * parse turns a code into a status, and parseFromString turns a constant name into its code.
 */
package com.sellarel.ws.obj.driverapi.doc;

public enum WsDriverDocStatus {
    NOT_IMPLEMENTED("?", false),
    NOT_FOUND("N", false),
    INVALID("I", false),
    EXPIRED("E", false),
    EXPIRING("Eg", true),
    VALID("V", true),
    JLIMO_IGNORE("Vg", true);


    private String statusCd;
    /**
     * True only for EXPIRING, VALID and JLIMO_IGNORE.
     */
    private boolean goodStanding;

    WsDriverDocStatus(String statusCd, boolean goodStanding) {
        this.statusCd = statusCd;
        this.goodStanding = goodStanding;
    }

    /**
     * Matches the code exactly, so "E" gives EXPIRED and "Eg" gives EXPIRING. Null or unknown
     * codes return null.
     */
    public static WsDriverDocStatus parse(String statusCd) {
        if (statusCd == null) {
            return null;
        }

        for (WsDriverDocStatus status : WsDriverDocStatus.values()) {
            if (status.getStatusCd().equals(statusCd)) {
                return status;
            }
        }

        return null;
    }

    /**
     * Returns the code, not the enum: "EXPIRED" gives "E", and null or unmatched input gives null.
     */
    public static String parseFromString(String stringVal) {
        if(stringVal == null){
            return null;
        }
        for(WsDriverDocStatus status : WsDriverDocStatus.values()){
            if(status.name().equals(stringVal)){
                return status.getStatusCd();
            }
        }
        return null;
    }

    public String getStatusCd() {
        return statusCd;
    }

    public boolean isGoodStanding() {
        return goodStanding;
    }
}
