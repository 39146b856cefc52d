/*
 * Wraps a Google Maps MapView and keeps each request as state: camera target, padding, place and
 * ETA markers, route and cars. onMapReady replays that state, but onInit must run first for the
 * map to be requested at all. The camera listeners turn the map's moves into start, stop and
 * position reports on the callback. Cars are held in a map from car id to info. refreshCars
 * filters that map into the set to show, then adds markers, moves them with an animation, or
 * removes them to match.
 */
package com.sellarel.jlimomapprototype.view.mainscreen.mapview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.anim.carmarker.AnimationItemUtils;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.car.Ws_CarInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen's map around a Google Maps MapView. Everything drawn is kept here as well, so
 * calls made before the map is ready take effect when it arrives; without Google Play services no
 * map arrives and getGoogleMap() stays null.
 */
public class MobileMapView3 extends FrameLayout implements IMobileMapView, OnMapReadyCallback {

    public static final String TAG = MobileMapView3.class.getName();

    public enum MapMarkerType {
        PICK_UP_MARKER, DROP_OF_MARKER, STOP_MARKER
    }

    /**
     * Zoom used whenever a camera move also sets the zoom.
     */
    private static final float DEFAULT_ZOOM = 15f;
    /**
     * Below this zoom the map shows no street level yet, so a new position also zooms in.
     */
    private static final float MIN_STREET_ZOOM = 10f;
    /**
     * Cap on the cars shown around an anchor; it applies only while an anchor is set.
     */
    private static final int MAX_CARS_AROUND_ANCHOR = 10;
    private static final long CAR_MOVE_DURATION_MS = 1000;
    private static final String PATH_COLOR = "#0080ea";

    /**
     * A no-op callback used when none is set, so callback is never null.
     */
    private static final MobileMapViewCallback DEFAULT_CALLBACK = new MobileMapViewCallback() {
        @Override
        public void onMapLoaded() {
        }

        @Override
        public void onStartMovingMap() {
        }

        @Override
        public void onStopMovingMap(boolean isByUser) {
        }

        @Override
        public void onCameraPositionChanged(double latitude, double longitude) {
        }

        @Override
        public void setCurrentAddress(Ws_Address address) {
        }
    };

    private final MapView mapView;
    private GoogleMap googleMap;
    private MobileMapViewCallback callback = DEFAULT_CALLBACK;

    /**
     * The last target asked for. It is applied at DEFAULT_ZOOM when the map arrives, and until
     * then it is what getCameraPosition returns.
     */
    private LatLng pendingCameraTarget;
    /**
     * Left, top, right and bottom, kept so that onMapReady can apply padding set earlier.
     */
    private final int[] padding = new int[4];
    /**
     * Set when a camera move starts and cleared when the camera goes idle; movingByUser tells
     * whether a gesture started the move.
     */
    private boolean mapMoving = false;
    private boolean movingByUser = false;

    private final List<Marker> placeMarkers = new ArrayList<>();
    /** Place and ETA markers asked for before the map was ready, drawn when it arrives. */
    private final List<Runnable> pendingMarkers = new ArrayList<>();
    private Marker etaMarker;
    private final List<Marker> addressMarkers = new ArrayList<>();
    /**
     * Route points are kept even without a map; path is their drawn polyline.
     */
    private List<LatLng> pathPoints;
    private Polyline path;

    /**
     * All known cars by id. carMarkers holds markers only for the cars refreshCars shows, under
     * the same ids.
     */
    private final Map<String, Ws_CarInfo> cars = new HashMap<>();
    private final Map<String, Marker> carMarkers = new HashMap<>();
    private boolean showCarsOnMap = true;
    private boolean showOneCar = false;
    private String carClassIdFilter;
    /**
     * The point that shown cars are chosen closest to; null means no distance limit.
     */
    private LatLng anchor;

    public MobileMapView3(Context context) {
        this(context, null);
    }

    public MobileMapView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapView = new MapView(context);
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setMobileMapViewCallback(MobileMapViewCallback callback) {
        // A null callback falls back to the no-op one.
        this.callback = callback != null ? callback : DEFAULT_CALLBACK;
    }

