/*
 * Splits the map screen into a view that draws and a presenter that loads. The presenter takes the
 * current location and the screen's reservation through its setters, and pushes results back
 * through the view: cars to animate, travel time to the pin, markers, and reservation status and
 * info changes. onResume and onPause bracket the presenter's work.
 */
package com.sellarel.jlimomapprototype.fragment.reservation;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.MobileMapView3;
import com.sellarel.ws.obj.car.Ws_CarInfo;
import com.sellarel.ws.obj.job.Ws_JobObj;

import java.util.List;

/**
 * The map screen and the presenter that fetches its data: nearby cars, their travel time to the
 * pin, the state of the screen's ride and its price.
 */
public interface ReservationMapFragmentContract {

    interface View {
        void reservationStatusChanged(Reservation reservation, Reservation.ReservationStatus status, Reservation.CallbackSource source);

        void onReservationInfoUpdate(Reservation reservation);

        void updateReservation(Ws_JobObj job);

        void checkChangesAndShowPrice(Reservation reservation);

        void refreshDefaultView();

        boolean isAddressBarStateEditMap();

        boolean isAddressBarEditPickUpAddressItem();

        void setMapViewAnchorPoint(Location location);

        void showSingleCar(boolean show);

        void animateCars(List<Ws_CarInfo> cars);

        /**
         * The travel time is given in whole minutes.
         */
        void setEtaToPin(int etaInMinutes);

        void drawMarkerOnMap(LatLng location, MobileMapView3.MapMarkerType type, int ETAToShow);

        void askToProlangateReservation();
    }

    interface Presenter {
        void onResume();

        void onPause();

        void setReservation(Reservation reservation);

        void setCurrentLocation(Location location);

        void showCarsForLocation(Location location);

        void showEta();

        /**
         * Looks up one job by device id, job id and custId.
         */
        void fetchReservation(String deviceId, int jobId, int custId);

        void updateTripInfo();

        /**
         * Receives the statistics of one finished address autocomplete session, along with the
         * chosen suggestion's place id and street number.
         */
        void onAutocompleteLogReady(String sessionId, int keyStrokeCount, int totalCharacterCount, long timeForInput,
                                    String googleSuggestion, String googlePlaceId, String streetNo);
    }
}
