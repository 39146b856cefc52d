/*
 * Loads what the map screen shows beyond the reservation's own edits: the cars near the map
 * centre, the shortest travel time from those cars to the pin, the server state of a submitted
 * ride, and the log of address searches. The injected view is the screen itself, and results go
 * back to it on the main thread. A lazily built car loader delivers the closest cars, and showEta
 * later reads that stored list. setReservation attaches one shared status listener to the ride
 * being followed. Every network call runs on the io scheduler and goes into one composite, which
 * onPause clears together with the loader; failures are only logged.
 */
package com.sellarel.jlimomapprototype.fragment.reservation;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.ApplicationDataSource;
import com.sellarel.jlimomapprototype.data.LocationsDataSource;
import com.sellarel.jlimomapprototype.data.ReservationDataSource;
import com.sellarel.jlimomapprototype.data.remote.SellarelApiService;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.carloader_2.CarLoaderServiceImpl;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.ws.obj.Ws_ETAMatrixResult;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.car.Ws_CarInfo;
import com.sellarel.ws.obj.geo.PlacesSessionObj;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches what the map screen shows besides its own reservation edits: the cars near the map's
 * centre, the travel time of the closest ones to the pin, the server state of the screen's ride
 * (its status, its car and its price), and the log of the address searches.
 */
public class ReservationMapFragmentPresenter implements ReservationMapFragmentContract.Presenter {

    /**
     * Log tag used by every error handler in this presenter.
     */
    private static final String TAG = ReservationMapFragmentPresenter.class.getSimpleName();

    private final ReservationMapFragmentContract.View view;
    private final Context context;
    private final ReservationDataSource reservationDataSource;
    private final LocationsDataSource locationsDataSource;
    private final ApplicationDataSource applicationDataSource;
    private final SellarelApiService sellarelApiService;
    private final Ws_InitParam initParam;

    /**
     * Holds every request subscription. onPause clears it rather than disposing it, so the same
     * container still accepts new requests after the screen resumes.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Bound to the main looper, so car results are applied on the UI thread whatever thread the
     * loader calls back on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance so removeReservationStatusListener receives the same object that
     * addReservationStatusListener got; evaluating view::reservationStatusChanged again would
     * create a different object.
     */
    private final Reservation.ReservationStatusListener statusListener;

    private CarLoaderServiceImpl carLoader;
    /**
     * The cars the loader delivered most recently; showEta reads this list. It starts empty, so
     * showEta reports -1 until the first delivery.
     */
    private List<Ws_CarInfo> closestCars = new ArrayList<>();
    private Reservation reservation;
    private Location currentLocation;

    @Inject
    public ReservationMapFragmentPresenter(ReservationMapFragmentContract.View view, Context context,
                                           ReservationDataSource reservationDataSource,
                                           LocationsDataSource locationsDataSource,
                                           ApplicationDataSource applicationDataSource,
                                           SellarelApiService sellarelApiService, Ws_InitParam initParam) {
        this.view = view;
        this.context = context;
        this.reservationDataSource = reservationDataSource;
        this.locationsDataSource = locationsDataSource;
        this.applicationDataSource = applicationDataSource;
        this.sellarelApiService = sellarelApiService;
        this.initParam = initParam;
        this.statusListener = view::reservationStatusChanged;
    }

    /**
     * The ride may have moved on while the screen was away.
     */
    @Override
    public void onResume() {
        updateTripInfo();
    }

    @Override
    public void onPause() {
        compositeDisposable.clear();
        // The loader is disposed and dropped, so getCarLoader builds a fresh one after the screen
        // comes back.
        if (carLoader != null) {
            carLoader.disposeCarLoaderService();
            carLoader = null;
        }
    }

    /**
     * Builds the loader on first use after construction or after onPause. Its Access-A-Ride flag
     * and affiliate-car setting are read only at build time.
     */
    private CarLoaderServiceImpl getCarLoader() {
        if (carLoader == null) {
            carLoader = new CarLoaderServiceImpl(context, sellarelApiService, applicationDataSource, AppState.isAccessARide(context));
            carLoader.setLoadAffiliateCars(initParam.isShowMobileAffiliateUsage());
            // The cars are stored before they are animated, so a later showEta works on the same
            // set the map shows.
            carLoader.setClosesCarsConsumer(cars -> handler.post(() -> {
                closestCars = cars;
                view.animateCars(cars);
            }));
        }
        return carLoader;
    }

    /**
     * The presenter follows the status of one reservation at a time: the listener moves from the
     * previous one to this one.
     */
    @Override
    public void setReservation(Reservation reservation) {
        // Identity check: passing the same reservation again does not remove its listener.
        if (this.reservation != null && this.reservation != reservation) {
            this.reservation.removeReservationStatusListener(statusListener);
        }
        this.reservation = reservation;
        if (reservation != null) {
            reservation.addReservationStatusListener(statusListener);
        }
    }

