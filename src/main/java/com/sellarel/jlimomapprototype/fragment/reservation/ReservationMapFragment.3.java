package com.sellarel.jlimomapprototype.fragment.reservation;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.IReservationActivity;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationDataType;
import com.sellarel.jlimomapprototype.dialog.CancelJobDlg;
import com.sellarel.jlimomapprototype.dialog.CarClassDlg_v2;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.fragment.reservation.view.JLimoBottomSlidingJobDetailsPanelView;
import com.sellarel.jlimomapprototype.utils.AnalyticUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.jlimomapprototype.view.addressbar.ILSMobileAddressBarView;
import com.sellarel.jlimomapprototype.view.mainscreen.IMapTargetView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.IMobileMapView;
import com.sellarel.ws.obj.EventType;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

public class ReservationMapFragment extends Fragment implements ReservationMapFragmentContract.View, BackButtonEventHandler, IReservationMapFragment {

    public static final String TAG;

    @BindView(R.id.reservation_address_bar_view)
    ILSMobileAddressBarView addressBarView;
    @Inject
    ReservationMapFragmentContract.Presenter presenter;
    @Inject
    Ws_InitParam initParam;
    @BindView(R.id.map_target_view)
    IMapTargetView mapTargetView;
    @BindView(R.id.mapView)
    IMobileMapView mapView;
    @BindView(R.id.fragment_reservation_map_moving_panel_view)
    JLimoBottomSlidingJobDetailsPanelView movingJobDetailsPanel;
    @BindView(R.id.secondary_action_button_container)
    CardView secondaryActionButtonContainer;

    private Location myLocation = null;
    private Handler handler = new Handler();
    private boolean lockLocationAutoChange = false;
    private Location startMovingMapLocation = null;
    private int etaHolder = -1;
    private Reservation reservation = null;

    /**
     * Forwards location callbacks through a weak reference, so registering this wrapper with a
     * location source does not keep the wrapped listener alive; once that listener is collected,
     * updates are silently dropped.
     */
    static class WeakLocationListener implements LocationListener {
        private WeakReference<LocationListener> weakLocationListener;

        public WeakLocationListener(LocationListener context) {
            weakLocationListener = new WeakReference<>(context);
        }

        @Override
        public void onLocationChanged(Location location) {
            // get() is called twice, so the referent can be collected between the check and the
            // call; reading it once into a local would close that gap.
            if (weakLocationListener.get() != null)
                weakLocationListener.get().onLocationChanged(location);
        }

        /**
         * Status and provider events are not forwarded; only location changes reach the wrapped
         * listener.
         */
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }

    /**
     * Reacts to each reservation field change: refreshes the matching panel view, recalculates
     * price where the field affects it, and pushes user edits to the server for reservations that
     * already exist.
     */
    private Reservation.ReservationListener reservationListener = new Reservation.ReservationListener() {
        @Override
        public void onReservationDataChanged(Reservation reservation, ReservationDataType dataType) {
            Logger.print(TAG, "ReservationDataChanged type = " + dataType);
            assertNull(reservation);
            // address and driver picture updates are not counted as user changes
            if (dataType != ReservationDataType.PU_ADDR && dataType != ReservationDataType.DO_ADDR
                    && dataType != ReservationDataType.STOP_ADDR && dataType != ReservationDataType.DRIVER_PICTURE)
                reservation.setChangedByUser(true);

            // Price-affecting types call recalculatePrice; DRIVER_PICTURE and types not listed
            // here only refresh views or do nothing.
            switch (dataType) {
                case DRIVER_PICTURE:
                    movingJobDetailsPanel.setDriverPicture(reservation);
                    break;
                case ADDRESSES_ANY:
                case PU_ADDR:
                case STOP_ADDR:
                case DO_ADDR:
                case COUPON:
                    // Without a drop-off address no price can be computed, so the displayed price
                    // is cleared rather than left stale.
                    if (ReservationUtils.hasDropOffAddress(reservation)) {
                        recalculatePrice("reservationListener.onReservationDataChanged(ADDRESS)");
                    } else {
                        movingJobDetailsPanel.setPriceToDisplay(null);
                    }
                    break;

                case REQ_DTM:
                    recalculatePrice("reservationListener.onReservationDataChanged(DAY_TIME)");
                    updateDateTimeUIPanel(reservation);

                    movingJobDetailsPanel.invalidateDateView();

                    break;
                case PAYMENT:
                    recalculatePrice("reservationListener.onReservationDataChanged(PAYMENT)");

                    movingJobDetailsPanel.setPaymentInfo(reservation);
                    break;
                case COMPANION_COUNT:
                    movingJobDetailsPanel.setCompanionCount(reservation.getCompanionCount());
                    // Passenger counts can make the selected car class unsuitable, so the class is
                    // checked before pricing with it.
                    checkCarClassAfterDataChanged();
                    recalculatePrice("reservationListener.onReservationDataChanged(COMPANION_COUNT)");

                    break;
                case PCA_COUNT:
                    movingJobDetailsPanel.setPcaCount(reservation.getPcaCount());
                    checkCarClassAfterDataChanged();
                    recalculatePrice("reservationListener.onReservationDataChanged(PCA_COUNT)");

                    break;
                case CAR_CLASS:
                    recalculatePrice("reservationListener.onReservationDataChanged(CAR_CLASS)");
                    movingJobDetailsPanel.setCarClass(reservation.getCarClass().getCarClass());
                    movingJobDetailsPanel.invalidateCarClassView();

                    break;
                case MISC_CHRG:
                    recalculatePrice("reservationListener.onReservationDataChanged(MISC_CHARGE)");
                    movingJobDetailsPanel.setCarClass(reservation.getCarClass().getCarClass());
                    movingJobDetailsPanel.setMishChargeDetailsByReservation(reservation);
                    break;
                default:
                    break;
            }

            // NEW reservations are only held locally; any other status is sent as an update once
            // per user change, then the flag is cleared so the next non-user update does not
            // resend it.
            if (reservation.isChangedByUser() && reservation.getStatus() != Reservation.ReservationStatus.NEW) {
                createUpdateReservation(reservation, "onReservationDataChanged()");
                reservation.setChangedByUser(false);
            }

            // Runs for every data type, including those the switch ignores, so the action button
            // always reflects the latest state.
            setCurrentActionButton(reservation);

        }

        // A null car class, or one with no inner class, removes the filter so cars of all classes
        // are shown.
        @Override
        public void onCarClassChanged(Reservation reservation, CarClassObj carClass) {
            if (carClass != null && carClass.getCarClass() != null) {
                mapView.setCarClassIdFilter(carClass.getCarClass().getCarClassId());
            } else {
                mapView.setCarClassIdFilter(null);
            }

            presenter.showCarsForLocation(getCurrentLocation());
        }

        @Override
        public void onReservationReset() {

        }
    };

