/*
 * Mixes asynchronous calls that return RxJava Observables with two calls that return nothing and
 * act on the reservation passed in: updateReservation, which also takes a Ws_JobInfo, and
 * saveReservation.
 */
package com.sellarel.jlimomapprototype.data;

import android.graphics.Bitmap;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.ws.obj.job.Ws_JobInfo;
import com.sellarel.ws.obj.job.Ws_JobListObj;
import com.sellarel.ws.obj.job.Ws_JobObj;

import java.util.Date;

import io.reactivex.Observable;

/**
 * Reservations: the server's jobs and their local copies.
 */
public interface ReservationDataSource {

    /**
     * gratuityPercent is a primitive, while gratuityAmount is a boxed Double and so may be null;
     * the result arrives as a Reservation.
     */
    Observable<Reservation> rateTrip(Reservation reservation, int rating, String comment,
                                     double gratuityPercent, Double gratuityAmount);

    Observable<Ws_JobObj> fetchJobObjRemotely(String deviceId, int custId, int jobId);

    Observable<Bitmap> fetchDriverPicture(Reservation reservation);

    Observable<Ws_JobInfo> fetchReservationInfo(Reservation reservation, boolean shouldFetchGeoLine);

    Observable<Ws_JobListObj> fetchJobList(int custId, int jobCount, Date maxDate, boolean unfinishOnly);

    void updateReservation(Reservation updatedReservation, Ws_JobInfo jobInfo);

    void saveReservation(Reservation reservationToSave);

    Observable<Reservation> fetchReservation(Integer reservationId, Integer customerId);
}
