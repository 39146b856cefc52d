package com.sellarel.ws.obj.shuttle;

/**
 * One route group of a bookable day, and whether the customer booked it.
 */
public class ShuttleBookRouteGrpObj {
    private int routeGrpId;
    private boolean isBooked;

    /**
     * Both values are fixed here, and no method in the class changes them afterwards.
     */
    public ShuttleBookRouteGrpObj(int routeGrpId, boolean isBooked) {
        this.routeGrpId = routeGrpId;
        this.isBooked = isBooked;
    }

    public int getRouteGrpId() {
        return routeGrpId;
    }

    public boolean isBooked() {
        return isBooked;
    }
}
