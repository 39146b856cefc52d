/*
 * Mutable response bean for a traffic usage query. It echoes sysComp and waypoints from the
 * request, then collects area results, counters, routes and messages as work proceeds. The
 * counters start null and grow through the inc methods; addRoute keeps routeCount equal to the
 * list size, and addMsg skips null or empty messages.
 */
package com.sellarel.api.obj.traffic.usage;

import com.sellarel.api.obj.geo.LatLng;
import com.sellarel.api.obj.traffic.DirsRoute;

import java.util.ArrayList;
import java.util.List;

public class TrafficUsageResp {

    private String sysComp;
    private List<LatLng> waypoints;

    /**
     * Boxed so that null can mean not yet computed.
     */
    private Boolean inArea;
    private List<Double> distFromArea;
    private Integer routeCount;
    private Integer dirsStepCount;
    private Integer ghEdgeCount;
    private Integer noMatchEdgeCount;
    private List<DirsRoute> routes;
    private List<String> msgList;

    public TrafficUsageResp() {
    }

    public TrafficUsageResp(String sysComp, List<LatLng> waypoints) {
        this.sysComp = sysComp;
        this.waypoints = waypoints;
    }

    /**
     * Copies sysComp and the waypoints list reference, not its contents, so changes to the
     * request's list show here too.
     */
    public TrafficUsageResp(TrafficUsageReq usageReq) {
        this.sysComp = usageReq.getSysComp();
        this.waypoints = usageReq.getWaypoints();
    }

    public List<LatLng> getWaypoints() {
        return waypoints;
    }

    public void setWaypoints(List<LatLng> waypoints) {
        this.waypoints = waypoints;
    }

    public String getSysComp() {
        return sysComp;
    }

    public void setSysComp(String sysComp) {
        this.sysComp = sysComp;
    }

    public Boolean getInArea() {
        return inArea;
    }

    public void setInArea(Boolean inArea) {
        this.inArea = inArea;
    }

    public List<Double> getDistFromArea() {
        return distFromArea;
    }

    public void setDistFromArea(List<Double> distFromArea) {
        this.distFromArea = distFromArea;
    }

    public Integer getRouteCount() {
        return routeCount;
    }

    public void setRouteCount(Integer routesCount) {
        this.routeCount = routesCount;
    }

    public Integer getDirsStepCount() {
        return dirsStepCount;
    }

    public void setDirsStepCount(Integer dirsStepsCount) {
        this.dirsStepCount = dirsStepsCount;
    }
    /**
     * Treats null as zero: starting from null, incDirsStepCount(3) gives 3 and a later
     * incDirsStepCount(4) gives 7.
     */
    public void incDirsStepCount(int newCount) {
        if (dirsStepCount==null) {
            dirsStepCount = newCount;
        } else {
            dirsStepCount = dirsStepCount + newCount;
        }
    }


    public Integer getGhEdgeCount() {
        return ghEdgeCount;
    }

    public void setGhEdgeCount(Integer ghEdgesCount) {
        this.ghEdgeCount = ghEdgesCount;
    }
    /**
     * Same null-as-zero accumulation as incDirsStepCount, applied to the edge count.
     */
    public void incGhEdgeCount(int newCount) {
        if (ghEdgeCount==null) {
            ghEdgeCount = newCount;
        } else {
            ghEdgeCount = ghEdgeCount + newCount;
        }
    }


    public Integer getNoMatchEdgeCount() {
        return noMatchEdgeCount;
    }

    public void setNoMatchEdgeCount(Integer noMatchEdgeCount) {
        this.noMatchEdgeCount = noMatchEdgeCount;
    }
    /**
     * Adds exactly one per call, starting at 1 from null.
     */
    public void incNoMatchEdgeCount() {
        if (noMatchEdgeCount==null) {
            noMatchEdgeCount = 1;
        } else {
            noMatchEdgeCount = noMatchEdgeCount + 1;
        }
    }



    public List<DirsRoute> getRoutes() {
        return routes;
    }

    public void setRoutes(List<DirsRoute> routes) {
        this.routes = routes;
    }
    /**
     * Null routes are ignored. After each add, routeCount is reset to the list size, while
     * setRoutes and setRouteCount change only their own field.
     */
    public void addRoute(DirsRoute route) {
        if (route==null) { return; }
        if (routes==null) { routes = new ArrayList<>(); }
        routes.add(route);
        routeCount = routes.size();
    }

    public List<String> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<String> msgList) {
        this.msgList = msgList;
    }

    /**
     * Null or empty messages are dropped before the list is created, so msgList stays null until a
     * non-empty message arrives.
     */
    public void addMsg(String msg) {
        if (msg==null || msg.isEmpty()) { return; }
        if (msgList==null) {
            msgList = new ArrayList<>();
        }
        msgList.add(msg);
    }
}