    @Override
    public void setCurrentLocation(Location location) {
        this.currentLocation = location;
    }

    /**
     * A ride with its car on the way shows that car only; otherwise the cars around the location
     * are loaded and handed to the map as they arrive.
     */
    @Override
    public void showCarsForLocation(Location location) {
        if (location == null) {
            return;
        }
        // An ongoing ride with a car assigned fetches no nearby cars at all.
        if (ReservationUtils.isReservationInProcessWithCarAssigned(reservation)) {
            view.showSingleCar(true);
            return;
        }
        view.showSingleCar(false);
        view.setMapViewAnchorPoint(location);
        // Null when the ride, its car class or the inner class object is missing; the loader is
        // then called with a null class id.
        String carClassId = reservation != null && reservation.getCarClass() != null && reservation.getCarClass().getCarClass() != null
                ? reservation.getCarClass().getCarClass().getCarClassId() : null;
        getCarLoader().fetchCars(location.getLatitude(), location.getLongitude(), carClassId, Config.getCompanyId());
    }

    /**
     * While the pick-up is being placed on the map, the pin shows the shortest travel time of the
     * cars near it; -1 when no car can come.
     */
    @Override
    public void showEta() {
        // Runs only while a location is known and the address bar is editing the pick-up on the
        // map; otherwise the pin keeps its last value.
        if (currentLocation == null || !view.isAddressBarStateEditMap() || !view.isAddressBarEditPickUpAddressItem()) {
            return;
        }
        if (closestCars == null || closestCars.isEmpty()) {
            view.setEtaToPin(-1);
            return;
        }
        // initParam chooses the distance-matrix source. The request goes into the composite, so
        // onPause drops an answer that is still pending.
        compositeDisposable.add(locationsDataSource.getEtaMatrix(currentLocation, closestCars, initParam.isUseSellarelForDistanceMatrix())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Keeps the minimum, with -1 meaning none seen yet. Example: ETAs 7, 3, 12
                    // step eta through -1, 7, 3, 3, so the pin shows 3; an empty list leaves -1.
                    int eta = -1;
                    for (Ws_ETAMatrixResult.Ws_CarETA carETA : result.getCarETAList()) {
                        if (eta < 0 || carETA.getTimeMin() < eta) {
                            eta = carETA.getTimeMin();
                        }
                    }
                    view.setEtaToPin(eta);
                }, e -> {
                    Logger.print(TAG, "can not get ETA: " + e.getMessage());
                    view.setEtaToPin(-1);
                }));
    }

    @Override
    public void fetchReservation(String deviceId, int jobId, int custId) {
        // The data source takes custId before jobId, the reverse of this method's parameter order.
        compositeDisposable.add(reservationDataSource.fetchJobObjRemotely(deviceId, custId, jobId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::updateReservation,
                        e -> Logger.print(TAG, "can not fetch ride " + jobId + ": " + e.getMessage())));
    }

    /**
     * Reads the server state of a submitted ride: its status (which the status listener passes on),
     * its car and its fare.
     */
    @Override
    public void updateTripInfo() {
        // Copied so the answer updates the ride that was asked about, even if setReservation
        // switches rides in the meantime.
        final Reservation res = reservation;
        // A job id of zero or less means the server has no ride yet; dropped-off or cancelled
        // rides are not refreshed.
        if (res == null || res.getJobId() <= 0 || ReservationUtils.isReservationDroppedOffOrCancelled(res)) {
            return;
        }
        // The second argument tells the source whether the ride is in progress with a car
        // assigned.
        compositeDisposable.add(reservationDataSource.fetchReservationInfo(res, ReservationUtils.isReservationInProcessWithCarAssigned(res))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jobInfo -> {
                    // The ride object is updated first, so both view calls see the new server
                    // state.
                    reservationDataSource.updateReservation(res, jobInfo);
                    view.onReservationInfoUpdate(res);
                    view.checkChangesAndShowPrice(res);
                }, e -> Logger.print(TAG, "can not get ride info: " + e.getMessage())));
    }

    @Override
    public void onAutocompleteLogReady(String sessionId, int keyStrokeCount, int totalCharacterCount, long timeForInput,
                                       String googleSuggestion, String googlePlaceId, String streetNo) {
        PlacesSessionObj session = new PlacesSessionObj(sessionId, keyStrokeCount, totalCharacterCount, timeForInput,
                googleSuggestion, googlePlaceId, streetNo);
        // No observeOn: the result is ignored and failures are only logged, so nothing here
        // touches the view.
        compositeDisposable.add(applicationDataSource.logAutocompleteOnServer(session)
                .subscribeOn(Schedulers.io())
                .subscribe(res -> { }, e -> Logger.print(TAG, "can not log the address search: " + e.getMessage())));
    }
}
