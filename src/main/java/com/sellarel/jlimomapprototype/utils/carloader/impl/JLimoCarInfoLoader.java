/*
 * Periodically fetches the cars near the position held in the request parameters and passes each
 * result to a car list store and a callback. start() launches a LoaderThread whose loop puts a
 * LoaderTask on a Timer with no delay and then waits on locker for loadInterval ms, or until
 * stop() or forceRequest() wakes it. Each task gets the next request id and queries either the
 * reactive API service (access-a-ride mode) or the JSON-RPC method "ClosestCarsByCoord". Only a
 * response whose id still equals currentRequestId updates the store. Parameters must be set before
 * start().
 */
package com.sellarel.jlimomapprototype.utils.carloader.impl;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.carlist.CarListStore;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.remote.SellarelApiService;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.carloader.CarInfoLoader;
import com.sellarel.jlimomapprototype.utils.carloader.CarInfoLoaderResult;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.car.Ws_CarList;
import com.sellarel.ws.obj.param.Ws_ParamCar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class JLimoCarInfoLoader implements CarInfoLoader {
    public static final String TAG = JLimoCarInfoLoader.class.getName();




    /**
     * Connection and socket timeouts, in ms, given to each JsonRpcJavaClient that a task creates.
     */
    private final int CONNECTION_TIMEOUT = 3000;
    private final int SOCKET_TIMEOUT = 3000;
    private Context context;
    private final String url;
    private final String authToken ;

    /**
     * Read again by every task run, so a new value set here is used from the next request on.
     */
    private Ws_ParamCar param = null;
    private boolean isStarted = false;
    /**
     * Milliseconds the loader thread waits between requests; a value of 0 makes locker.wait(0)
     * block until stop() or forceRequest() notifies it.
     */
    private long loadInterval = 15000;
    /**
     * Never null: setCallback swaps null for the no-op DEFAULT_CALLBACK.
     */
    private CarInfoLoader.Callback callback = DEFAULT_CALLBACK;

    private LoaderTask loaderTask;
    /**
     * Volatile because the loop checks it against itself; when this points to another thread, the
     * old loop ends.
     */
    private volatile Thread loaderThread;
    /**
     * Created on the first scheduled request and reused, so tasks run one after another on the
     * single Timer thread.
     */
    private Timer timer;

    /**
     * Raised for each scheduled task; a response is applied only if its task's id still equals
     * this value.
     */
    private long currentRequestId = 0;
    /**
     * Monitor for stopRequested and for the loader thread's timed wait and wakeups.
     */
    private Object locker = new Object();
    private boolean stopRequested = false;
    /**
     * While true, LoaderTask.run returns without making a request; unlockLoading clears it.
     */
    private volatile boolean loaderLocked = false;

    private final CarListStore carListStore;

    private final SellarelApiService carsApiService;
    private final Boolean isAccessARide;

    /**
     * The in-flight reactive request, kept so the next task can cancel it.
     */
    private Disposable loadCarsDisposable = null;




    public JLimoCarInfoLoader(Context context, final CarListStore carListStore, SellarelApiService carsApiService, boolean isAccessARide, String authToken, String url) {
        this.context = context;
        this.url = url;
        this.authToken = authToken;
        this.carsApiService = carsApiService;
        this.isAccessARide = isAccessARide;
        this.carListStore = carListStore;
    }

    protected Context getContext() {
        return context;
    }



    @Override
    public synchronized void start() throws IllegalStateException, IllegalArgumentException {
        Logger.print(TAG, "start() was called");

        // Throws IllegalArgumentException before any state changes when setParameters has not
        // supplied non-null params.
        if (param == null) {
            throw new IllegalArgumentException("parameters haven't been set");
        }

        if(isStarted) {
            return;
        }

        // stopRequested is cleared before the thread starts, so a new loop does not exit at once
        // after an earlier stop().
        synchronized (locker) {
            stopRequested = false;
            startLoaderThread();
        }
        synchronized (this.locker) {
            isStarted = true;
        }

    }

    private void startLoaderThread() {
        // A new thread is made when none exists or the loader is not marked started; any older
        // thread leaves its loop because loaderThread no longer refers to it.
        if( loaderThread == null || !isStarted) {
            loaderThread = new LoaderThread();
            loaderThread.start();
        }
    }

    @Override
    public void stop() {
        Logger.print(TAG, "stop() was called");

        if(!isStarted) {
            return;
        }

        // Sets the stop flag and notifies, so a waiting loop wakes and exits now instead of after
        // the rest of the interval.
        requestLoaderThreadStop();
        synchronized (this) {
            isStarted = false;
        }

    }

    private void requestLoaderThreadStop() {
        synchronized (locker) {
            stopRequested = true;
            locker.notifyAll();
        }
    }

    @Override
    public void setParameters(Ws_ParamCar param, boolean refresh) {
        // The value is stored under locker, and the next task run picks it up.
        synchronized (locker) {
            this.param = param;
            if(param != null && isStarted) {
                return;
            }
        }
    }

    @Override
    public synchronized void setLoadInterval(long interval) {
        Logger.print(TAG, "laodIntevael set to " + interval);
        // For example, -1 is stored as 15000, while 5000 is stored as given.
        this.loadInterval = interval < 0 ? 15000 : interval;
    }

    @Override
    public synchronized void setCallback(CarInfoLoader.Callback callback) {
        this.callback = (callback == null ? DEFAULT_CALLBACK : callback);
    }

    private void scheduleNextRequest(long requestDelay) {
        // For example, if the id was 3, the new task carries 4, and a response still pending from
        // task 3 then fails the id check.
        synchronized (this) {
            currentRequestId++;
        }
        if(timer == null) {
            timer = new Timer();
        }
        loaderTask = new LoaderTask(currentRequestId);
        timer.schedule(loaderTask, requestDelay);
        Logger.print(TAG, "new request was scheduled " + currentRequestId);
    }

    private void updateCarList(final Ws_CarList carList) {
        carListStore.updateCarList(carList);
    }


    /**
     * Timer task performing a single car list request identified by requestId
     */
    class LoaderTask extends TimerTask {
        private final long requestId;

        LoaderTask(long requestId) {
            this.requestId = requestId;
        }

        public long getRequestId() {
            return requestId;
        }

        @Override
        public void run() {
            // Skips this cycle while loading is locked; the next cycle is still scheduled by the
            // loop.
            if(loaderLocked) {
                return;
            }

            // Each result reports the time elapsed since this moment, in ms.
            long startTime = System.currentTimeMillis();

            //access a ride version extra
            if (isAccessARide) {


                // Cancels the previous request if it has not finished, so its result is never
                // delivered.
                if(  loadCarsDisposable != null &&
                     !loadCarsDisposable.isDisposed() ) {

                    loadCarsDisposable.dispose();
                }

                // The request runs on the computation scheduler, and its result and error handlers
                // run on the Android main thread.
                loadCarsDisposable = carsApiService
                        .fetchClosestCarsByCoordinates(param.getParamlatlng().getLatitude(),
                                param.getParamlatlng().getLongitude(),
                                param.getParamlatlng().getRadius(),
                                SellarelApiService.CAR_LIMIT,
                                "MTA")
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((carList) -> {

                                    // OK only with empty or null error text and a current id.
                                    // Otherwise, error text gives ERROR even for a stale id. Empty
                                    // text with an older id gives NOT_ACTUAL_RESPONSE.
                                    if ((carList.getError() == null || "".equals(carList.getError())) &&
                                            requestId == currentRequestId) {   // only if updating is still actual!!!
                                        // update cars list
                                        updateCarList(carList);

                                        callback.onRequestFinished(new JlimoCarInfoLoaderResult(JLimoCarInfoLoader.this, System.currentTimeMillis() - startTime, CarInfoLoaderResult.RequestStatus.OK));

                                    } else {
                                        if (carList.getError() != null && !carList.getError().isEmpty()) {
                                            callback.onRequestFinished(new JlimoCarInfoLoaderResult(JLimoCarInfoLoader.this, System.currentTimeMillis() - startTime, CarInfoLoaderResult.RequestStatus.ERROR, carList.getError()));
                                        } else if (requestId < currentRequestId) {
                                            callback.onRequestFinished(new JlimoCarInfoLoaderResult(JLimoCarInfoLoader.this, System.currentTimeMillis() - startTime, CarInfoLoaderResult.RequestStatus.NOT_ACTUAL_RESPONSE));
                                        }
                                    }

                                },
                                (e) -> {
                                    // Any error from the stream is reported with its message as
                                    // RESPONSE_PROCESS_EXCEPTION.
                                    callback.onRequestFinished(new JlimoCarInfoLoaderResult(JLimoCarInfoLoader.this, System.currentTimeMillis() - startTime, CarInfoLoaderResult.RequestStatus.RESPONSE_PROCESS_EXCEPTION, e.getMessage()));
                                }
                        );


            } else {// REGULAR SELLAREL PROCESSING
                // A new client is made for each request, using the fixed 3000 ms timeouts.
                JsonRpcJavaClient client = new JsonRpcJavaClient(authToken, url, CONNECTION_TIMEOUT, SOCKET_TIMEOUT);


                try {
                    String jsonParams;

                    // The parameters are serialized to a JSON string and sent as a string value
                    // under the "params" key, not as a nested object.
                    jsonParams = GsonUtils.toJson(param);

                    JSONObject params = new JSONObject();
                    params.put("params", jsonParams);

                    client.call("ClosestCarsByCoord", params, new JsonRpcClient.Callback() {
                        @Override
                        public void onSuccess(Object result) {
                            // A null result is reported as EMPTY_RESPONSE without touching the
                            // store.
                            if (result != null) {

                                try {
                                    // Parse failures and any exception from the store or callback
                                    // are caught below and reported as RESPONSE_PROCESS_EXCEPTION.
                                    Ws_CarList carList = GsonUtils.fromJson(result.toString(), Ws_CarList.class);
                                    // The outcome is chosen by the same rules as in the reactive
                                    // branch.
                                    if ((carList.getError() == null || "".equals(carList.getError())) &&
                                            requestId == currentRequestId) {

                                        updateCarList(carList);
                                        callback.onRequestFinished(new JlimoCarInfoLoaderResult(JLimoCarInfoLoader.this, System.currentTimeMillis() - startTime, CarInfoLoaderResult.RequestStatus.OK));
                                    } else {
                                        if(carList.getError() != null && !carList.getError().isEmpty()) {
                                            callback.onRequestFinished(new JlimoCarInfoLoaderResult(JLimoCarInfoLoader.this, System.currentTimeMillis() - startTime, CarInfoLoaderResult.RequestStatus.ERROR, carList.getError()));
                                        } else if(requestId < currentRequestId) {
                                            callback.onRequestFinished(new JlimoCarInfoLoaderResult(JLimoCarInfoLoader.this, System.currentTimeMillis() - startTime, CarInfoLoaderResult.RequestStatus.NOT_ACTUAL_RESPONSE));
                                        }
                                    }

                                } catch (Exception e) {
                                    callback.onRequestFinished(new JlimoCarInfoLoaderResult(JLimoCarInfoLoader.this, System.currentTimeMillis() - startTime, CarInfoLoaderResult.RequestStatus.RESPONSE_PROCESS_EXCEPTION, e.getMessage()));
                                }
                            } else {
                                callback.onRequestFinished(new JlimoCarInfoLoaderResult(JLimoCarInfoLoader.this, System.currentTimeMillis() - startTime, CarInfoLoaderResult.RequestStatus.EMPTY_RESPONSE));
                            }

                        }

                        @Override
                        public void onError(JsonRpcException caught) {
                            // The exception's message is not passed on; only the
                            // JSON_RPC_EXCEPTION status is reported.
                            callback.onRequestFinished(new JlimoCarInfoLoaderResult(JLimoCarInfoLoader.this, System.currentTimeMillis() - startTime, CarInfoLoaderResult.RequestStatus.JSON_RPC_EXCEPTION));
                        }
                    });

                } catch (JSONException e) {
                    // Only params.put can throw this here; it is reported as JSON_EXCEPTION and no
                    // request is sent.
                    callback.onRequestFinished(new JlimoCarInfoLoaderResult(JLimoCarInfoLoader.this, System.currentTimeMillis() - startTime, CarInfoLoaderResult.RequestStatus.JSON_EXCEPTION, e.getMessage()));
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public synchronized boolean isStarted() {
        return isStarted;
    }

    @Override
    public void forceRequest() {
        // Does nothing until start() has created a loader thread.
        if(loaderThread != null && loaderThread instanceof LoaderThread) {
            LoaderThread l = (LoaderThread) loaderThread;
            l.forceRequest();
        }
    }

    @Override
    public boolean isReady() {
        // Ready as soon as non-null parameters have been set.
        return param != null;
    }

    @Override
    public Ws_ParamCar getParameters() {
        return param;
    }

    /**
     * Callback that does nothing on each event and returns no reservation.
     */
    public static class SimpleCallback implements CarInfoLoader.Callback {
        @Override
        public Reservation getReservation() {
            return null;
        }

        @Override
        public void onRequestFinished(CarInfoLoaderResult result) {
        }

        @Override
        public void onStopped() {
        }
    }

    /**
     * Shared no-op callback used when no callback, or a null one, has been set.
     */
    private static final CarInfoLoader.Callback DEFAULT_CALLBACK = new SimpleCallback();

    class LoaderThread extends Thread {
        @Override
        public void run() {
            synchronized (locker) {
                // The thread marks the loader started itself, as well as start() doing so.
                isStarted = true;
            }
            while (!stopRequested && loaderThread == this) {
                // A delay of 0 runs the task on the Timer thread, so this loop does not wait for
                // the network.
                scheduleNextRequest(0l);
                synchronized (locker) {
                    // Checked again while holding the lock, so a stop that arrives after the while
                    // test does not leave the thread waiting a full interval.
                    if(!stopRequested && loaderThread == this) {
                        try {
                            Logger.print(TAG, "waiting for " + loadInterval + " before next request");
                            // For example, with 15000 ms, a forceRequest() at 4 s wakes the thread
                            // and the next loop pass schedules a request right away.
                            locker.wait(loadInterval);
                        } catch (InterruptedException e) {
                            // An interrupt is treated as a stop request.
                            stopRequested = true;
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Both flags are reset when the current loader thread exits (a replaced one leaves
            // them to its successor), so a later start() begins from a clean state. onStopped is
            // called after the lock is released.
            synchronized (locker) {
                if (loaderThread == this) {
                    isStarted = false;
                    stopRequested = false;
                }
            }
            // Runs on the loader thread, and also for a replaced thread that leaves its loop.
            callback.onStopped();
        }

        public void forceRequest () {
            // Clears the lock before notifying, so the request that the notify triggers is not
            // skipped.
            unlockLoading();
            synchronized (locker) {
                locker.notifyAll();
            }
        }
    }



    @Override
    public synchronized void unlockLoading() {
        // The field is volatile, so the Timer thread sees the change on its next task.
        loaderLocked = false;
    }

}
