package com.sellarel.jlimomapprototype.fragment.reservation;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.contract.TaskResultContracts;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.IReservationActivity;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.data.remote.JlimoApiService;
import com.sellarel.jlimomapprototype.data.remote.SellarelApiService;
import com.sellarel.jlimomapprototype.data.remote.WsjsonApiService;
import com.sellarel.jlimomapprototype.dialog.ActivateProfileDlg;
import com.sellarel.jlimomapprototype.dialog.ActivateProfileDlg_v2;
import com.sellarel.jlimomapprototype.dialog.AirportInfoDialog.AirportInfoDialog;
import com.sellarel.jlimomapprototype.dialog.CancelTimeOutReservationDialog;
import com.sellarel.jlimomapprototype.dialog.CarClassDlg_v2;
import com.sellarel.jlimomapprototype.dialog.ConfirmAddressDlg;
import com.sellarel.jlimomapprototype.dialog.CustomerInfoDialog;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.dialog.QuestionDlg;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.fragment.reservation.model.ReservationFragmentState;
import com.sellarel.jlimomapprototype.fragment.reservation.view.ActionButtonWrapper;
import com.sellarel.jlimomapprototype.fragment.reservation.view.JLimoBottomSlidingJobDetailsPanelView;
import com.sellarel.jlimomapprototype.googlepay.GooglePayViewModel;
import com.sellarel.jlimomapprototype.translator.TranslationManager;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.AnalyticUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.reservation.IReservationActionManager;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.IReservationTask;
import com.sellarel.jlimomapprototype.view.InterruptRelativeLayout;
import com.sellarel.jlimomapprototype.view.MainActionButtonContainer;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.jlimomapprototype.view.addressbar.ILSMobileAddressBarView;
import com.sellarel.jlimomapprototype.view.mainscreen.IMapTargetView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.IMobileMapView;
import com.sellarel.jlimomapprototype.view.viewmodels.LauncherActivityViewModel;
import com.sellarel.ws.obj.EventType;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;
import com.sellarel.ws.obj.job.Ws_JobObj;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import dagger.Lazy;

