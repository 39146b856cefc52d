/*
 * Names the numeric push type ids used by SyncPushObj.
 */
package com.sellarel.jlimoapi.wsobj.sync;

public enum SyncPushType {

    TripStatUpdate(1),
    AffLsnShare(2),
    LsnAff(3),
    AcceptDrvrComm(4);
    private int id;

    private SyncPushType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Scans values() linearly. A null id, or an id with no constant such as 0, returns null
     * instead of throwing.
     */
    public static SyncPushType parse(Integer id) {
        if (id == null) {
            return null;
        }
        for (SyncPushType t : SyncPushType.values()) {
            if (t.id == id.intValue()) {
                return t;
            }
        }
        return null;
    }

}
