package com.sellarel.jlimomapprototype.utils;

/**
 * Distances on the earth and a plane (Mercator, in meters) for smoothing car paths.
 */
public class GPSUtils {

    private static final double EARTH_RADIUS_M = 6371000;

    private GPSUtils() {
    }

    /**
     * Great-circle distance in meters.
     */
    public static double distFrom(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return EARTH_RADIUS_M * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Latitude to the plane's north axis.
     */
    public static double lat2X(double lat) {
        return EARTH_RADIUS_M * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
    }

    public static double X2Lat(double x) {
        return Math.toDegrees(2 * Math.atan(Math.exp(x / EARTH_RADIUS_M)) - Math.PI / 2);
    }

    /**
     * Longitude to the plane's east axis.
     */
    public static double lng2Y(double lng) {
        return EARTH_RADIUS_M * Math.toRadians(lng);
    }

    public static double Y2Lng(double y) {
        return Math.toDegrees(y / EARTH_RADIUS_M);
    }
}
