/*
 * Keeps a consumer supplied with nearby cars by mixing server fetches with lookups in a local car
 * list store. fetchCars queries the store directly unless the position has moved far from the last
 * synced point, in which case syncCars fetches, saves the list and then queries the store. A
 * five-second timer also re-syncs once updateInterval has elapsed. The consumer must be set before
 * fetching, and one CompositeDisposable holds every subscription.
 */
package com.sellarel.jlimomapprototype.utils.carloader_2;

import android.content.Context;
import android.content.ContextWrapper;

import com.sellarel.jlimomapprototype.appdata.carlist.CarListStore;
import com.sellarel.jlimomapprototype.appdata.carlist.impl.JLimoCarListStore;
import com.sellarel.jlimomapprototype.data.ApplicationDataSource;
import com.sellarel.jlimomapprototype.data.remote.SellarelApiService;
import com.sellarel.jlimomapprototype.utils.GPSUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.ws.obj.car.Ws_CarInfo;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CarLoaderServiceImpl extends ContextWrapper {

    private static final String TAG = "CarLoaderServiceImpl";
    private final SellarelApiService carsApiService;
    private final ApplicationDataSource applicationDataSource;
    private final CarListStore carListStore;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Only one fetch runs at a time; a new sync disposes this one.
     */
    private Disposable fetchCarsDisposable = null;
    private Disposable getClosestCarsDisposable = null;
    /**
     * Zero until the first sync, so the first eligible timer tick syncs at once.
     */
    private long timeOfLastServerSync = 0;
    /**
     * In milliseconds; it stays zero until setUpdateInterval is called, which lets every
     * five-second tick sync.
     */
    private int updateInterval;
    private double radius = 20;
    private boolean isLoadAffiliateCars = false;
    private Consumer<List<Ws_CarInfo>> carLoaderConsumer;
    /**
     * Point of the last successful sync; null until one completes.
     */
    private Double lat = null;
    private Double lng = null;
    private String carClass = null;
    private String compId = null;

    private static  int CAR_COUNT_LIMIT = 1000;
    private static  int CAR_COUNT_LIMIT_MTA = 200;
    private static  String GROUP_ID ="MTA";


    private boolean isUseUniversalApi;

    public CarLoaderServiceImpl(Context base, SellarelApiService carsApiService, ApplicationDataSource applicationDataSource
            , boolean isUseUniversalApi) {
        super(base);
        this.carsApiService = carsApiService;
        this.applicationDataSource = applicationDataSource;
        this.isUseUniversalApi = isUseUniversalApi;
        this.carListStore = new JLimoCarListStore(base);
        // periodically re-sync with the server once the update interval has passed
        Disposable disposable = Observable.interval(5000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(time -> {
                    // Example: with an interval of 30000 and the last sync 32000 ms ago, a sync
                    // runs; at 28000 ms ago the tick does nothing.
                    if (System.currentTimeMillis() - timeOfLastServerSync > updateInterval) {
                        // A position exists only after a successful sync, and the filters only
                        // after a fetchCars call.
                        if (lat != null && lng != null && carClass != null && compId != null)
                            syncCars(lat, lng, carClass);
                    }
                }, e -> {
                    Logger.print(TAG, "can not perform periodical update");
                });
        compositeDisposable.add(disposable);
    }

    public void fetchCars(double lat, double lng, String carClass, String compId) {
        this.carClass = carClass;
        this.compId = compId;
        // Example: the first call always syncs; later, on the universal API, a distance of 2500
        // from the last synced point syncs while 1500 reuses the store.
        boolean isMoved = (this.lat == null || this.lng == null) ? true :
                GPSUtils.distFrom(this.lat, this.lng, lat, lng) > (isUseUniversalApi ? 2000 : 6000);
        if (isMoved) {
            syncCars(lat, lng, carClass);
        } else {
            // Removing the query also disposes it, so a stale list never reaches the consumer.
            if (getClosestCarsDisposable != null && !getClosestCarsDisposable.isDisposed())
                compositeDisposable.remove(getClosestCarsDisposable);
            getClosestCarsDisposable = Observable.fromCallable(() ->
                            carListStore.getClosestList(compId, carClass, lat, lng, (int) radius)
                    )
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe(carLoaderConsumer, (e -> {
                        Logger.print(TAG, e.getMessage());
                    }));
            compositeDisposable.add(getClosestCarsDisposable);
        }
    }

    private void syncCars(double lat, double lng, String carClass) {
        if (fetchCarsDisposable != null && !fetchCarsDisposable.isDisposed())
            compositeDisposable.remove(fetchCarsDisposable);
        // Stamped when the request starts, so a failed fetch also waits a full interval before the
        // timer retries.
        timeOfLastServerSync = System.currentTimeMillis();
        // The universal API filters by group and ignores carClass and the affiliate flag.
        fetchCarsDisposable = (isUseUniversalApi
                ? carsApiService.fetchClosestCarsByCoordinates(lat, lng, radius, CAR_COUNT_LIMIT_MTA, GROUP_ID)
                : applicationDataSource.fetchClosestCarByCoordinates(lat, lng, radius, carClass,
                CAR_COUNT_LIMIT, isLoadAffiliateCars))
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(wsCarList -> {
                    // The position is committed only on success, so a failed fetch keeps the
                    // previous reference point.
                    this.lat = lat;
                    this.lng = lng;
                    carListStore.updateCarList(wsCarList);
                    if (this.lat == null || this.lng == null) return;
                    if (getClosestCarsDisposable != null && !getClosestCarsDisposable.isDisposed())
                        compositeDisposable.remove(getClosestCarsDisposable);
                    // Uses the carClass and compId fields, so filters changed by a later fetchCars
                    // call apply.
                    getClosestCarsDisposable = Observable.fromCallable(() ->
                                    carListStore.getClosestList(compId, this.carClass, this.lat, this.lng, (int) radius)
                            )
                            .subscribeOn(Schedulers.computation())
                            .observeOn(Schedulers.computation())
                            .subscribe(carLoaderConsumer, (e -> {
                                Logger.print(TAG, e.getMessage());
                            }));
                    compositeDisposable.add(getClosestCarsDisposable);
                }, e -> {
                    // Failures are only logged; the store and the position stay unchanged.
                    Logger.print(TAG, "can not fetch cars");
                });
        compositeDisposable.add(fetchCarsDisposable);
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void setLoadAffiliateCars(boolean loadAffiliateCars) {
        isLoadAffiliateCars = loadAffiliateCars;
    }

    public void setUpdateInterval(int updateInterval) {
        this.updateInterval = updateInterval;
    }

    public void setClosesCarsConsumer(Consumer<List<Ws_CarInfo>> carLoaderConsumer) {
        this.carLoaderConsumer = carLoaderConsumer;
    }

    public void disposeCarLoaderService() {
        // The timer started in the constructor is disposed too and never restarts, though clear
        // leaves the container usable for later fetchCars work.
        compositeDisposable.clear();
    }
}
