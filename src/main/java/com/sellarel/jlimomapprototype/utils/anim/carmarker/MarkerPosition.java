package com.sellarel.jlimomapprototype.utils.anim.carmarker;

/**
 * One point of a car marker's path: where, which way the car faces, and when (ms from the start).
 */
public class MarkerPosition {

    /**
     * The fields are mutable, so a position object shared between holders changes for all of them
     * when a setter runs.
     */
    private double latitude;
    private double longitude;
    private double bearing;
    private long timeStamp;

    /**
     * Values are kept exactly as passed. Nothing is checked or normalized: a latitude outside ±90
     * or any bearing is stored unchanged.
     */
    public MarkerPosition(double latitude, double longitude, double bearing, long timeStamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.bearing = bearing;
        this.timeStamp = timeStamp;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getBearing() {
        return bearing;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
