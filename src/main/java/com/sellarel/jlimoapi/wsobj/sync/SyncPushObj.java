/*
 * Describes one push from a side named by fromSysComp and fromCompId to a side named by toSysComp
 * and toCompId, with a numeric type id that maps to SyncPushType. Payload can be carried in any of
 * trips, drvrComm, pushData or lsnAffilate, and the class does not check which one matches the
 * type. toString builds a one-line label from the type and both ends.
 */
package com.sellarel.jlimoapi.wsobj.sync;

import com.sellarel.tripslink.wsobj.acct.WsDriverAff;
import com.sellarel.ws.lsn.share.WsLsnAffiliate;

import java.util.ArrayList;
import java.util.List;

public class SyncPushObj {

    /**
     * Stored as a raw int rather than the enum, so any value is accepted; unknown ids only show up
     * in toString.
     */
    private int syncPushTypeId;
    private String fromSysComp;
    private String fromCompId;
    private String toSysComp;
    private String toCompId;
    private ArrayList<SyncPushTripObj> trips;
    private List<WsDriverAff> drvrComm;
    private String pushData;
    private WsLsnAffiliate lsnAffilate;

    /**
     * Leaves syncPushTypeId at 0, which matches no SyncPushType constant.
     */
    public SyncPushObj() {
    }

    public SyncPushObj(int syncPushTypeId) {
        this.syncPushTypeId = syncPushTypeId;
    }

    public int getSyncPushTypeId() {
        return syncPushTypeId;
    }

    public void setSyncPushTypeId(int syncPushTypeId) {
        this.syncPushTypeId = syncPushTypeId;
    }

    public String getFromSysComp() {
        return fromSysComp;
    }

    public void setFromSysComp(String fromSysComp) {
        this.fromSysComp = fromSysComp;
    }

    public String getFromCompId() {
        return fromCompId;
    }

    public void setFromCompId(String fromCompId) {
        this.fromCompId = fromCompId;
    }

    public String getToSysComp() {
        return toSysComp;
    }

    public void setToSysComp(String toSysComp) {
        this.toSysComp = toSysComp;
    }

    public String getToCompId() {
        return toCompId;
    }

    public void setToCompId(String toCompId) {
        this.toCompId = toCompId;
    }

    public ArrayList<SyncPushTripObj> getTrips() {
        return trips;
    }

    public void setTrips(ArrayList<SyncPushTripObj> trips) {
        this.trips = trips;
    }

    @Override
    public String toString() {
        // Unknown ids yield null from parse and print as syncTypeXXX, and each null endpoint part
        // prints as empty. Example: id 1, fromSysComp "A", fromCompId "7", toSysComp null and
        // toCompId "9" give TripStatUpdate[A:7 -> :9].
        SyncPushType t = SyncPushType.parse(syncPushTypeId);
        StringBuilder sb = new StringBuilder();
        sb.append(t == null ? "syncTypeXXX" : t);
        sb.append("[");
        sb.append(this.fromSysComp == null ? "" : this.fromSysComp).append(":");
        sb.append(this.fromCompId == null ? "" : this.fromCompId);
        sb.append(" -> ");
        sb.append(this.toSysComp == null ? "" : this.toSysComp).append(":");
        sb.append(this.toCompId == null ? "" : this.toCompId);
        sb.append("]");
        return sb.toString();
    }

    public List<WsDriverAff> getDrvrComm() {
        return drvrComm;
    }

    public void setDrvrComm(List<WsDriverAff> drvrComm) {
        this.drvrComm = drvrComm;
    }

    public String getPushData() {
        return pushData;
    }

    public void setPushData(String pushData) {
        this.pushData = pushData;
    }

    public WsLsnAffiliate getLsnAffilate() {
        return lsnAffilate;
    }

    public void setLsnAffilate(WsLsnAffiliate lsnAffilate) {
        this.lsnAffilate = lsnAffilate;
    }

   

}
