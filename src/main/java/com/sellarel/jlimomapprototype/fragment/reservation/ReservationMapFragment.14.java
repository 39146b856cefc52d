package com.sellarel.jlimomapprototype.fragment.reservation;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import com.google.android.gms.maps.model.LatLng;
import com.sellarel.jlimomapprototype.JLimoMapPrototype;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.IProgressActivity2;
import com.sellarel.jlimomapprototype.activity.reservation.IReservationActivity;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.dialog.PaymentOptionsDialogNew;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.fragment.reservation.view.JLimoBottomSlidingJobDetailsPanelView;
import com.sellarel.jlimomapprototype.utils.AnalyticUtils;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.GPSUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.SellarelUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.IMobileMapView;
import com.sellarel.ws.obj.EventType;
import com.sellarel.ws.obj.Ws_ETAMatrixResult;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.car.Ws_CarInfo;
import com.sellarel.ws.obj.job.Ws_JobListObj;
import com.sellarel.ws.obj.job.Ws_JobObj;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ReservationMapFragment extends Fragment implements
        ReservationMapFragmentContract.View, BackButtonEventHandler, IReservationMapFragment {

    public static final String TAG = ReservationMapFragment.class.getSimpleName();

    @Inject
    AppLocalDataSource appLocalDataSource;

    @Inject
    ReservationMapFragmentContract.Presenter presenter;

    @Inject
    Ws_InitParam initParam;

    @BindView(R.id.mapView)
    IMobileMapView mapView;

    @BindView(R.id.fragment_reservation_map_moving_panel_view)
    JLimoBottomSlidingJobDetailsPanelView movingJobDetailsPanel;

    @BindView(R.id.go_to_my_location_button)
    ImageButton myLocationBtn;

    @BindView(R.id.ride_in_progress_button)
    ImageButton rideInProgressBtn;

    private Location myLocation = null;
    private Handler handler = new Handler();
    private List<Reservation> ridesInProgress = new ArrayList<>();
    private boolean isMovingPanelPreparedForShowing = false;
    private boolean isUIReady = false;
    private boolean isRideFromTheList = false;
    private int ETAToShow = -1;

    private Reservation reservation = null;

    private int maxPCA = 1;

    public interface OpenPaymentOptionDialog {
        void onCancel();

        void onPaymentSelected(Reservation reservation);
    }

    /**
     * Asks for an ETA to the car's next stop and stores it in ETAToShow before re-framing the map.
     * The target is the pickup only while the status is CAR_ASSIGNED, and the drop-off only while
     * it is PICKED_UP; in any other status nothing is requested and ETAToShow is left unchanged.
     */
    private void showETAOnMap(Reservation reservation) {
        if (reservation != null && reservation.getJobInfo() != null && reservation.getJobInfo().getCarInfo() != null) {
            LatLng latLng = null;
            if (reservation.getPUAddress() != null && reservation.getStatus() == Reservation.ReservationStatus.CAR_ASSIGNED)
                latLng = new LatLng(reservation.getPUAddress().getLat(), reservation.getPUAddress().getLon());
            else if (reservation.getDOAddress() != null && reservation.getStatus() == Reservation.ReservationStatus.PICKED_UP)
                latLng = new LatLng(reservation.getDOAddress().getLat(), reservation.getDOAddress().getLon());

            if (latLng != null) {
                Ws_CarInfo carInfo = reservation.getJobInfo().getCarInfo().createWsCarInfo();
                List<Ws_CarInfo> list = new ArrayList<>();
                list.add(carInfo);

                // Exactly one car is sent, so on success only the first entry of the result list
                // is read.
                SellarelUtils.getETAMatrix(getActivity(), latLng, list, initParam.isUseSellarelForDistanceMatrix(), new SellarelUtils.GetMatrixCallback() {
                    @Override
                    public void onSuccess(Ws_ETAMatrixResult result) {
                        if (result != null && result.getCarETAList() != null && result.getCarETAList().size() > 0) {
                            List<Ws_ETAMatrixResult.Ws_CarETA> carETAList = result.getCarETAList();
                            // Both callbacks hop back through the handler before touching mapView
                            // or ETAToShow. They re-check mapView, because the view may be unbound
                            // by the time the result arrives.
                            handler.post(() -> {
                                if (mapView != null && reservation != null) {
                                    // The ETA from the matrix is in minutes, for example 7 when
                                    // the car is about seven minutes from pickup.
                                    ETAToShow = carETAList.get(0).getTimeMin();
                                    moveToLocationOrBoundsForInActiveAndShowAllStates(reservation, true);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String error) {
                        handler.post(() -> {
                            // When the matrix call fails, this falls back to the ETA carried in
                            // the reservation's car info. If that ETA is zero or negative,
                            // ETAToShow goes back to -1, which means no ETA to show.
                            if (reservation.getJobInfo().getCarInfo().getETA() > 0) {
                                if (mapView != null && reservation != null) {
                                    ETAToShow = reservation.getJobInfo().getCarInfo().getETA();
                                    moveToLocationOrBoundsForInActiveAndShowAllStates(reservation, true);
                                }
                            } else {
                                if (mapView != null && reservation != null) {
                                    ETAToShow = -1;
                                    moveToLocationOrBoundsForInActiveAndShowAllStates(reservation, true);
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Switches the map to single-car mode. An ETA is requested only when the map is not already
     * showing one, so repeated calls do not start repeated matrix lookups.
     */
    private void showOneCarOnMapWithETA() {
        if (mapView != null) {
            mapView.setShowOneCar(true);
            mapView.setShowCarsOnMap(true);
            if (!mapView.isETAOnMap())
                showETAOnMap(getReservation());
        }

    }

    /**
     * Does nothing until the UI is ready. A job id of zero or below means the job is not yet on
     * the server, so the title is cleared. Otherwise the title has the form "#<formatted id> -
     * <status title>", for example "#1234 - Car assigned".
     */
    private void setTitleGen(Reservation reservation) {
        if (!isUIReady()) return;

        if (reservation.getJobId() <= 0)
            ((ReservationActivity) getActivity()).setActionBarTitle(null);
        else {
            String jobId = ReservationUtils.getFormattedJobId(getActivity(), reservation);

            String status = reservation.getStatus().getTitle(initParam.isDial7());
            ((ReservationActivity) getActivity()).setActionBarTitle("#%s - " + status, jobId);
        }
    }

    public IProgressActivity2 getProgressActivity() {
        return ((IProgressActivity2) getActivity());
    }

    /**
     * Returns the whole screen to its state for a fresh booking. The panel is prepared for showing
     * again only for a NEW reservation. Any open payment dialog is closed, the map overlays and
     * padding are cleared, and the camera goes back to the last known device location when there
     * is one. A null reservation leaves everything as it is.
     */
    public void resetReservationFragmentUI(Reservation reservation) {
        if (reservation != null) {

            if (reservation.getStatus() == Reservation.ReservationStatus.NEW)
                isMovingPanelPreparedForShowing = false;

            if (paymentOptionsDialog != null && paymentOptionsDialog.isShowing())
                paymentOptionsDialog.dismiss();

            presenter.showCarsForLocation(getCurrentLocation());

            getAddressBarView().resetAddressView();

            movingJobDetailsPanel.setDate(null);

            // For access-a-ride, the companion count restarts at zero and the PCA count at maxPCA.
            // The PCA field is shown only when maxPCA is above zero.
            if (appLocalDataSource.isAccessARide()) {
                movingJobDetailsPanel.setCompanionCount(0);
                movingJobDetailsPanel.setPcaCount(maxPCA);
                movingJobDetailsPanel.showPcaField(maxPCA > 0);
            }

            setMovingPanelHeight(reservation.getStatus());
            setUIElementsToBeEnableToEdit(reservation);
            setDriverPanelAndRemarksPanelOnStatusChange(reservation);

            setRequestToCreateNewReservationHaveToBeAsked(false);

            if (mapView != null && mapView.getGoogleMap() != null) {
                mapView.setShowOneCar(false);
                mapView.resetData("resetReservationFragmentUI");
                mapView.setGoogleMapPadding(0, 0, 0, 0);
            }

            // The button margins are given back the 25dp base, since showing the details panel
            // moves them.
            if (myLocationBtn != null) {
                ((ViewGroup.MarginLayoutParams) myLocationBtn.getLayoutParams()).bottomMargin =
                        (int) DisplayUtils.dp2pixel(JLimoMapPrototype.getContext(), 25);
            }

            if (rideInProgressBtn != null) {
                ((ViewGroup.MarginLayoutParams) rideInProgressBtn.getLayoutParams()).bottomMargin =
                        (int) DisplayUtils.dp2pixel(getActivity(), 25);
            }

            animateDetailsPanelDown();

            if (mapView != null && mapView.getGoogleMap() != null && myLocation != null) {
                mapView.setCameraPosition(myLocation.getLatitude(), myLocation.getLongitude(), true);
            }

            getProgressActivity().hideProgress(true);

            showLookingForADriver(false);

        }
    }

    /**
     * Runs only for a NEW reservation. It rebuilds ridesInProgress from the customer's job list,
     * passing 30 and true as the list arguments. The button animation is stopped and the list is
     * emptied first, so jobs from an earlier check do not stay in it when the server reports none.
     */
    public void checkForActiveRides(Reservation reservation) {
        if (reservation != null && reservation.getStatus() != null &&
                reservation.getStatus() == Reservation.ReservationStatus.NEW) {
            try {
                stopRideInProgressButtonAnimation();
                ridesInProgress.clear();

                ReservationUtils.getJobList(getActivity(), AppState.getCurrentProfile(getActivity(), false).getCustId(),
                        30, null, true,
                        new ReservationUtils.GetJobListCallback() {
                            @Override
                            public void onSuccess(Ws_JobListObj wsJobListObj) {
                                // An unsuccessful, null or empty job list keeps the button still
                                // and the list empty.
                                if (wsJobListObj != null && wsJobListObj.isSuccess() && wsJobListObj.getJobList() != null && !wsJobListObj.getJobList().isEmpty()) {
                                    for (Ws_JobObj jobObj : wsJobListObj.getJobList()) {
                                        if (jobObj.getJobInfo() != null) {
                                            Reservation reservation = new Reservation(jobObj);
                                            // Status is worked out from the job info here, because
                                            // a Reservation built from a job object does not carry
                                            // the status needed by isReservationInProgress.
                                            reservation.setStatus(ReservationUtils.getStatus(reservation, jobObj.getJobInfo()));

                                            if (ReservationUtils.isReservationInProgress(reservation)) {
                                                ridesInProgress.add(reservation);
                                                // This is called once for each ride found in
                                                // progress, so with two rides it runs twice.
                                                startRideInProgressButtonAnimation();
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(String error) {
                                Logger.print(TAG, "Could not load current jobs " + error);
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean requestToCreateNewReservationHaveToBeAsked = false;

    private void setRequestToCreateNewReservationHaveToBeAsked(boolean isNeedAsk) {
        this.requestToCreateNewReservationHaveToBeAsked = isNeedAsk;
    }

    private boolean isRequestToCreateNewReservationHaveToBeAsked() {
        return requestToCreateNewReservationHaveToBeAsked;
    }

    /**
     * Copies the current reservation's fields into the sliding panel. The comment and pickup-on
     * text are set to an empty string rather than left as they were, so values from an earlier
     * reservation do not remain.
     */
    private void updatePanelLayout() {
        Logger.print("LSPanel", "updating layout");
        if (getReservation() != null) {
            updateDateTimeUIPanel(getReservation());
            checkCarClassOptions(getReservation());
            checkChangesAndShowPrice(getReservation());
            if (getReservation().getSelectedMiscChargeList() != null) {
                movingJobDetailsPanel.setMishChargeDetailsByReservation(getReservation());
            }
            if (!StringUtils.isNullOrEmpty(getReservation().getComments())) {
                movingJobDetailsPanel.setTextComment(getReservation().getComments());
            } else
                movingJobDetailsPanel.setTextComment("");
            movingJobDetailsPanel.setPickUpOn(!StringUtils.isNullOrEmpty(getReservation().getPickupOn()) ? getReservation().getPickupOn() : "");
            refreshPromoCode(getReservation().getCoupon());
            if (getReservation().getPayment() != null || getReservation().getAccountDisplayId() != null)
                movingJobDetailsPanel.setPaymentInfo(getReservation());
        }
    }

    private void updateDateTimeUIPanel(Reservation reservation) {
        // A date is shown only for a scheduled job that has a job object and a requested time.
        // ASAP rides show no date.
        movingJobDetailsPanel.setDate((reservation.getJobObj() != null && reservation.getReqDatetime() != null && !reservation.isASAP()) ? reservation.getReqDatetime() : null);
    }

    /**
     * Treats two map points as different only when they are more than 3 meters apart.
     */
    private boolean isLocationChange(LatLng myLocation, LatLng checkLocation) {
        boolean isChanged = false;

        double distInMeters = GPSUtils.distFrom(myLocation.latitude, myLocation.longitude, checkLocation.latitude, checkLocation.longitude);

        if (distInMeters > 3) {
            isChanged = true;
        }

        return isChanged;
    }

    /**
     * Device fixes use a wider threshold of 15 meters, so small GPS jitter does not count as a
     * move. If either location is null, this reports no change.
     */
    private boolean isLocationChange(Location myLocation, Location checkLocation) {
        boolean isChanged = false;

        if (myLocation != null && checkLocation != null) {
            double distInMeters = GPSUtils.distFrom(myLocation.getLatitude(), myLocation.getLongitude(), checkLocation.getLatitude(), checkLocation.getLongitude());

            if (distInMeters > 15) {
                isChanged = true;
            }
        }

        return isChanged;
    }

    public void setRideFromTheList(boolean isRideFromTheList) {
        this.isRideFromTheList = isRideFromTheList;
    }

    private void blockAllViews(boolean isBlock, boolean blockAppBar) {
        if (getActivity() instanceof IReservationActivity) {
            ((IReservationActivity) getActivity()).blockChildViews(isBlock, false, blockAppBar);
        }
    }

    /**
     * Only a NEW reservation resets the panel data, and its promo code field is then cleared.
     */
    private void prepareMovingPanelForFirstAppearanceOnNewReservation() {
        if (getReservation() != null && getReservation().getStatus() == Reservation.ReservationStatus.NEW) {
            movingJobDetailsPanel.reInitPanelData(reservation);
            refreshPromoCode(null);
        }
    }

    private void setUpCallDispatcherButton(Reservation reservation) {
        if (getActivity()!=null&&getActivity() instanceof IReservationActivity) {
            ((IReservationActivity) getActivity()).setUpCallDispatcherButton(reservation);
        }
    }

    private PaymentOptionsDialogNew paymentOptionsDialog = null;

    /**
     * Creates a single dialog lazily and reuses it afterwards, so the isShowing checks elsewhere
     * look at the same instance.
     */
    private synchronized PaymentOptionsDialogNew getPaymentDialog(Context context) {
        if (paymentOptionsDialog == null) {
            paymentOptionsDialog = new PaymentOptionsDialogNew(context);
        }

        return paymentOptionsDialog;
    }

    @Override
    public void openPaymentOptionDialog(Reservation reservation, String title, boolean hideCash, OpenPaymentOptionDialog callback) {
        if (getContext() == null) return;

        AnalyticUtils.logEvent(getContext(), EventType.CLICK_PAYMENT);

        FragmentActivity activity = getActivity();

        if (activity != null) {

            boolean allowProfiles = initParam.isEnableMultipleProfiles();

            List<PaymentObj> allPaymentList = allowProfiles ?
                    PaymentUtils.getAllPaymentOptionsForAllProfiles(activity, true) :
                    PaymentUtils.getAllPaymentOptions(activity, initParam.isEnableCashFOP(),
                            AppState.getCurrentProfile(activity, false).getCustId());

            boolean isCallback = (callback != null);

            if (allPaymentList == null || allPaymentList.isEmpty()) {

                if (activity instanceof IReservationActivity) {

                    if (callback != null)
                        callback.onCancel();

                    ((IReservationActivity) activity).openPaymentActivity(null, false, isCallback, paymentOptionsCallback);
                }
            } else if (!getPaymentDialog(getContext()).isShowing()) {

                paymentOptionsDialog.show(title, allPaymentList, hideCash, true, new PaymentOptionsDialogNew.SelectedPaymentDialogCallback() {

                    // Switches the current profile to the one the option belongs to, and only when
                    // multiple profiles are enabled.
                    private void setProfile(PaymentObj selectedPaymentOption) {
                        if (initParam.isEnableMultipleProfiles()) {
                            if (selectedPaymentOption.getProfile() != null) {
                                AppState.setCurrentProfile(getActivity(), selectedPaymentOption.getProfile());
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        {
                            // Reloads the reservation from the server only when the dialog was
                            // opened with a callback.
                            if (callback != null)
                                getLatestReservationFromServer(getReservation());
                        }
                    }

                    @Override
                    public void onPaymentSelected(final PaymentObj selectedPayment) {
                        // Picking the form of payment the reservation already has is not treated
                        // as a change. Instead it moves straight on to requesting a car.
                        if (getContext() == null || reservation == null || selectedPayment == null) return;

                        if (!isSameFopSelected(reservation, selectedPayment)) {
                            AnalyticUtils.logEvent(getContext(), EventType.CHANGE_PAYMENT);

                            boolean paymentTypeBelongsToAccount = PaymentUtils.isAccount(selectedPayment.getPaymentType())
                                    || selectedPayment.getParentAccount() != null;

                            if (paymentTypeBelongsToAccount) {
                                // An account that needs a credit card cannot be applied yet. The
                                // caller is cancelled, and on "Add" the reservation is saved as
                                // pending data before the card editor opens, so it can be restored
                                // afterwards.
                                if (selectedPayment.isRequiresCreditCard()) {
                                    if (callback != null) callback.onCancel();

                                    new QuestionYesNoDlg(getActivity()).show("Credit card required", "You have to add credit card to use this account", true, "Add", "Cancel", new QuestionYesNoDlg.Callback() {
                                        @Override
                                        public void onOk() {
                                            Ws_MobileAccount acct = GsonUtils.fromGsonString(selectedPayment.getJsonObj(), Ws_MobileAccount.class);
                                            if (acct != null && getActivity() != null && getActivity() instanceof IReservationActivity) {
                                                setProfile(selectedPayment);
                                                getPendingObj(true).saveReservationPendingData(getReservation());
                                                ((IReservationActivity) getActivity()).openCreditCardEditorForAccount(acct, paymentOptionsCallback, null, null);
                                            }
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                } else {

                                    setProfile(selectedPayment);

                                    // Fresh account data is fetched before it is applied. If the
                                    // fetch fails, the cached parent account is used instead, so
                                    // the selection still goes through.
                                    PaymentUtils.getAccountInfo(getActivity(), AppState.getCurrentProfile(getActivity(), false).getCustId(),
                                            selectedPayment.getParentAccount().getCompId(),
                                            selectedPayment.getParentAccount().getAccountDispId(), new PaymentUtils.GetAccountInfoCallback() {
                                                @Override
                                                public void onSuccess(Ws_MobileAccount updatedAccount) {
                                                    if (getContext() == null) return;

                                                    PaymentUtils.saveAccount(getActivity(), AppState.getCurrentProfile(getContext(), false).getCustId(), updatedAccount);

                                                    onAccountSelectedAsFop(reservation, selectedPayment, updatedAccount, callback);
                                                }

                                                @Override
                                                public void onError(String error) {
                                                    onAccountSelectedAsFop(reservation, selectedPayment, selectedPayment.getParentAccount(), callback);
                                                }
                                            });
                                }
                            } else {
                                Ws_Payment acctPayment = new Ws_Payment();
                                acctPayment.setDetails(selectedPayment.getDisplayStr());
                                acctPayment.setIsDefault(selectedPayment.isDefault());
                                acctPayment.setSeq((int) selectedPayment.getFopSeqNum());
                                acctPayment.setType(selectedPayment.getPaymentType());

                                // A non-account payment clears the account id to an empty string,
                                // so the account shown earlier is not kept.
                                if (PaymentUtils.isAccount(selectedPayment.getPaymentType()))
                                    reservation.setAccountDispId(selectedPayment.getDisplayStr());
                                else reservation.setAccountDispId("");

                                verifyCoupon();
                                setProfile(selectedPayment);

                                // The second argument is true only when no callback was given.
                                reservation.setPayment(acctPayment, (callback == null));

                                if (callback != null)
                                    callback.onPaymentSelected(reservation);
                                // Only a reservation that has not been booked yet, with status
                                // NEW, has its price recalculated when the payment changes.
                                if (reservation.getStatus() == Reservation.ReservationStatus.NEW)
                                    recalculatePrice("FOP changed from dialog");
                            }

                        } else {
                            processRequestACar();
                        }
                    }

                    @Override
                    public void onManagePaymentSelected() {
                        if (getActivity() instanceof IReservationActivity)
                            ((IReservationActivity) getActivity()).openPaymentActivity(null, false, false, paymentOptionsCallback);
                    }

                    // An account choice counts as the same when its display string matches both
                    // the reservation's account id and its payment details, and its payment type
                    // matches too. A card or cash choice is compared only while the reservation
                    // holds no account. In that case a display string matching either the account
                    // id or the payment details is enough.
                    private boolean isSameFopSelected(Reservation reservation, PaymentObj selectedPayment) {
                        if (reservation.getPayment() != null) {
                            boolean isSelectedAsAccount = PaymentUtils.isAccount(selectedPayment.getPaymentType()) ||
                                    !StringUtils.isNullOrEmpty(selectedPayment.getParentAcctDispId());
                            if (isSelectedAsAccount) {
                                if (selectedPayment.getDisplayStr().equals(reservation.getAccountDisplayId()) &&
                                        selectedPayment.getDisplayStr().equals(reservation.getPayment().getDetails()) &&
                                        reservation.getPayment() != null &&
                                        selectedPayment.getPaymentType().equals(reservation.getPayment().getType())) {
                                    return true;
                                }
                            } else {
                                if (!PaymentUtils.isAccount(reservation.getPayment().getType()) && (reservation.getAccountDisplayId() == null || reservation.getAccountDisplayId().isEmpty())) {
                                    if (selectedPayment.getDisplayStr().equals(reservation.getAccountDisplayId()) ||
                                            selectedPayment.getDisplayStr().equals(reservation.getPayment().getDetails())) {
                                        return true;
                                    }
                                }
                            }
                        }
                        return false;
                    }
                });
            }
        }
    }

}
