/*
 * Carries the reply of a directions request: the resulting directions or an error message, the
 * credentials features tied to it, the requested waypoints and an optional execution trace. Apart
 * from initDirs, every member is a plain field accessor.
 */
package com.sellarel.api.obj.creds.dirs;

import com.sellarel.api.obj.creds.CredsFeature;
import com.sellarel.api.obj.geo.Directions;
import com.sellarel.api.obj.geo.DirectionsResult;

import java.util.List;

public class CredsDirsResp {
    private DirectionsResult dirs;
    private String errMsg;
    private CredsFeature creds;     // resp creds
    private CredsFeature geoCreds;

    private List<String> executeTrace;       // optional trace info

    private List<String> reqWaypoints;

    //---------------------------------
    // GET/SET
    //---------------------------------
    public List<String> getReqWaypoints() {
        return reqWaypoints;
    }
    public void setReqWaypoints(List<String> v) {
        reqWaypoints = v;
    }
    public DirectionsResult getDirs() {
        return dirs;
    }
    public void setDirs(DirectionsResult dirs) {
        this.dirs = dirs;
    }
    /**
     * A null list sets dirs to null. Otherwise a new DirectionsResult is filled with each entry in
     * list order, so an empty list yields an empty result rather than null.
     */
    public void initDirs(List<Directions> dirList) {
        if (dirList == null) {
            dirs = null;
        } else {
            dirs = new DirectionsResult();

            for (Directions ff: dirList) {
                dirs.add(ff);
            }
        }
    }
    public String getErrMsg() {
        return errMsg;
    }
    public void setErrMsg(String v) {
        errMsg = v;
    }
    public CredsFeature getCreds() {
        return creds;
    }
    public void setCreds(CredsFeature v) {
        creds = v;
    }
    public CredsFeature getGeoCreds() {
        return geoCreds;
    }
    public void setGeoCreds(CredsFeature v) {
        geoCreds = v;
    }
    public List<String> getExecuteTrace() {
        return executeTrace;
    }
    public void setExecuteTrace(List<String> v) {
        executeTrace = v;
    }

}
