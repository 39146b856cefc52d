/*
 * Holds one company's sync settings, plus a single updateMsg string that records the result of a
 * sync attempt. The three initUpdateMsg methods write updateMsg as a result code, optionally
 * followed by a bracketed detail. The two parse methods split that string back into code and
 * detail, so values written by the init methods round-trip.
 */
package com.sellarel.api.obj.lsn.sync;

public class LsnSyncComp {
    private String sysComp;
    private String compId;
    private String compName;
    private String urlJlimoApi;
    private String urlDriverApi;
    private String lsnApiKey;
    private String tlcBaseNum;
    private Boolean enabled;

    private Integer homeNodeBlngId;
    private String updateMsg;



    public String getSysComp() {
        return sysComp;
    }
    public void setSysComp(String sysComp) {
        this.sysComp = sysComp;
    }
    public String getCompId() {
        return compId;
    }
    public void setCompId(String compId) {
        this.compId = compId;
    }
    public String getCompName() {
        return compName;
    }
    public void setCompName(String compName) {
        this.compName = compName;
    }
    public String getUrlJlimoApi() {
        return urlJlimoApi;
    }
    public void setUrlJlimoApi(String urlJlimoApi) {
        this.urlJlimoApi = urlJlimoApi;
    }
    public String getUrlDriverApi() {
        return urlDriverApi;
    }
    public void setUrlDriverApi(String urlDriverApi) {
        this.urlDriverApi = urlDriverApi;
    }
    public String getLsnApiKey() {
        return lsnApiKey;
    }
    public void setLsnApiKey(String lsnApiKey) {
        this.lsnApiKey = lsnApiKey;
    }
    public String getTlcBaseNum() {
        return tlcBaseNum;
    }
    public void setTlcBaseNum(String tlcBaseNum) {
        this.tlcBaseNum = tlcBaseNum;
    }
    public Boolean getEnabled() {
         return enabled;
    }
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
    public Integer getHomeNodeBlngId() {
        return homeNodeBlngId;
    }
    public void setHomeNodeBlngId(Integer homeNodeBlngId) {
        this.homeNodeBlngId = homeNodeBlngId;
    }
    public String getUpdateMsg() {
        return updateMsg;
    }
    public void setUpdateMsg(String updateMsg) {
        this.updateMsg = updateMsg;
    }

    /**
     * Passing null stores just the code, so initUpdateMsg_InSync(null) gives "inSync" while
     * initUpdateMsg_InSync("ok") gives "inSync[ok]". The other two initializers follow the same
     * pattern.
     */
    public void initUpdateMsg_InSync(String msg) {
        updateMsg = "inSync" + (msg==null?"":"["+msg+"]");

    }

    public void initUpdateMsg_Updated(String msg) {
        updateMsg= "updated" + (msg==null?"":"["+msg+"]");
    }

    public void initUpdateMsg_Error(String msg) {
        updateMsg= "error" + (msg==null?"":"["+msg+"]");
    }


    /**
     * Returns the text before the first "[" when at least one character precedes it, so
     * "error[timeout]" gives "error". A bare known code is returned as is. Any other text,
     * including text that starts with "[", gives "???".
     */
    public String parseUpdateMsgResultCd() {
        if (updateMsg == null) {
            return null;
        }

        int index = updateMsg.indexOf("[");
        if (index > 0) {
            return updateMsg.substring(0, index);
        }

        if ("inSync".equals(updateMsg) || "updated".equals(updateMsg) || "error".equals(updateMsg)) {
            return updateMsg;
        }

        return "???";
    }

    /**
     * Treats the last character of a bracketed value as the closing "]" and drops it. For example,
     * "error[timeout]" gives substring(6, 13), which is "timeout". A bare known code gives "", and
     * any other text is returned whole.
     */
    public String parseUpdateMsgDetail() {
        if (updateMsg == null) {
            return null;
        }

        int index = updateMsg.indexOf("[");
        if (index > 0) {
            return updateMsg.substring(index + 1, updateMsg.length() - 1);
        }

        if ("inSync".equals(updateMsg) || "updated".equals(updateMsg) || "error".equals(updateMsg)) {
            return "";
        }

        return updateMsg;
    }



    
}