import io.reactivex.disposables.CompositeDisposable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

    public class ReservationMapFragment extends Fragment
            implements ReservationMapFragmentContract.View, BackButtonEventHandler, IReservationMapFragment {

        public static final String TAG = ReservationMapFragment.class.getSimpleName();

        public static final String RESERVATION_MAP_FRAGMENT_ARGS = "RESERVATION_MAP_FRAGMENT_ARGS";
        private TranslationManager translationManager = TranslatorFactory.getTranslationManager();

        // callback 回调函数， 处理电话
        public interface ReservationFragmentNewUICallback {
            void callPhoneNumber(String phone);
        }

        private final static int MAP_ANIMATION_SPEED = 600;
        private static final int MOVING_PANEL_HEIGHT_2_ROWS = 121;
        private static final int SHOW_HIDE_ICON_WRAPPER_SIZE = 25;

        private ReservationFragmentNewUICallback reservationFragmentNewUICallback;

        //========================================== GooglePay Start ========================
        private GooglePayViewModel googlePayViewModel;

        /**
         * Registered at field initialization so the launcher exists before the fragment is
         * created; the activity result API requires registration before the fragment reaches
         * STARTED, and registering later throws.
         */
        private ActivityResultLauncher<Task<PaymentData>> paymentDataLauncher = registerForActivityResult(
                new TaskResultContracts.GetPaymentDataResult(),
                result -> handleGooglePayResult(result)
        );

        /**
         * Holds the reservation awaiting a Google Pay result; it is read back when the payment
         * sheet returns to handleGooglePayResult.
         */
        private Reservation pendingGooglePayReservation = null;
        private IReservationMapFragment.GooglePayCallback pendingGooglePaySuccessCallback = null;
        //=========================================    Google Pay  Finish ======================
        private Location myLocation = null;

        private LocationManager locationManager;

        private Activity mActivity;

        // ====================================================================
        //
        //                    Zoom To My Location
        //
        // ====================================================================
        @BindView(R.id.map_target_view)
        IMapTargetView mapTargetView;

        @BindView(R.id.go_to_my_location_button)
        ImageButton myLocationBtn;

        private Handler handler = new Handler();

        private boolean lockLocationAutoChange = false;


        private ConfirmAddressDlg confirmAddressDlg;

        // ===============  ===========
        //
        //    Ride In Progress
        //
        // ================= ===========
        @BindView(R.id.ride_in_progress_button)
        ImageButton rideInProgressBtn;

        private ValueAnimator rideInProgressBtnAnimator;

        private List<Reservation> ridesInProgress = new ArrayList<>();

        private boolean isMakingReservation = false;   // true while a reservation is being created or edited

        private boolean mapDidFinishMoving = true;
        private boolean isMovingPanelPreparedForShowing = false;

        private ReservationFragmentState fragmentState = ReservationFragmentState.NEW_JOB;

        private Location startMovingMapLocation = null;

        @BindView(R.id.main_relative_layout)
        InterruptRelativeLayout mainRelativeLayout;

        @BindView(R.id.mapView)
        IMobileMapView mapView;

        @BindView(R.id.fragment_reservation_map_moving_panel_view)
        JLimoBottomSlidingJobDetailsPanelView movingJobDetailsPanel;

        @BindView(R.id.map_progress_background)
        View mapProgressBackground;

        @BindView(R.id.map_progress_explain)
        TrTextView mapProgressExplain;

        @BindView(R.id.map_interrupter_layout)
        InterruptRelativeLayout mapInterruptLayout;

        @BindView(R.id.hide_show_arrow_wrapper)
        RelativeLayout arrowUpDownWrapper;
        @BindView(R.id.hide_show_arrow_icon_up)
        ImageView hideShowSlidingPanelArrowIconUp;
        @BindView(R.id.hide_show_arrow_icon_down)
        ImageView hideShowSlidingPanelArrowIconDown;
        @BindView(R.id.secondary_action_button_rl)
        LinearLayout secondaryActionButtonLinearLayout;

        @BindView(R.id.reservation_address_bar_view)
        ILSMobileAddressBarView addressBarView;

        @BindView(R.id.main_action_button_container)
        MainActionButtonContainer mainActionButtonContainer;

        @BindView(R.id.wheel_chair_car_class_card_view)
        CardView wheelChairCarClassCardView;

        @BindView(R.id.sliding_layout)
        SlidingUpPanelLayout panelLayout;

        @BindView(R.id.secondary_action_button_container)
        CardView secondaryActionButtonContainer;

        private boolean isUIReady = false;
        private boolean restartProcessRunning = false;

        private Ws_Address currentAddress = null;
        private Location currentLocation = null;
        private static int etaMonitorCount = 0;

        private static final int ETA_MONITOR_DELAY_INTERVAL = 12;
        private static final int ETA_MONITOR_OK_REQUEST = 0;

        private int etaHolder = -1;
        private long pauseTime = 0;

        private boolean mapLoaded = false;


        private final static String WHEEL_CHAIR_CAR_CLASS_ID = "WC";

        private boolean slidingPanelExpanded = false;
        private boolean isRideFromTheList = false;

        private int ETAToShow = -1;

        private final CompositeDisposable compositeDisposable = new CompositeDisposable();

        //==============================================================

        @Inject ViewModelProvider.Factory viewModelFactory;
        @Inject ReservationMapFragmentContract.Presenter presenter;
        @Inject AppLocalDataSource appLocalDataSource;
        @Inject Lazy<WsjsonApiService> lazyWsjsonPlaceApi;

        @Inject JlimoApiService jlimoApiService;
        @Inject SellarelApiService sellarelApiService;
        @Inject UserDataSource userDataSource;
        @Inject Ws_InitParam initParam;

        private Set<ActionButtonWrapper> actionButtonSet = new HashSet<>();
        // ======================== Main ViewModel **********************
        private ReservationMapViewModel viewModel;

        private QuestionYesNoDlg startWithNewRideDialog;
        private Activity startWithNewRideDialogActivity = null;
        private QuestionDlg cvvDialog;
        private QuestionYesNoDlg dlg;
        private QuestionYesNoDlg buildingStreetNumberDialog;
        private CancelTimeOutReservationDialog cancelTimeOutReservationDialog;
        private CustomerInfoDialog custInfoDlg;
        private ActivateProfileDlg_v2 activationCodeDialog;
        private SlidingUpPanelLayout.PanelState slidingPanelState = SlidingUpPanelLayout.PanelState.DRAGGING;

        private CarClassDlg_v2 carClassDialog;

        private LauncherActivityViewModel launcherActivityViewModel;

        private IReservationActionManager reservationCheckManager;

        private ResChangesPendingObj pendingObj;

        //==========================================    Covid-19 Dialog  Start =====================
        private TrButton covidConfirmBtn;
        private MaterialCheckBox covid19CheckBox;
        private TextView covid19Check;
        private TextView covid19Subtitle;
        //==========================================    Covid-19 Dialog  Finish ====================
        private Reservation reservation = null;

        /**
         * Keeps the car class the user chose so it can be re-applied to a reservation object that
         * replaces the current one. Only the car class is carried over; every other field of
         * pendingJobObj stays at its default.
         */
        public static class ResChangesPendingObj {
            private Ws_JobObj pendingJobObj = new Ws_JobObj();
            private boolean hasPendingData = false;

            /**
             * Saving does nothing when the reservation, its job object or its car class is null,
             * so a previously saved car class stays pending in that case.
             */
            public void saveReservationPendingData(Reservation r){
                if (r == null) return;
                if (r.getJobObj() == null) return;
                if (r.getJobObj().getCarClass()==null) return;

                // The flag is set only once a non-null car class is known, so a restore never
                // copies a null car class.
                hasPendingData = true;
                pendingJobObj.setCarClass(r.getJobObj().getCarClass());

            }

            /**
             * Applies the saved car class at most once. The flag is cleared only after a
             * reservation with a job object has been updated; a null reservation or job object
             * returns early and leaves the data pending for the next call.
             */
            public Reservation restoreReservationPendingData(Reservation r) {
                // With nothing pending, the reservation is returned unchanged.
                if (hasPendingData == false) return r;

                if (r == null) {
                    return r;
                }
                if (r.getJobObj() == null) return r;

                if (pendingJobObj != null && pendingJobObj.getCarClass() != null) {
                    r.getJobObj().setCarClass(pendingJobObj.getCarClass());
                }

                hasPendingData = false;
                return r;
            }
        }

        //====================================================================
        //
        //  Reservation
        //
        //===========================================================
        private int maxPCA = 1;
        private int maxCompanions = 2;
        private ActivateProfileDlg activateProfileDialog = null;
        private boolean isSmsReceiverRegistered = false;
        private Reservation initialReservationToReset = null;
        private boolean isDisableDialogForLongWaiting = false;

        /**
         * Reorders the same trip. The listener is removed first so the current reservation stops
         * reacting to changes while the activity switches to the cloned ride.
         */
        private View.OnClickListener orderRideOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCardViewWithActionButtons();
                getReservation().removeReservationListener(reservationListener);
                ((ReservationActivity) getActivity()).reorderRide(getReservation().cloneReservation(getActivity()));
            }
        };

        /**
         * Reorders the return trip. A drop-off that is not an airport is cloned straight back; an
         * airport drop-off first asks for airport details, because on the return trip it becomes
         * the pickup.
         */
        private View.OnClickListener orderRideBackOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCardViewWithActionButtons();
                // A return trip needs an address list and a drop-off; without them the click does
                // nothing.
                if (getReservation() == null || getReservation().getAddrList() == null || getReservation().getDOAddress() == null) {
                    return;
                }
                if (!getReservation().getDOAddress().isAirport()) {
                    ((ReservationActivity) getActivity()).reorderRide(getReservation().cloneReservationBack(getActivity()));
                    return;
                }
                // The airport path also needs at least two addresses. With one or none the click
                // does nothing beyond hiding the action buttons.
                if (getReservation() != null && getReservation().getAddrList() != null
                        && getReservation().getAddrList().size() > 1 && getReservation().getDOAddress() != null) {
                    Ws_Address doAddress = getReservation().getDOAddress();
                    Ws_AirportInfo airportInfo = null;
                    if (doAddress != null && doAddress.getAirlineCd() != null) {
                        // Airport rules are looked up by airline code in the local database; with
                        // no code, airportInfo stays null and inside pickup is offered.
                        airportInfo = new DbProvider(getActivity()).getAirportInfo(doAddress.getAirlineCd());
                    }
                    // inside pickup is offered unless the airport forbids it or meet and greet is off
                    boolean insidePickupAllowed = airportInfo == null
                            || (initParam.isMeetAndGreetEnabled() && !airportInfo.isNoInsidePickup());
                    // An ASAP ride has no fixed time, so the dialog gets a null date instead of a
                    // requested datetime.
                    Date reqDatetime = !getReservation().isASAP() ? getReservation().getReqDatetime() : null;
                    new AirportInfoDialog(getActivity()).show(doAddress, reqDatetime, insidePickupAllowed, new AirportInfoDialog.Callback() {
                        @Override
                        public void onOk(Ws_Address res) {
                            // A null result means the dialog produced no address, and no reorder
                            // happens.
                            if (res != null) {
                                getReservation().setDOAddress(res);
                                // The listener is detached only after a result arrives, so
                                // cancelling the dialog leaves the current reservation wired up.
                                getReservation().removeReservationListener(reservationListener);
                                ((ReservationActivity) getActivity()).reorderRide(getReservation().cloneReservationBack(getContext()));
                            }
                        }

                        @Override
                        public void onAirportFieldsNotSet() {
                        }
                    });
                }
            }
        };

        private View.OnClickListener onSendMessageToDriverClicked = view -> ((ReservationActivity) getActivity()).sendMessageToDriver();

        /**
         * Drives the UI through the life of a reservation action: controls are disabled before it
         * starts, a progress indicator is shown while it runs, and everything is unblocked on
         * success, error or interruption.
         */
        private IReservationActionManager.ReservationCheckManagerCallback reservationActionManagerCallback = new IReservationActionManager.ReservationCheckManagerCallback() {
            @Override
            public void beforeReservationActionStart(IReservationActionManager.ReservationActionType reservationActionType, Reservation reservation) {
                // Disabled before any action type is handled, so the user cannot edit the
                // reservation while it is sent.
                setUIElementsEnabled(false);
                switch (reservationActionType) {
                    case UPDATE_RESERVATION:
                    case GET_RESERVATION_FROM_SERVER: {
                        Timber.i("setSlidingPanelState: 1533");
                        // For an update or server refresh the panel is collapsed; create hides it
                        // later, in onStartReservationAction.
                        setSlidingPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                    break;
                    case CREATE_RESERVATION:
                        break;
                }

            }

            @Override
            public void onStartReservationAction(Reservation reservation, IReservationActionManager.ReservationActionType reservationActionType) {
                getProgressActivity().showProgress();
                setMakingReservation(true);
                switch (reservationActionType) {
                    case CREATE_RESERVATION: {
                        // Only creation hides the sliding panel. Other action types keep it in
                        // place while the progress indicator is shown.
                        hideSlidingPanelWithAnimation(true);
                    }
                    break;
                    case UPDATE_RESERVATION:
                        break;
                    case CANCEL_RESERVATION:
                        break;
                    case GET_RESERVATION_FROM_SERVER:
                        break;
                    default:
                        break;
                }

            }

            // Shared by interruption and error. It undoes everything set in the start callbacks:
            // progress, the making-reservation flag, hidden panels, disabled fields and blocked
            // views.
            private void releaseBlockedUI() {
                getProgressActivity().hideProgress(true);
                setMakingReservation(false);
                unblockUIAndShowSlidingPanelBack("releaseBlockedUI() in ReservationActionManagerCallback");
                setUIElementsToBeEnableToEdit(getReservation());
                blockAllViews(false,true);
            }
            @Override
            public void onReservationActionInterrupted() {
                releaseBlockedUI();
            }

            @Override
            public void onSuccess(Reservation reservation, IReservationActionManager.ReservationActionType reservationActionType) {
                // A detached fragment has no context for the database, dialogs or toasts, so the
                // result is dropped and the UI stays blocked.
                if (getContext() == null || reservation == null) {
                    return;
                }
                switch (reservationActionType) {
                    //------------------------
                    case CREATE_RESERVATION:
                    case UPDATE_RESERVATION:
                        // One branch handles both create and update; the just-created flag on the
                        // reservation picks the analytics event.
                        AnalyticUtils.logEvent(getContext(), reservation.isReservationJustHasBeenCreated() ? EventType.CREATE_RIDE : EventType.UPDATE_RIDE);
                        // The reservation now matches the server, so it no longer counts as
                        // changed by the user.
                        reservation.setChangedByUser(false);
                        // ------------------------- Update info in local DB-----start----
                        ReservationUtils.updateReservation(getActivity(), reservation, reservation.getJobInfo());
                        // For an airport pickup the local status follows the customer-arrived
                        // flag. An arrived customer moves from NEW or FUTURE_SUBMITTED to
                        // LOOKING_FOR_A_DRIVER; one who has not arrived is set to
                        // FUTURE_SUBMITTED.
                        if (reservation.isAirportPU()) {
                            if (reservation.isCustomerArrived() && (reservation.getStatus() == Reservation.ReservationStatus.NEW || reservation.getStatus()== Reservation.ReservationStatus.FUTURE_SUBMITTED)){
                                reservation.setStatus(Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER);
                            }else if (reservation.isCustomerArrived() == false){
                                reservation.setStatus(Reservation.ReservationStatus.FUTURE_SUBMITTED);
                            }
                        }
                        // ------------------------- Update info in local DB-----finish--

                        DbProvider dbProvider = new DbProvider(getActivity());
                        // Saved after the status adjustment above, so the local database keeps the
                        // adjusted status.
                        dbProvider.saveReservation(reservation);
                        // Fare ids are stored only for a reservation with a server job id and at
                        // least one car price.
                        if (reservation != null && reservation.getJobId() > 0) {
                            if ((reservation.getCarPrices() != null) && (reservation.getCarPrices().getCarPrices() != null) && (reservation.getCarPrices().getCarPrices().size() > 0)) {
                                DbProvider dbProvider2 = new DbProvider(getActivity());
                                dbProvider2.saveFareId(reservation.getJobId(), reservation.getCarPrices().getCarPrices());
                            }
                        }
                        setReservation(reservation);
                        if (getActivity() instanceof IReservationActivity){
                            ((IReservationActivity) getActivity()).setReservation(reservation, false);
                            ((IReservationActivity) getActivity()).enableDrawer(false);
                        }
                        setTitleGen(reservation);

                        // A new ride shows no success dialog; only an update is confirmed with a
                        // message.
                        if (!reservation.isReservationJustHasBeenCreated()) {

                            new MessageDialog(getActivity()).show("Success", "Your ride was updated");
                        }

                        break;
                    //------------------------
                    case GET_RESERVATION_FROM_SERVER:
                        setReservation(reservation);
                        if (getContext() != null && reservation != null){
                            // A reservation without a positive job id has never been stored on the
                            // server, so it is not saved locally.
                            if (reservation.getJobId()>0){
                                DbProvider dbProvider = new DbProvider(getContext());
                                dbProvider.saveReservation(reservation);
                            }
                        }
                        movingJobDetailsPanel.setPaymentInfo(reservation);
                        // Markers and the map position are refreshed only when the address bar and
                        // the address list both exist.
                        if (getAddressBarView() != null && reservation.getAddrList() != null){
                            getAddressBarView().setAddresses(reservation.getAddrList(), reservation.getStatus(), false);
                            moveToLocationOnMapAndDrawMarkers(reservation);
                        }
                        break;
                    //------------------------
                    case CANCEL_RESERVATION:
                        AnalyticUtils.logEvent(getContext(), EventType.CANCEL_RIDE);
                        showLookingForADriver(false);
                        ToastUtils.showNotification(getContext(), "Ride #%s was cancelled",Toast.LENGTH_LONG, reservation.getJobId());

                        break;
                }
                // After creating an ASAP ride the progress stays visible, since the screen moves
                // on to looking for a driver; every other case hides it here.
                if (!(reservationActionType == IReservationActionManager.ReservationActionType.CREATE_RESERVATION && reservation.isASAP())) {
                    getProgressActivity().hideProgress(true);
                }
                // With this parameter set, a new booking ends with a confirmation dialog. Pressing
                // OK resets the screen for a fresh ride and turns map gestures back on.
                if (AppState.getInitParameters(getContext()).isMobileReturnToLandingScreenAfterJobCreated()) {
                    if (reservationActionType == IReservationActionManager.ReservationActionType.CREATE_RESERVATION) {
                        new AlertDialog.Builder(getContext()).setMessage("Thank you for booking. \n Your confirmation # is: " + reservation.getJobId()).setCancelable(false).setPositiveButton("OK", (di, i) -> {
                            showLookingForADriver(false);
                            resetReservation();
                            setEnableMapGestures(true);
                        }).create().show();
                    }
                }

                // Runs for every action type once the switch above has finished, so the UI is
                // unblocked whatever action succeeded.
                setMakingReservation(false);
                setUIElementsToBeEnableToEdit(getReservation());
                unblockUIAndShowSlidingPanelBack("onSuccess() in ReservationActionManagerCallback");
                blockAllViews(false,true);
            }

            @Override
            public void onError(IReservationActionManager.ReservationActionType reservationActionType, String Title, String errorMsg, IReservationTask.ErrorDisplayType type) {
                // The UI is released before the error is shown, so controls work again while the
                // message is on screen.
                releaseBlockedUI();
                switch (type) {
                    case SHORT_TOAST:
                        ToastUtils.showError(getContext(), errorMsg, Toast.LENGTH_SHORT);
                        break;
                    case LONG_TOAST:
                        ToastUtils.showError(getContext(), errorMsg, Toast.LENGTH_LONG);
                        break;
                    case DIALOG:
                        new MessageDialog(getActivity()).show(Title, errorMsg);
                        break;
                    default:
                        break;
                }
                switch (reservationActionType) {
                    case CREATE_RESERVATION:
                    case UPDATE_RESERVATION: {
                        // A failed create or update reloads the reservation from the server so the
                        // screen matches the server state.
                        getLatestReservationFromServer(getReservation());

                    }
                    break;
                    case GET_RESERVATION_FROM_SERVER: {
                        // A failed server refresh puts back the local copy, and the UI is redrawn
                        // only if the rollback reports success and the fragment is still attached.
                        if ((getContext() != null) && (getReservation().rollbackReservation())) {
                            initializeUIData(getReservation(), true);
                        }
                    }
                    break;
                    case CANCEL_RESERVATION:
                        break;

                }
            }
        };
    }