    private IMapTargetView.TouchListener mapTargetViewTouchListener = new IMapTargetView.TouchListener() {
        @Override
        public void onTouch(IMapTargetView v, IMapTargetView.ViewState viewState) {
            startAddressVerification(v, viewState, true);
        }
    };

    /**
     * Only the first fix centres the map and sets the current location; later fixes just update
     * myLocation, so the camera does not jump while the user works.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location loc) {

            if (loc != null) {
                if (loc.isFromMockProvider()) {
                    Logger.print("FakeLocation", "from mock " + loc.toString());
                } else {
                    Logger.print("FakeLocation", "seems real " + loc.toString());
                }

                // lockLocationAutoChange suppresses that first auto-centre, for example when an
                // address was already chosen.
                if (myLocation == null && !lockLocationAutoChange) {

                    mapView.setCameraPosition(loc.getLatitude(), loc.getLongitude(), false);
                    goToLocation(loc, true);
                    setCurrentLocation(loc);

                    // Posted so the target view is shown on the handler's thread after the camera
                    // move has been queued.
                    handler.post(() -> {
                        getMapTargetView().setVisibility(View.VISIBLE);
                    });
                    updateCache(loc.getLatitude(), loc.getLongitude());
                }
                myLocation = loc;
            }
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    private WeakLocationListener weakLocationListener = new WeakLocationListener(locationListener);

    /**
     * Applies the car class dialog result: passenger and luggage counts change only when the init
     * parameters ask for them and a job object exists, and the car class changes only when its id
     * differs.
     */
    private CarClassDlg_v2.Callback carClassDlgCallback = new CarClassDlg_v2.Callback() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onOk(CarClassObj carClass, int numberOfPassengers, int numberOfLuggages) {
            if (getReservation() == null)
                return;
            boolean reservationDataChanged = false;
            if (getContext() != null && getReservation().getJobObj() != null && (initParam.isAskPassangersAndLuggageOnNewReservation()
                    || initParam.isAskPassangersAndLuggageOnNewReservationOnApAndOtOnly())) {
                if (getReservation().getPassengers() != numberOfPassengers) {
                    getReservation().getJobObj().setPassengers(numberOfPassengers);

                    reservationDataChanged = true;
                }

                if (getReservation().getLuggage() != numberOfLuggages) {
                    getReservation().getJobObj().setLuggage(numberOfLuggages);

                    reservationDataChanged = true;
                }
            }

            // A reservation with no car class yet counts as a change for any non-null selection.
            if (carClass != null && (getReservation().getCarClass() == null || !getReservation().getCarClass().getCarClass().getCarClassId().equals(carClass.getCarClass().getCarClassId()))) {
                if (getContext() != null)
                    AnalyticUtils.logEvent(getContext(), EventType.CHANGE_CAR_CLASS);
                // The second argument is true only for NEW reservations.
                getReservation().setCarClass(carClass, getReservation().getStatus() == Reservation.ReservationStatus.NEW);

                checkChangesAndShowPrice(getReservation());
                reservationDataChanged = true;
            }

            // Existing reservations are updated on the server once, even when several fields
            // changed together.
            if (reservationDataChanged && getReservation().getStatus() != Reservation.ReservationStatus.NEW) {
                createUpdateReservation(getReservation(), "CarClassDlg.onDataChenged()");
            }
            getReservation().setPassengerAndLuggageConfirmed(true);
            // RD drivers and automatic-reservation setups go straight on to payment selection
            // after the car class is confirmed.
            if (AppState.isRDDriver(getContext()) || AppState.getInitParameters(getContext()).isAutomaticReservation())
                openPaymentOptionDialog(getReservation(), "Pay with", false, null);
        }
    };

    private boolean markersPinGoogleMapBordersShouldBeModifide = false;
    private MessageDialog wrongPUAddressDialog = null;
    private View.OnClickListener secondaryButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (secondaryActionButtonContainer.getVisibility() == View.VISIBLE)
                hideCardViewWithActionButtons();
            else
                showCardViewWithActionButtons();
        }
    };
    private View.OnClickListener customerArrivedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideCardViewWithActionButtons();
            QuestionYesNoDlg dlg = new QuestionYesNoDlg(getActivity());
            // Marking the customer arrived is sent only after explicit confirmation; the progress
            // indicator is hidden on both success and error.
            dlg.show("Confirm job changes", "Have you picked your luggage and ready to go?", new QuestionYesNoDlg.Callback() {
                @Override
                public void onOk() {
                    try{
                        getProgressActivity().showProgress();
                        ReservationUtils.setCustomerArrived(getActivity(), getReservation(), new ReservationUtils.CustomerArrivedCallback() {
                            @Override
                            public void onSuccess(Reservation reservation) {
                                DbProvider db = new DbProvider(getActivity());
                                db.saveReservation(reservation);
                                getProgressActivity().hideProgress();
                                setCurrentActionButton(getReservation());
                                // When arrival moves the job to LOOKING_FOR_A_DRIVER, the activity
                                // switches to the job map view.
                                if (getActivity() instanceof IReservationActivity && reservation.getStatus() == Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER) {
                                    ((IReservationActivity) getActivity()).showJobMap(getReservation());
                                }
                            }

                            @Override
                            public void onError(String errorMsg) {
                                getProgressActivity().hideProgress();
                                if (getActivity() != null) {
                                    ToastUtils.showError(getActivity(), "Server is unavailable, try again later", Toast.LENGTH_SHORT);
                                }
                                Logger.print(TAG, "Can not set arrived flag : " + errorMsg);
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
    };
    private View.OnClickListener cancelReservationOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // For ON_LOCATION or CAR_ASSIGNED jobs whose cancel option is turned off in the init
            // parameters, the user is sent to the dispatcher, and only when a dispatcher number
            // exists.
            if (isDispatcherPhoneNumberExist(getContext(), getReservation()) &&
                    ((getReservation().getStatus() == Reservation.ReservationStatus.ON_LOCATION && !initParam.isShowCancelCarOnLocation()) ||
                            (getReservation().getStatus() == Reservation.ReservationStatus.CAR_ASSIGNED && !initParam.isShowCancelCarAssigned()))) {
                hideCardViewWithActionButtons();
                showCallDispatcherOnErrorDialog("Cancel Ride",
                        "To cancel this job",
                        getReservation());
            } else if (reservation != null && reservation.getJobInfo() != null && !reservation.getJobInfo().isCanBeCanceled()
                    && reservation.getJobInfo().getCantBeCanceledReason() != null && !reservation.getJobInfo().getCantBeCanceledReason().isEmpty()) {
                String title = reservation.getJobInfo().getCantBeCanceledReason();
                MessageDialog dlg = new MessageDialog(getActivity(), false);
                dlg.show("", title);
            } else {
                CancelJobDlg dlg = new CancelJobDlg(getActivity());
                dlg.show(new CancelJobDlg.Callback() {
                    @Override
                    public void onOk() {
                        getReservationActionManager().cancelReservation(getReservation(), ReservationMapFragment.this, reservationActionManagerCallback);
                    }

                    @Override
                    public void onCancel() {
                        // Declining the cancel dialog re-enables the UI controls.
                        setUIElementsEnabled(true);
                    }
                });
            }
        }
    };

    private Reservation.ReservationStatus prevStatus = null;
    private boolean requestToCreateNewReservationHaveToBeAsked = false;
    private IMobileMapView.MobileMapViewCallback mobileMapViewCallback = new IMobileMapView.MobileMapViewCallback() {
        @Override
        public void onMapLoaded() {
            // Guarded so first-load setup runs once even if the map reports loading again.
            if (!isMapLoaded()) {
                setMapLoaded(true);
                double latitude = mapView.getCameraPosition().latitude;
                double longitude = mapView.getCameraPosition().longitude;
                Runnable runnable = new GeocoderRunnableAfterStop(latitude,
                        longitude);
                // Reverse geocoding of the initial camera centre is delayed by 500 ms.
                handler.postDelayed(runnable, 500);

                // The empty provider name only labels the Location; it holds the camera centre for
                // the car lookup.
                Location loc = new Location("");
                loc.setLatitude(latitude);
                loc.setLongitude(longitude);

                presenter.showCarsForLocation(loc);


                // NEW reservations have no saved markers to restore; existing ones with an address
                // are drawn and their UI is filled.
                if (getReservation() != null && getReservation().hasAddress() && getReservation().getStatus() != Reservation.ReservationStatus.NEW) {
                    moveToLocationOnMapAndDrawMarkers(getReservation());

                    initializeUIData(getReservation(), false);
                }
            }
        }

        @Override
        public void onStartMovingMap() {

            Logger.print("LSMap", "Start moving map , byUser = " + mapView.isMovingByUser());
            if (mapView != null && mapView.getGoogleMap() != null) {
                // Remembered so onStopMovingMap can tell whether the camera actually moved.
                startMovingMapLocation = new Location("Start Moving Map location");
                startMovingMapLocation.setLatitude(mapView.getCameraPosition().latitude);
                startMovingMapLocation.setLongitude(mapView.getCameraPosition().longitude);
            }

            // While the autocomplete editor is open, the map move is passed to the address bar and
            // the normal target and ETA handling is skipped.
            if (getAddressBarView().getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_WITH_AUTOCOMPLETE) {
                getAddressBarView().onMapMoved();
                return;
            } else if (getAddressBarView().getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP) {
                ((ReservationActivity) getActivity()).hideActionBar();
            }

            // The ETA is saved before it is hidden, so it can be restored if the map ends where it
            // started.
            etaHolder = getMapTargetView().getEta();
            handler.post(() -> {
                setMapDidFinishMoving(false);
                if (getMapTargetView().getEta() > 0) {

                    getMapTargetView().setEta(-1);
                }
                getAddressBarView().hideAddressBar();
            });

            getMapTargetView().setViewState(IMapTargetView.ViewState.ADDRESS_SEARCH);
        }

        @Override
        public void onStopMovingMap(boolean isByUser) {
            Logger.print("LSMap", "Stop moving map isByUser = " + isByUser);
            setMapDidFinishMoving(true);
            ((ReservationActivity) getActivity()).showActionBar();
            getAddressBarView().showAddressBar(isByUser);

            if (mapView != null && mapView.getGoogleMap() != null) {
                Location endMovingMapLoc = new Location("");
                endMovingMapLoc.setLatitude(mapView.getCameraPosition().latitude);
                endMovingMapLoc.setLongitude(mapView.getCameraPosition().longitude);

                // A gesture that didn't change the position restores the previous ETA instead of
                // waiting for a new lookup.
                if (!isLocationChange(startMovingMapLocation, endMovingMapLoc)) {
                    getMapTargetView().setEta(etaHolder);
                    editOnMapTargetViewDisplay();
                }
            }
        }

        @Override
        public void onCameraPositionChanged(double latitude, double longitude) {

            // Only on-map address editing geocodes the camera centre, and only after a 500 ms
            // delay.
            if (addressBarView != null && addressBarView.getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP) {
                Runnable runnable = new GeocoderRunnableAfterStop(latitude,
                        longitude);
                handler.postDelayed(runnable, 500);
            }

            // keep the current location in step with the camera and refresh nearby cars
            getCurrentLocation().setLatitude(latitude);
            getCurrentLocation().setLongitude(longitude);
            presenter.showCarsForLocation(getCurrentLocation());
            presenter.showEta();
        }

        @Override
        public void setCurrentAddress(Ws_Address address) {
            ReservationMapFragment.this.setCurrentAddress(address);
            // For RD drivers and automatic reservations, a new address from the map starts
            // verification without a touch on the target view.
            if (getContext() != null && (AppState.isRDDriver(getContext()) || AppState.getInitParameters(getContext()).isAutomaticReservation()))
                startAddressVerification(mapTargetView, mapTargetView.getViewState(), false);
        }
    };
    private SlidingUpPanelLayout.PanelState prevSolidState = null;
}