    @Override
    public void onInit(Bundle savedState) {
        mapView.onCreate(savedState);
        // The map arrives asynchronously through onMapReady; nothing is drawn before that.
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.setPadding(padding[0], padding[1], padding[2], padding[3]);
        googleMap.setOnMapLoadedCallback(() -> callback.onMapLoaded());
        googleMap.setOnCameraMoveStartedListener(reason -> {
            mapMoving = true;
            // Only a gesture counts as the user moving the map; moves from code or animations do
            // not.
            movingByUser = reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE;
            callback.onStartMovingMap();
        });
        googleMap.setOnCameraIdleListener(() -> {
            // Reports only moves whose start was seen, so an idle with no move before it reports
            // nothing.
            if (mapMoving) {
                mapMoving = false;
                callback.onStopMovingMap(movingByUser);
                LatLng target = googleMap.getCameraPosition().target;
                callback.onCameraPositionChanged(target.latitude, target.longitude);
            }
        });
        // A tap on one of the proposed addresses picks it; other markers keep the default
        // behaviour.
        googleMap.setOnMarkerClickListener(marker -> {
            if (marker.getTag() instanceof Ws_Address) {
                callback.setCurrentAddress((Ws_Address) marker.getTag());
                // Returning true consumes the tap, so the map neither shows the info window nor
                // centers on the marker.
                return true;
            }
            return false;
        });
        // A stored target is applied at DEFAULT_ZOOM, whatever the zoom of the earlier request
        // would have been.
        if (pendingCameraTarget != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pendingCameraTarget, DEFAULT_ZOOM));
        }
        if (pathPoints != null) {
            drawPathOnMapView(pathPoints);
        }
        // Queued marker calls run now, against the ready map, and then the queue is emptied.
        for (Runnable marker : pendingMarkers) {
            marker.run();
        }
        pendingMarkers.clear();
        // Cars that arrived before the map get their markers here.
        refreshCars();
    }

    @Override
    public void onResumeView() {
        // Start and resume run together; onPauseView mirrors them in reverse order.
        mapView.onStart();
        mapView.onResume();
    }

    @Override
    public void onPauseView() {
        mapView.onPause();
        mapView.onStop();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        // Dropping the map sends later calls back to their pre-map behaviour, so markers queue
        // again and cars wait.
        googleMap = null;
    }

    @Override
    public void onLowMemoryView() {
        mapView.onLowMemory();
    }

    @Override
    public void onSaveViewState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public GoogleMap getGoogleMap() {
        return googleMap;
    }

    @Override
    public LatLng getCameraPosition() {
        if (googleMap != null) {
            return googleMap.getCameraPosition().target;
        }
        // Before the map arrives, this is the last requested target, or null if none was asked
        // for.
        return pendingCameraTarget;
    }

    @Override
    public void setCameraPosition(double latitude, double longitude, boolean animate) {
        LatLng target = new LatLng(latitude, longitude);
        // Stored before the null check, so a move asked for early still happens when the map
        // arrives.
        pendingCameraTarget = target;
        if (googleMap == null) {
            return;
        }
        // Example: at zoom 5 the move also zooms to 15; at zoom 12 it keeps the current zoom.
        CameraUpdate update = googleMap.getCameraPosition().zoom < MIN_STREET_ZOOM
                ? CameraUpdateFactory.newLatLngZoom(target, DEFAULT_ZOOM)
                : CameraUpdateFactory.newLatLng(target);
        if (animate) {
            googleMap.animateCamera(update);
        } else {
            googleMap.moveCamera(update);
        }
    }

    @Override
    public void animateCamera(CameraUpdate update, int durationMs, GoogleMap.CancelableCallback cancelableCallback) {
        // Without a map, this request is dropped, not queued.
        if (googleMap != null) {
            googleMap.animateCamera(update, durationMs, cancelableCallback);
        }
    }

    @Override
    public void setGoogleMapPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        if (googleMap != null) {
            googleMap.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void setMapBottomPadding(int bottom) {
        // Keeps the other three sides as they were last set.
        setGoogleMapPadding(padding[0], padding[1], padding[2], bottom);
    }

    @Override
    public boolean isMapMoving() {
        return mapMoving;
    }

    @Override
    public boolean isMovingByUser() {
        return movingByUser;
    }

    @Override
    public void drawMarkerOnMap(LatLng location, MapMarkerType type, int etaToShow) {
        // A null location draws nothing and is not queued.
        if (location == null) {
            return;
        }
        if (googleMap == null) {
            // Queued as a call with the same arguments; onMapReady runs the list.
            pendingMarkers.add(() -> drawMarkerOnMap(location, type, etaToShow));
            return;
        }
        MarkerOptions options = new MarkerOptions().position(location);
        // A positive ETA makes the single ETA marker and replaces the previous one. An ETA of 0 or
        // less makes an ordinary pin, kept in placeMarkers.
        if (etaToShow > 0) {
            removeETAMarker();
            options.icon(BitmapDescriptorFactory.fromBitmap(createEtaBitmap(getMarkerColor(type), etaToShow)));
            etaMarker = googleMap.addMarker(options);
        } else {
            options.icon(BitmapDescriptorFactory.defaultMarker(getMarkerHue(type)));
            placeMarkers.add(googleMap.addMarker(options));
        }
    }

    private static float getMarkerHue(MapMarkerType type) {
        switch (type) {
            case PICK_UP_MARKER:
                return BitmapDescriptorFactory.HUE_GREEN;
            case DROP_OF_MARKER:
                return BitmapDescriptorFactory.HUE_AZURE;
            default:
                return BitmapDescriptorFactory.HUE_YELLOW;
        }
    }

    private static int getMarkerColor(MapMarkerType type) {
        switch (type) {
            case PICK_UP_MARKER:
                return Color.parseColor("#4caf50");
            case DROP_OF_MARKER:
                // Same color string as PATH_COLOR, so the drop-off ETA marker matches the route.
                return Color.parseColor("#0080ea");
            default:
                return Color.parseColor("#ffeb3b");
        }
    }

    /**
     * A round marker in the place's color with the minutes written in it.
     */
    private Bitmap createEtaBitmap(int color, int eta) {
        // 44 dp square; the circle fills it and the text is a third of its side.
        int size = (int) DisplayUtils.dp2pixel(getContext(), 44);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size / 3f);
        // The baseline is a third of the text size below center, which places the text near the
        // vertical middle. Example: a size of 132 px gives text size 44 and a baseline at 66 +
        // 14.67; an ETA of 7 reads "7 min".
        canvas.drawText(eta + " min", size / 2f, size / 2f + paint.getTextSize() / 3f, paint);
        return bitmap;
    }

    @Override
    public boolean isETAOnMap() {
        return etaMarker != null;
    }

    @Override
    public boolean removeETAMarker() {
        // Returns whether a marker was there to remove.
        if (etaMarker == null) {
            return false;
        }
        etaMarker.remove();
        etaMarker = null;
        return true;
    }

    @Override
    public void cleanAllMapMarkers() {
        for (Marker marker : placeMarkers) {
            marker.remove();
        }
        placeMarkers.clear();
        // Queued markers are dropped too, so they will not appear when the map arrives. The route
        // and the cars stay.
        pendingMarkers.clear();
        removeETAMarker();
        clearListOfAddressMarkers();
    }

    @Override
    public void drawAddressMarkersOnMap(List<Ws_Address> addresses) {
        clearListOfAddressMarkers();
        // Without a map, the addresses are not kept and have to be drawn again later.
        if (googleMap == null || addresses == null) {
            return;
        }
        for (Ws_Address address : addresses) {
            Marker marker = googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(address.getLat(), address.getLon()))
                    .title(address.getAddress()));
            if (marker != null) {
                // The tag is what the marker click listener hands to setCurrentAddress.
                marker.setTag(address);
                addressMarkers.add(marker);
            }
        }
    }

    @Override
    public void clearListOfAddressMarkers() {
        for (Marker marker : addressMarkers) {
            marker.remove();
        }
        addressMarkers.clear();
    }

    @Override
    public void drawPathOnMapView(List<LatLng> points) {
        // Stored before drawing, so onMapReady can draw a route asked for early.
        pathPoints = points;
        if (path != null) {
            path.remove();
            path = null;
        }
        // Null or empty points only remove the old route.
        if (googleMap != null && points != null && !points.isEmpty()) {
            path = googleMap.addPolyline(new PolylineOptions().addAll(points)
                    .color(Color.parseColor(PATH_COLOR))
                    .width(DisplayUtils.dp2pixel(getContext(), 4)));
        }
    }

    @Override
    public boolean isPathOnMap() {
        // Reflects the stored points, so it is true even before the map has drawn them.
        return pathPoints != null && !pathPoints.isEmpty();
    }

    @Override
    public void addCarsToAnimate(List<Ws_CarInfo> newCars) {
        // Replaces the whole set. Cars that are null or have no id are skipped, and a repeated id
        // keeps the later entry.
        cars.clear();
        if (newCars != null) {
            for (Ws_CarInfo car : newCars) {
                if (car != null && car.getCarId() != null) {
                    cars.put(car.getCarId(), car);
                }
            }
        }
        refreshCars();
    }

    @Override
    public void resetData(String reason) {
        Logger.print(TAG, "resetData: " + reason);
        // With no cars left, refreshCars removes every car marker.
        cars.clear();
        refreshCars();
    }

    @Override
    public void setShowCarsOnMap(boolean show) {
        this.showCarsOnMap = show;
        refreshCars();
    }

    @Override
    public void setShowOneCar(boolean showOneCar) {
        this.showOneCar = showOneCar;
        refreshCars();
    }

    @Override
    public void setCarClassIdFilter(String carClassId) {
        this.carClassIdFilter = carClassId;
        refreshCars();
    }

    @Override
    public void setAnchorLocationToShowClosestCars(LatLng anchor) {
        this.anchor = anchor;
        refreshCars();
    }

    /**
     * The cars to show: none while cars are off; with showOneCar only the first; otherwise those
     * of the class filter (a car serves its class and its child classes), at most
     * MAX_CARS_AROUND_ANCHOR of them nearest to the anchor.
     */
    private List<Ws_CarInfo> getCarsToShow() {
        List<Ws_CarInfo> result = new ArrayList<>();
        if (!showCarsOnMap) {
            return result;
        }
        for (Ws_CarInfo car : cars.values()) {
            // With showOneCar, the class test is skipped and every car passes.
            if (showOneCar || carClassIdFilter == null || carClassIdFilter.equals(car.getCarClass())
                    || (car.getChildCarClassList() != null && car.getChildCarClassList().contains(carClassIdFilter))) {
                result.add(car);
            }
        }
        if (showOneCar) {
            // The car kept is the first in HashMap iteration order, not the first in the order the
            // cars arrived.
            return result.isEmpty() ? result : result.subList(0, 1);
        }
        // Example: 14 matching cars with an anchor are sorted by distance and the 10 nearest are
        // kept; with no anchor, all 14 stay; 8 cars are never sorted.
        if (anchor != null && result.size() > MAX_CARS_AROUND_ANCHOR) {
            Collections.sort(result, (a, b) -> Float.compare(distanceToAnchor(a), distanceToAnchor(b)));
            return result.subList(0, MAX_CARS_AROUND_ANCHOR);
        }
        return result;
    }

    private float distanceToAnchor(Ws_CarInfo car) {
        float[] distance = new float[1];
        // Distance in metres over the earth's surface. It is only called with an anchor set.
        Location.distanceBetween(anchor.latitude, anchor.longitude, car.getLat(), car.getLng(), distance);
        return distance[0];
    }

    /**
     * Brings the car markers in line with the cars to show: new cars get a marker, shown cars move
     * to their new position, the others leave the map.
     */
    private void refreshCars() {
        // Without a map nothing changes; onMapReady calls this again.
        if (googleMap == null) {
            return;
        }
        Map<String, Ws_CarInfo> toShow = new HashMap<>();
        for (Ws_CarInfo car : getCarsToShow()) {
            toShow.put(car.getCarId(), car);
        }
        // Iterates over a copy of the keys, so entries can be removed from carMarkers inside the
        // loop.
        for (String carId : new ArrayList<>(carMarkers.keySet())) {
            if (!toShow.containsKey(carId)) {
                carMarkers.remove(carId).remove();
            }
        }
        for (Ws_CarInfo car : toShow.values()) {
            LatLng position = new LatLng(car.getLat(), car.getLng());
            Marker marker = carMarkers.get(car.getCarId());
            if (marker == null) {
                marker = googleMap.addMarker(new MarkerOptions().position(position)
                        .icon(getCarIcon(car)).anchor(0.5f, 0.5f).flat(true)
                        .rotation((float) car.getBearing()));
                // A null marker is not stored, so the next refresh tries to add it again.
                if (marker != null) {
                    carMarkers.put(car.getCarId(), marker);
                }
            } else if (!marker.getPosition().equals(position)) {
                // A car that has not moved keeps its marker untouched, including its bearing.
                moveCarMarker(marker, position, (float) car.getBearing());
            }
        }
    }

    private BitmapDescriptor getCarIcon(Ws_CarInfo car) {
        Bitmap icon = car.getCarClass() == null ? null
                : IconUtils.loadIcon(getContext(), AnimationItemUtils.getCarClassIconName(car.getCarClass(), getContext()));
        // An orange default pin is used when the car has no class or its icon does not load.
        return icon != null ? BitmapDescriptorFactory.fromBitmap(icon) : BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE);
    }

    private void moveCarMarker(final Marker marker, final LatLng to, float bearing) {
        // The move starts from where the marker is now, which can be midway through an earlier
        // move.
        final LatLng from = marker.getPosition();
        // The rotation jumps to the new bearing at once; only the position is animated.
        marker.setRotation(bearing);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(CAR_MOVE_DURATION_MS);
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            // Linear interpolation. Example: moving from latitude 10.000 to 10.002, at f = 0.5 the
            // marker is at 10.001.
            marker.setPosition(new LatLng(from.latitude + (to.latitude - from.latitude) * f,
                    from.longitude + (to.longitude - from.longitude) * f));
        });
        animator.start();
    }
}
