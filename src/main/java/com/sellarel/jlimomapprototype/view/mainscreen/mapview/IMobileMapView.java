package com.sellarel.jlimomapprototype.view.mainscreen.mapview;

import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.car.Ws_CarInfo;

import java.util.List;

/**
 * The main screen's map: the ride's places, the route, the cars around and the camera. The
 * GoogleMap comes once the map is ready; until then getGoogleMap() returns null.
 */
public interface IMobileMapView {

    /**
     * Events from the map to the screen that holds it.
     */
    interface MobileMapViewCallback {
        void onMapLoaded();

        void onStartMovingMap();

        /**
         * isByUser is true when the move came from a user gesture.
         */
        void onStopMovingMap(boolean isByUser);

        /**
         * Sent after each move that ends, with the new centre of the map.
         */
        void onCameraPositionChanged(double latitude, double longitude);

        /**
         * The user picked one of the addresses drawn with drawAddressMarkersOnMap.
         */
        void setCurrentAddress(Ws_Address address);
    }

    void setMobileMapViewCallback(MobileMapViewCallback callback);

    /**
     * Must come before the other lifecycle calls. These forward the host's lifecycle to the map.
     */
    void onInit(Bundle savedState);

    void onResumeView();

    void onPauseView();

    void onDestroyView();

    void onLowMemoryView();

    void onSaveViewState(Bundle outState);

    GoogleMap getGoogleMap();

    /**
     * The map's centre, or null while it is not known.
     */
    LatLng getCameraPosition();

    /**
     * With animate false the camera jumps.
     */
    void setCameraPosition(double latitude, double longitude, boolean animate);

    void animateCamera(CameraUpdate update, int durationMs, GoogleMap.CancelableCallback callback);

    void setGoogleMapPadding(int left, int top, int right, int bottom);

    /**
     * Changes only the bottom padding and keeps the other three sides.
     */
    void setMapBottomPadding(int bottom);

    void setClickable(boolean clickable);

    boolean isMapMoving();

    boolean isMovingByUser();

    /**
     * Marks a place of the ride; an ETA above 0 is written on the marker.
     */
    void drawMarkerOnMap(LatLng location, MobileMapView3.MapMarkerType type, int etaToShow);

    boolean isETAOnMap();

    /**
     * Removes the marker with the ETA; false when there was none.
     */
    boolean removeETAMarker();

    void cleanAllMapMarkers();

    /**
     * Replaces any addresses drawn earlier.
     */
    void drawAddressMarkersOnMap(List<Ws_Address> addresses);

    void clearListOfAddressMarkers();

    /**
     * Null removes the route.
     */
    void drawPathOnMapView(List<LatLng> points);

    boolean isPathOnMap();

    /**
     * The cars as they are now; cars missing from the list leave the map.
     */
    void addCarsToAnimate(List<Ws_CarInfo> cars);

    void resetData(String reason);

    void setShowCarsOnMap(boolean show);

    /**
     * Shows at most one car, whatever the class filter.
     */
    void setShowOneCar(boolean showOneCar);

    /**
     * Null shows cars of every class.
     */
    void setCarClassIdFilter(String carClassId);

    /**
     * Null shows cars in no particular order and without a count limit.
     */
    void setAnchorLocationToShowClosestCars(LatLng anchor);
}
