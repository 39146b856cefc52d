/*
 * Builds the task objects that the reservation flow runs. getReservationCheckTask turns each
 * CreateReservationTaskList value into a task instance. The other three methods each build one
 * fixed task: cancelling a reservation, ordering a ride back, and loading a reservation from the
 * server. Every call that returns a task creates a new object, so no task state is shared between
 * runs.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationActionManager;
import com.sellarel.ws.obj.Ws_InitParam;

public class ReservationTaskFactory {

    public static IReservationTask getReservationCheckTask(Context context, final Ws_InitParam initParams, IReservationMapFragment fragment, ReservationActionManager.CreateReservationTaskList taskType) {
        // A null taskType throws NullPointerException here, as with any switch on a Java enum.
        switch (taskType) {
            case BEFORE_CHECK_RESERVATION:
                return new RTBeforeCheck(context, initParams, fragment);

            case EXISTING_RESERVATION_CHECK:
                return new RTCheckExistingRides(context, initParams, fragment);

            case PROFILE_CHECK:
                return new RTCheckProfile(context, initParams, fragment);

            case CHECK_ACCOUNT_REQUIREMENTS:
                return new RTCheckAccountRequirements(context, initParams, fragment);

            case VERIFY_COUPON:
                return new RTVerifyCoupon(context, initParams, fragment);

            case CHECK_RESERVATION_REQUIREMENTS:
                return new RTCheckReservationRequirements(context, initParams, fragment);

            case BEFORE_SAVE_RESERVATION:
                return new RTBeforeSave(context, initParams, fragment);

            case SAVE_RESERVATION:
                return new RTSaveReservation(context, initParams, fragment);

            case CHECK_ACCT_CAR_CLASS_RESTRICTIONS:
                // This task is built without the init parameters, unlike the others.
                return new RTCheckAcctCarClassRestrictions(context, fragment);

            case CHECK_CAR_SEATS:
                return new RTCheckCarSeats(context, initParams, fragment);

            case IS_PICKUP_ADDRESS_AIRPORT:
                return new RTCheckPickupAddressAirport(context, initParams, fragment);

            case CAR_CLASS_CHECK:
                return new RTCarClassCheck(context, initParams, fragment);

            case CHECK_CONFIRMATION_PASSENGER_LUGGAGE_REQUIRED:
                return new RTPassengerAndLuggageConfirmation(context, initParams, fragment);

            case AIRPORT_PICK_UP:
                return new RTCheckAirportPickUp(context,  initParams, fragment);


        }
        // Reached for any task type without a case above, so the caller gets null instead of a
        // task.
        return null;
    }


    public static IReservationTask getReservationCancelTask(Context context, final Ws_InitParam initParams, IReservationMapFragment fragment) {
        return new RTCancelReservation(context, initParams, fragment);
    }

    public static IReservationTask getReservationOrderRideBackTask(Context context, final Ws_InitParam initParams, IReservationMapFragment fragment) {
        return new RTOrderRideBack(context, initParams, fragment);
    }


    public static IReservationTask getReservationFromServerTask(Context context, final Ws_InitParam initParams, IReservationMapFragment fragment) {
        return new RTGetReservationFromServer(context, initParams, fragment);
    }
}
