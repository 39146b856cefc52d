package com.sellarel.jlimomapprototype.fragment.reservation;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.IReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.dialog.AirportInfoDialog.AirportInfoDialog;
import com.sellarel.jlimomapprototype.dialog.CarClassDlg_v2;
import com.sellarel.jlimomapprototype.dialog.PaymentOptionsDialogNew;
import com.sellarel.jlimomapprototype.dialog.QuestionDlg;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.fragment.reservation.view.JLimoBottomSlidingJobDetailsPanelView;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.RateAppUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckPickupAddressAirport;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckReservationRequirements;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTPassengerAndLuggageConfirmation;
import com.sellarel.jlimomapprototype.utils.verification.VerifyProfile;
import com.sellarel.jlimomapprototype.view.addressbar.ILSMobileAddressBarView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.IMobileMapView;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class ReservationMapFragment extends Fragment implements ReservationMapFragmentContract.View, BackButtonEventHandler, IReservationMapFragment {

    @Inject
    ReservationMapFragmentContract.Presenter presenter;
    @Inject
    AppLocalDataSource appLocalDataSource;
    @Inject
    Ws_InitParam initParam;

    public static final String TAG = ReservationMapFragment.class.getSimpleName();

    // ################# VIEWS #################
    @BindView(R.id.go_to_my_location_button)
    ImageButton myLocationBtn;
    @BindView(R.id.mapView)
    IMobileMapView mapView;
    @BindView(R.id.reservation_address_bar_view)
    ILSMobileAddressBarView addressBarView;

    @BindView(R.id.fragment_reservation_map_moving_panel_view)
    JLimoBottomSlidingJobDetailsPanelView movingJobDetailsPanel;

    @BindView(R.id.ride_in_progress_button)
    ImageButton rideInProgressBtn;

    private ValueAnimator rideInProgressBtnAnimator;


    private QuestionYesNoDlg startWithNewRideDialog;
    private Activity startWithNewRideDialogActivity = null;

    private QuestionYesNoDlg buildingStreetNumberDialog;
    private QuestionDlg cvvDialog;
    private CarClassDlg_v2 carClassDialog;

    private LocationManager locationManager;

    private Reservation pendingGooglePayReservation = null;

    private Location myLocation = null;

    private Handler handler = new Handler();

    private boolean mapDidFinishMoving = true;

    private boolean isUIReady = false;

    private long pauseTime = 0;
    private boolean mapLoaded = false;

    private Reservation reservation = null;

    private int maxPCA = 1; //default
    private int maxCompanions = 2;

    private boolean isDisableDialogForLongWaiting = false;

    public void disableDialogForNewActivityOnLongPause(boolean set){
        isDisableDialogForLongWaiting = set;
    }

    private Reservation.ReservationStatus previousStatusOfCurrentReservation = Reservation.ReservationStatus.NEW;

    /**
     * The listener is wrapped so the location manager holds it weakly; it is registered on every
     * resume with a zero time and distance interval on both network and GPS providers.
     */
    private WeakLocationListener weakLocationListener = new WeakLocationListener(locationListener);

    private PaymentOptionsDialogNew paymentOptionsDialog = null;

    @Override
    public void onResume() {
        Timber.i("onResume: " + this.hashCode());

        mapView.onResumeView();

        if (AppState.displayPayrixAnnouncement(getContext())) {
            VerifyProfile.INSTANCE.checkProfileInt(getActivity());
        }


        // Access-a-Ride accounts carry per-account limits; the defaults of 1 PCA and 2 companions
        // stay in force when no account payment is found or parsing fails.
        if (appLocalDataSource.isAccessARide() && getContext() != null) {
            try {
                DbProvider dbProvider = new DbProvider(getContext());
                PaymentObj paymentObj = dbProvider.getDefaultPayment(AppState.getCurrentProfile(getContext(), false).getCustId());
                if (paymentObj != null && PaymentUtils.isAccount(paymentObj.getPaymentType()) && paymentObj.getJsonObj() != null) {
                    Ws_MobileAccount ws_mobileAccount = GsonUtils.fromJson(paymentObj.getJsonObj(), Ws_MobileAccount.class);
                    if (ws_mobileAccount != null) {
                        maxPCA = ws_mobileAccount.getMaxPcas();
                        try {
                            // The PCA field is shown only when the account allows at least one
                            // PCA.
                            movingJobDetailsPanel.showPcaField(maxPCA > 0);
                        } catch (Throwable e) {
                            Logger.print(TAG, "can not set max plc on resume");
                        }
                        maxCompanions = ws_mobileAccount.getMaxCompanions();
                    }
                }
            } catch (Throwable e) {
                Logger.print(TAG, "can not load max pca nad companions for MTA (access-a ride)");
            }
        }

        if (getActivity() != null) {
            RateAppUtils.showRateDialogIfNeeded(getActivity());
        }

        // While a Google Pay reservation is pending, the progress indicator and the
        // looking-for-a-driver state are left as they are so the payment flow is not interrupted.
        if (getProgressActivity() != null && pendingGooglePayReservation == null) {
            getProgressActivity().hideProgress(true);
        }

        if(pendingGooglePayReservation == null){
            showLookingForADriver(false);
        }


        EventBus.getDefault().register(this);

        locationManager.requestLocationUpdates(android.location.LocationManager.NETWORK_PROVIDER, 0, 0, weakLocationListener);
        locationManager.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, 0, 0, weakLocationListener);

        // pick the most accurate last known location among providers, if recent enough
        if (myLocation == null) {
            for (String provider : locationManager.getAllProviders()) {
                if (myLocation == null) {
                    myLocation = locationManager.getLastKnownLocation(provider);
                } else {
                    Location temp = locationManager.getLastKnownLocation(provider);
                    if (temp != null) {
                        // A candidate replaces the current best only if it is more accurate
                        // (smaller radius) and its fix time is within five minutes (5 * 60000 =
                        // 300000 ms) of the current one; the first non-null location found is kept
                        // regardless of accuracy or age.
                        if (temp.getAccuracy() < myLocation.getAccuracy() && (Math.abs(temp.getTime() - myLocation.getTime()) < 5 * 60000)) {
                            myLocation = temp;
                        }
                    }
                }
            }
        }

        if (getActivity() != null && getReservation() != null) {
            // When the signed-in profile differs from the reservation's customer, the
            // reservation's payment is replaced by that profile's default payment so a ride is not
            // booked on another customer's form of payment.
            if (AppState.getCurrentProfile(getActivity(), false).getCustId()
                    != getReservation().getCustId()) {
                DbProvider dbProvider = new DbProvider(getActivity());
                PaymentObj paymentObj = dbProvider.getDefaultPayment(AppState.getCurrentProfile(getActivity(), false).getCustId());
                Ws_Payment paymentToSave = null;
                if (paymentObj != null) {
                    paymentToSave = new Ws_Payment();
                    paymentToSave.setDetails(paymentObj.getDisplayStr());
                    paymentToSave.setName(paymentObj.getDisplayStr());
                    paymentToSave.setIsDefault(paymentObj.isDefault());
                    paymentToSave.setSeq((int) paymentObj.getFopSeqNum());
                    paymentToSave.setType(paymentObj.getPaymentType());
                    if (paymentObj.getCreditCardInfo() != null) {
                        paymentToSave.setCreditCardInfo(paymentObj.getCreditCardInfo());
                    }

                    // Account payments take the company id from the stored account JSON and use
                    // the display string as the account id; other payments with both a company id
                    // and display string use the parent account id; otherwise the account id is
                    // cleared to an empty string.
                    if (PaymentUtils.isAccount(paymentObj.getPaymentType())) {
                        Ws_MobileAccount ws_mobileAccount = GsonUtils.fromJson(paymentObj.getJsonObj(), Ws_MobileAccount.class);
                        if (ws_mobileAccount != null && ws_mobileAccount.getCompId() != null) {
                            paymentToSave.setCompId(ws_mobileAccount.getCompId());
                        }
                        getReservation().setAccountDispId(paymentObj.getDisplayStr());
                        paymentToSave.setName(paymentObj.getDisplayStr());
                    } else if (!StringUtils.isNullOrEmpty(paymentObj.getCompId())
                            && !StringUtils.isNullOrEmpty(paymentObj.getDisplayStr())) {
                        paymentToSave.setCompId(paymentObj.getCompId());
                        getReservation().setAccountDispId(paymentObj.getParentAcctDispId());
                    } else {
                        getReservation().setAccountDispId("");
                    }
                }
                if (paymentToSave != null) {
                    getReservation().setPayment(paymentToSave);
                }
            }
        }


        if (getCurrentLocation() == null) {
            if (myLocation != null) {
                setCurrentLocation(myLocation);
            } else {
                // With neither a stored current location nor any provider fix, the camera falls
                // back to a fixed coordinate so the map never opens at 0,0.
                setCurrentLocation(new Location(""));
                getCurrentLocation().setLatitude(40.753714);
                getCurrentLocation().setLongitude(-73.983379);
            }
            if (getCurrentLocation() != null) {
                mapView.setCameraPosition(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude(), false);
            }
        }
        // A camera at exactly 0 latitude or 0 longitude is treated as unset and is moved to the
        // current location; a real position on the equator or prime meridian would also be moved.
        if (mapView.getCameraPosition() == null
                || mapView.getCameraPosition().latitude == 0d
                || mapView.getCameraPosition().longitude == 0d) {
            if (getCurrentLocation() != null)
                mapView.setCameraPosition(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude(), false);
        }

        if (myLocation != null) {
            updateCache(myLocation.getLatitude(), myLocation.getLongitude());
        }

        if(getContext() != null && paymentOptionsDialog != null && paymentOptionsDialog.isShowing()){
            paymentOptionsDialog.updatePaymentOptions(PaymentUtils.getAllPaymentOptionsForAllProfiles(getContext(), true));
        }

        if(mapLoaded && getReservation() != null && getReservation().getAddrList()!=null) {
            moveToLocationOnMapAndDrawMarkers(getReservation());
        }

        setViews();


        initializeUIData(getReservation(), true);


        if (getReservation() != null && getReservation().getStatus() == Reservation.ReservationStatus.FUTURE_SUBMITTED) {
            recalculatePrice("onResume()");
        }

        // The looking-for-a-driver view is restored only when the sliding panel is hidden, so it
        // does not cover an open panel.
        if (getReservation() != null && getReservation().getStatus() == Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER) {
            if (getPanelLayout().getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
                showLookingForADriver(true);
            }
        }

        // A pause time of zero means no pause is pending; every branch below resets it to zero, so
        // the warning is offered at most once per pause.
        if (pauseTime > 0) {
            // The new-ride prompt applies only to a reservation still in NEW status after more
            // than 120000 ms (two minutes) away; any other case just clears the pause time.
            if (getReservation() != null && getReservation().getStatus() == Reservation.ReservationStatus.NEW
                    && System.currentTimeMillis() - pauseTime > 120000) {

                // The dialog is bound to the activity it was built with, so it is rebuilt whenever
                // the fragment is attached to a different activity, to avoid showing on a stale
                // window.
                if (startWithNewRideDialog == null || startWithNewRideDialogActivity != getActivity()) {
                    startWithNewRideDialog = new QuestionYesNoDlg(getActivity());
                    startWithNewRideDialogActivity = getActivity();
                }

                if(initParam.isAskForCancelCurrentRideEntry()) {

                    // Skips showing again when the prompt from an earlier resume is still open, so
                    // answers are not stacked.
                    if (!startWithNewRideDialog.isShowing()) {
                        startWithNewRideDialog.show("Warning", Config.getNewRideText(), true, "Yes", "No", new QuestionYesNoDlg.Callback() {
                            @Override
                            public void onOk() {
                                pauseTime = 0;
                                resetReservation();
                            }

                            @Override
                            public void onCancel() {
                                pauseTime = 0;
                            }
                        });
                    }
                }
            } else {
                pauseTime = 0;
            }
        }


        // The framework resume call comes after the fragment's own state is restored, so the
        // presenter below sees the final reservation and location.
        super.onResume();

        presenter.onResume();

        if (getReservation() != null) {
            // Only reservations already submitted (not NEW) with a server job id above zero are
            // refreshed from the server.
            if (getReservation().getStatus() != Reservation.ReservationStatus.NEW
                    && getReservation().getJobId() > 0
                    && getContext() != null) {
                presenter.fetchReservation(DeviceUtils.getDeviceId(getContext()), getReservation().getJobId(), getReservation().getCustId());
            }
            presenter.setReservation(getReservation());
            checkForActiveRides(getReservation());
        }

        presenter.showCarsForLocation(this.getCurrentLocation());


    }


    @Override
    public void showCVVDialog(final Reservation reservation, final RTCheckReservationRequirements.FragmentCVVDialogCallback fragmentCVVDialogCallback) {
        if (getContext() != null) {

            // One CVV dialog is reused; an earlier showing is dismissed before the new one so only
            // one is open.
            if (cvvDialog == null) {
                cvvDialog = new QuestionDlg(getContext());
            } else {
                cvvDialog.dismiss();
            }

            cvvDialog.show("Save Ride", "You must enter cvv for this credit card", false,
                    new QuestionDlg.Callback() {
                        @Override
                        public void onOk(String message) {
                            // Blank or whitespace-only input counts as a cancel, so the
                            // requirements check never receives an empty CVV.
                            if (message != null && !message.trim().isEmpty()) {
                                fragmentCVVDialogCallback.onCVVEntered(reservation, message);
                            } else {
                                fragmentCVVDialogCallback.onCancel();
                            }
                        }

                        @Override
                        public void onCancel() {
                            fragmentCVVDialogCallback.onCancel();
                        }
                    });
        }
    }

    @Override
    public void showStreetBuildingNumberDialog(Reservation reservation, RTCheckReservationRequirements.FragmentStreetBuildingNumberDialogCallback fragmentStreetBuildingNumberDialogCallback) {
        buildingStreetNumberDialog = new QuestionYesNoDlg(getContext());
        buildingStreetNumberDialog.show("Error", "Drop off location has no street name and building number. Do you want to edit it right now?", true, "Edit profile", "Cancel", new QuestionYesNoDlg.Callback() {
            @Override
            public void onOk() {
                startEditDOLocation();
            }

            @Override
            public void onCancel() {
            }
        });

    }

    @Override
    public void showAirportInfoDialog(final Reservation reservation, final RTCheckPickupAddressAirport.FragmentAirportInFialogCallback fragmentAirportInFialogCallback) {
        AirportInfoDialog dialog = new AirportInfoDialog(getContext());

        dialog.show(reservation.getPUAddress(), getReservation().isASAP() ? null : getReservation().getReqDatetime(), initParam.isMeetAndGreetEnabled() && !reservation.getPUAddress().isNoInsidePickup(), new AirportInfoDialog.Callback() {

            @Override
            public void onOk(Ws_Address airportAdr) {
                // A null address means the airport details were not verified; in that case neither
                // callback fires and the check stays pending.
                if (airportAdr != null) {//airportAdr was verified
                    reservation.setPUAddress(airportAdr);
                    fragmentAirportInFialogCallback.onSuccess(reservation);
                }
            }

            @Override
            public void onAirportFieldsNotSet() {
                fragmentAirportInFialogCallback.onCancel();
            }
        });
    }

    @Override
    public void showCarClassDialog(final Reservation reservation, final RTPassengerAndLuggageConfirmation.FragmentShowCarClassDialog fragmentShowCarClassDialog) {
        carClassDialog = new CarClassDlg_v2(getContext(), reservation.getCarPriceMap(),
                reservation.isBTH(),
                reservation.getDOAddress() != null
                        ? reservation.getDOAddress().getHours() : 0,
                reservation.isFOPCompanyAcct(),
                reservation.getAccountDisplayId(),
                reservation.getPayment(),
                movingJobDetailsPanel.getPaymentView(), initParam.isHidePriceFromReservationScreen());

        carClassDialog.setMiscChargeFilter(reservation.getSelectedMiscChargeList());

        carClassDialog.show(reservation.getCarClass(), false, reservation.getJobObj().getPassengers(), reservation.getJobObj().getLuggage(), true, reservation,
                new CarClassDlg_v2.Callback() {

                    @Override
                    public void onOk(CarClassObj carClass, int passengers, int luggage) {
                        if (reservation != null) {
                            reservation.setPassengers(passengers);
                            reservation.setLuggage(luggage);

                            if (carClass != null) {
                                // Price is rechecked only when the car class id actually changes,
                                // or when none was set before.
                                if (reservation.getCarClass() == null
                                        || !reservation.getCarClass().getCarClass().getCarClassId().equals(carClass.getCarClass().getCarClassId())) {
                                    reservation.setCarClass(carClass);
                                    checkChangesAndShowPrice(reservation);
                                }
                            }
                        }
                        // Confirmation is recorded even when the class was unchanged or the dialog
                        // returned no class.
                        reservation.setPassengerAndLuggageConfirmed(true);
                        fragmentShowCarClassDialog.onSuccess(reservation);
                    }

                    @Override
                    public void onCancel() {
                        fragmentShowCarClassDialog.onCancel();
                    }
                });
    }

    public boolean isMapDidFinishMoving() {
        return mapDidFinishMoving;
    }

    public void setMapDidFinishMoving(boolean mapDidFinishMoving) {
        this.mapDidFinishMoving = mapDidFinishMoving;
    }

    private void adjustGoogleBoundsAndMyLocationButtonPadding(SlidingUpPanelLayout.PanelState panelState) {
        // When the driver view is visible its height is used instead of the panel height for the
        // anchored padding.
        int panelHeight = getPanelLayout().getPanelHeight();
        if (movingJobDetailsPanel.isDriverViewVisible()) {
            panelHeight = movingJobDetailsPanel.getDriverViewHeight();
        }

        if (getActivity() == null)
            return;

        // Despite its name this value ends up as the bottom margin of both map buttons; it is
        // still zero when passed as the right padding in the collapsed and anchored cases.
        int rightMargin = 0;

            switch (panelState) {
                case COLLAPSED: {//on reservation step

                    float offset = addressBarView.getViewHeight() + DisplayUtils.dp2pixel(getActivity(),100);
                    // In edit-on-map mode there is no top padding, so the map centre matches the
                    // pin under the address bar; otherwise the top padding is the address bar
                    // height plus 100 dp.
                    mapView.setGoogleMapPadding(0,
                            getAddressBarView().getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP ? 0 : (int)offset, rightMargin,
                            getPanelLayout().getPanelHeight() - (int) DisplayUtils.dp2pixel(getActivity(), 25));

                    // Adding and subtracting 25 dp cancel out, so the buttons sit exactly at the
                    // panel height.
                    rightMargin = getPanelLayout().getPanelHeight() + (int) DisplayUtils.dp2pixel(getActivity(), 25)
                            - (int) DisplayUtils.dp2pixel(getActivity(), 25);

                    break;
                }

                case ANCHORED: {

                    float offset = addressBarView.getViewHeight() + DisplayUtils.dp2pixel(getActivity(),100);
                    mapView.setGoogleMapPadding(0,
                            getAddressBarView().getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP ? 0 : (int)offset, rightMargin,
                            panelHeight - (int) DisplayUtils.dp2pixel(getActivity(), 25));

                    rightMargin = panelHeight + (int) DisplayUtils.dp2pixel(getActivity(), 25)
                            - (int) DisplayUtils.dp2pixel(getActivity(), 25);

                    break;
                }
                case HIDDEN: {//map

                    // With the panel hidden the buttons rest 25 dp above the bottom and the map
                    // keeps no bottom padding.
                    rightMargin = (int) DisplayUtils.dp2pixel(getActivity(), 25);
                    mapView.setGoogleMapPadding(0,
                            getAddressBarView().getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP ? 0 : getAddressBarView().getViewHeight() + (int)DisplayUtils.dp2pixel(getActivity(),100),
                            0, 0);
                    break;
                }

            }

            ViewGroup.MarginLayoutParams paramsGoogleLoc =
                    ((ViewGroup.MarginLayoutParams) myLocationBtn.getLayoutParams());
            paramsGoogleLoc.bottomMargin = rightMargin;

            ViewGroup.MarginLayoutParams paramsRideInProgress =
                    ((ViewGroup.MarginLayoutParams) rideInProgressBtn.getLayoutParams());
            paramsRideInProgress.bottomMargin = rightMargin;
    }


    public void setReservation(Reservation reservation) {
        if (reservation != null) {

            if (presenter != null) {
                presenter.setReservation(reservation);
                if (getAddressBarView() != null) {
                    getAddressBarView().setReservation(reservation);
                }
            }

            // Pending data saved earlier is merged into the incoming reservation, and the merged
            // object becomes the fragment's reservation.
            Reservation savedReservation = getPendingObj(false).restoreReservationPendingData(reservation);

            if (getContext() != null) {
                savedReservation.saveReservationState();
            }

            this.reservation = savedReservation;

            if(savedReservation.getStatus() != Reservation.ReservationStatus.NEW){
                stopRideInProgressButtonAnimation();
            }

            // Directions are redrawn as if coming from NEW, matching the reset of the previous
            // status below, so the next status change is treated as fresh.
            drawDirectionsOnMapForDifferentStatuses(Reservation.ReservationStatus.NEW);

           setUpCallDispatcherButton(savedReservation);


            //clear event
            previousStatusOfCurrentReservation = Reservation.ReservationStatus.NEW;

            if (isUIReady()) {
                initializeUIData(savedReservation, true);
                setUIElementsToBeEnableToEdit(savedReservation);
            }

            // Company toolbar icons are set only when the payment carries a company id and the
            // host activity supports them.
            if (getActivity() != null && savedReservation != null
                    && savedReservation.getPayment() != null
                    && savedReservation.getPayment().getCompId() != null
                    && getActivity() instanceof IReservationActivity) {
                ((IReservationActivity) getActivity())
                        .setToolbarCompanyIcons(
                                IconUtils.getCompIconByType(getActivity(), IconUtils.CompIconType.LEFT_SIDE_TOOLBAR_ICON,
                                        savedReservation.getPayment().getCompId()),
                                IconUtils.getCompIconByType(getActivity(), IconUtils.CompIconType.TOOLBAR_ICON,
                                        savedReservation.getPayment().getCompId()),
                                IconUtils.getCompIconByType(getActivity(), IconUtils.CompIconType.MENU_ICON,
                                        savedReservation.getPayment().getCompId()));
            }


        }
    }

    /**
     * Guarded so only one animator exists at a time; a second start while running does nothing.
     */
    private synchronized void startRideInProgressButtonAnimation() {
        if (rideInProgressBtnAnimator != null){
            return;
        }

        rideInProgressBtn.setVisibility(View.VISIBLE);

        // The alpha pulses between 0.3 and 1.0 every 500 ms and reverses forever until stopped.
        rideInProgressBtnAnimator = ValueAnimator.ofFloat(0.3f, 1.0f);
        rideInProgressBtnAnimator.addUpdateListener(valueAnimator -> handler.post(() -> {
            // The update is posted to the handler and may run after a stop, so the null check
            // keeps a late update from using a cleared animator.
            if (rideInProgressBtnAnimator != null) {
                rideInProgressBtn.setAlpha((float) rideInProgressBtnAnimator.getAnimatedValue());
            }
        }));

        rideInProgressBtnAnimator.setDuration(500);
        rideInProgressBtnAnimator.setRepeatMode(ValueAnimator.REVERSE);
        rideInProgressBtnAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rideInProgressBtnAnimator.start();
    }

    /**
     * Cancels and clears the animator so a later start builds a fresh one, then hides the button.
     */
    private synchronized void stopRideInProgressButtonAnimation() {
        if (rideInProgressBtnAnimator != null){
            rideInProgressBtnAnimator.cancel();
            rideInProgressBtnAnimator = null;
        }
        if (rideInProgressBtn != null) {
            rideInProgressBtn.setVisibility(View.GONE);
        }
    }
}
