/*
 * Turns two callback-based helpers into RxJava Observables for the locations data source.
 * getEtaMatrix passes the device position and car list to SellarelUtils.getETAMatrix, then maps
 * its callback to either one value followed by completion or an error. fetchGoogleStaticMap runs a
 * GoogleStaticMapTask for a reservation and hands the emitter to GoogleStaticMapCallback. Because
 * both use Observable.create, no work starts until something subscribes.
 */
package com.sellarel.jlimomapprototype.data.remote

import android.content.Context
import android.graphics.Bitmap
import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation
import com.sellarel.jlimomapprototype.data.LocationsDataSource
import com.sellarel.jlimomapprototype.utils.SellarelUtils
import com.sellarel.jlimomapprototype.utils.google.GoogleStaticMapTask
import com.sellarel.ws.obj.Ws_ETAMatrixResult
import com.sellarel.ws.obj.car.Ws_CarInfo
import io.reactivex.Observable

class LocationsRepository(
    private val context: Context,
) : LocationsDataSource {

            override fun getEtaMatrix(
                 location: Location,
                 carInfoList: List<Ws_CarInfo>,
                 useSellarelForDistanceMatrix: Boolean,
            ): Observable<Ws_ETAMatrixResult> {

                // Each new subscription starts its own matrix request.
                return Observable.create { emitter ->

                    SellarelUtils.getETAMatrix(
                        context,
                        LatLng(location.latitude, location.longitude),
                        carInfoList,
                        useSellarelForDistanceMatrix,
                        object : SellarelUtils.GetMatrixCallback {
                            override fun onSuccess(res: Ws_ETAMatrixResult?) {
                                 // Once the subscriber has disposed, the result is dropped.
                                 if (!emitter.isDisposed){
                                     // A result counts as success only when it is non-null and its
                                     // error text is null or empty; otherwise that error text, or
                                     // "unknown error" for null, becomes the error.
                                     if (res != null && res.error.isNullOrEmpty()) {
                                         emitter.onNext(res)
                                         emitter.onComplete() // report success and close stream.
                                     } else {
                                         emitter.onError(Throwable( Exception( if (res == null) "unknown error" else res.error ) ))
                                         // After onError the stream has already ended, so RxJava
                                         // ignores this onComplete.
                                         emitter.onComplete()
                                     }
                                 }

                            }

                            override fun onError(msg: String?) {
                                 if (!emitter.isDisposed){
                                     // A null or empty message is replaced with "unknown error".
                                     emitter.onError(Throwable( Exception(if (msg.isNullOrEmpty()) "unknown error" else msg) ))
                                     emitter.onComplete() // report error and close stream
                                 }
                            }
                        }

                        )
                } }

    override fun fetchGoogleStaticMap(reservation: Reservation) : Observable<Bitmap> {
        return Observable.create { emitter ->
        val mMapProcessorWidth = 600
        val mMapProcessorHeight = 600
        val zoom = 1
        // Values reach the stream only through GoogleStaticMapCallback, which receives the
        // emitter.
        GoogleStaticMapTask(
            context,
            mMapProcessorWidth,
            mMapProcessorHeight,
            zoom,
            GoogleStaticMapCallback(emitter)
          ).execute(reservation)
        }
    }

}
