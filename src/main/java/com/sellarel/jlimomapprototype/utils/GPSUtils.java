package com.sellarel.jlimomapprototype.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Distances on the earth and a plane (Mercator, in meters) for smoothing car paths, map bounds
 * and route polylines.
 */
public class GPSUtils {

    /**
     * This is the mean earth radius. The distance and the plane use the same radius, so their
     * meters agree.
     */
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
        // This is the haversine form. The atan2 form stays accurate for points a few meters apart.
        // One degree of latitude gives 6371000 × π/180 ≈ 111,195 m.
        return EARTH_RADIUS_M * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Latitude to the plane's north axis.
     */
    public static double lat2X(double lat) {
        // The equator maps to 0. The value grows without bound toward ±90°, so the poles cannot be
        // mapped.
        return EARTH_RADIUS_M * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
    }

    public static double X2Lat(double x) {
        // This is the inverse of lat2X.
        return Math.toDegrees(2 * Math.atan(Math.exp(x / EARTH_RADIUS_M)) - Math.PI / 2);
    }

    /**
     * Longitude to the plane's east axis.
     */
    public static double lng2Y(double lng) {
        // One degree of longitude is ≈ 111,195 m on this axis at every latitude.
        return EARTH_RADIUS_M * Math.toRadians(lng);
    }

    public static double Y2Lng(double y) {
        return Math.toDegrees(y / EARTH_RADIUS_M);
    }

    /**
     * The bounds of the builder's points, widened when their diagonal is shorter than 2 km so a
     * single point or a close pair is not zoomed in without limit; null when the builder holds no
     * point.
     */
    public static LatLngBounds createBoundsWithMinDiagonal(LatLngBounds.Builder builder) {
        // The centre is moved 1000 m north-east and 1000 m south-west. That makes a box of about
        // 2000 m a side, with a diagonal ≈ 2828 m.
        return createBoundsWithMinDiagonal(builder, 2000, 1000, -1000, -1000);
    }

    /**
     * The bounds of the builder's points. When their diagonal is shorter than minDiagonal meters
     * they also take in the centre moved northEast meters north and east, and the centre moved
     * south meters north and west meters east (negative values move it south and west).
     */
    public static LatLngBounds createBoundsWithMinDiagonal(LatLngBounds.Builder builder, int minDiagonal, int northEast, int south, int west) {
        LatLngBounds bounds;
        try {
            // build() throws when no point was included. That case returns null.
            bounds = builder.build();
        } catch (IllegalStateException e) {
            return null;
        }
        if (distFrom(bounds.southwest.latitude, bounds.southwest.longitude, bounds.northeast.latitude, bounds.northeast.longitude) >= minDiagonal) {
            return bounds;
        }
        LatLng center = bounds.getCenter();
        // including() only widens the bounds, so the original points stay inside.
        return bounds.including(move(center, northEast, northEast)).including(move(center, south, west));
    }

    private static LatLng move(LatLng point, double north, double east) {
        double lat = point.latitude + Math.toDegrees(north / EARTH_RADIUS_M);
        // A meter east spans more degrees of longitude away from the equator. 1000 m is ≈ 0.009°
        // at the equator and ≈ 0.018° at 60° latitude.
        double lng = point.longitude + Math.toDegrees(east / (EARTH_RADIUS_M * Math.cos(Math.toRadians(point.latitude))));
        return new LatLng(lat, lng);
    }

    /**
     * Decodes a route polyline in Google's encoded polyline format into its points.
     */
    public static List<LatLng> getLatLngFromGetDirResponseSingleElement(String encodedPolyline) {
        List<LatLng> points = new ArrayList<>();
        if (encodedPolyline == null) {
            return points;
        }
        int index = 0;
        int lat = 0;
        int lng = 0;
        // Each point is two variable-length values: the latitude change, then the longitude
        // change.
        while (index < encodedPolyline.length()) {
            int[] value = new int[2];
            for (int i = 0; i < 2; i++) {
                int shift = 0;
                int result = 0;
                int b;
                do {
                    // Each character holds its value plus 63. The low 5 bits carry data, and the
                    // 0x20 bit says another chunk follows.
                    b = encodedPolyline.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // The lowest bit holds the sign. This undoes that encoding, so 3 gives -2 and 4
                // gives 2.
                value[i] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            // The values are changes from the previous point, in units of 1e-5°. For example,
            // 3850000 gives 38.5.
            lat += value[0];
            lng += value[1];
            points.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return points;
    }
}
