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
import android.content.Intent;
import androidx.activity.result.contract.ActivityResultContracts;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.sellarel.jlimomapprototype.dialog.CarByHoursDlg2;
import com.sellarel.jlimomapprototype.utils.GPSUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.SmsReceiver;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.view.addressbar.AddressItemView;
import com.sellarel.ws.obj.Ws_BTHTownList;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.car.Ws_CarClass;
import com.sellarel.ws.obj.car.Ws_CarPrices;
import com.sellarel.ws.obj.profile.Ws_Profile;
import android.location.LocationListener;
import android.os.Bundle;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationDataType;
import com.sellarel.jlimomapprototype.dialog.CancelJobDlg;
import java.lang.ref.WeakReference;
import android.content.Context;
import com.sellarel.jlimomapprototype.activity.IFOPActivity;
import com.sellarel.jlimomapprototype.dialog.PaymentOptionsDialogNew;
import com.sellarel.jlimomapprototype.utils.CompanyAccountUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import dagger.android.support.AndroidSupportInjection;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.lifecycle.Observer;
import butterknife.ButterKnife;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.activity.WebViewActivity;
import com.sellarel.jlimomapprototype.data.model.NetworkResult;
import com.sellarel.jlimomapprototype.data.model.weblogin.WebLoginResObj;
import com.sellarel.jlimomapprototype.dialog.FareDescriptionDialog;
import com.sellarel.jlimomapprototype.dialog.SingleValueWheelPickerDialog;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.google.GoogleApiUtils;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckCarSeats;
import com.sellarel.ws.obj.Ws_Fare;
import com.sellarel.ws.obj.car.Ws_FareItem;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import java.util.HashMap;
import java.util.Locale;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.RateAppUtils;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckPickupAddressAirport;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckReservationRequirements;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTPassengerAndLuggageConfirmation;
import com.sellarel.jlimomapprototype.utils.verification.VerifyProfile;
import org.greenrobot.eventbus.EventBus;
import android.graphics.Typeface;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellarel.jlimomapprototype.activity.PermissionActivity;
import com.sellarel.jlimomapprototype.activity.jetpackcompose.activities.PayrixAnnouncement;
import com.sellarel.jlimomapprototype.font.RobotoTypefaceManager;
import com.sellarel.jlimomapprototype.fragment.AppFragmentFactory;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationActionManager;
import com.sellarel.jlimomapprototype.utils.verification.VerifyProfileStatus;
import com.sellarel.jlimomapprototype.view.LSReservationActionButton;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.MobileMapView3;
import com.sellarel.ws.obj.car.Ws_CarInfo;
import java.util.Arrays;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.wallet.contract.ApiTaskResult;
import com.sellarel.ws.obj.job.Ws_Confirmation;
import android.animation.Animator;
import com.sellarel.jlimomapprototype.utils.AddressUtils;
import com.sellarel.jlimomapprototype.utils.SellarelUtils;
import com.sellarel.ws.obj.Ws_LatLng;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.car.Ws_CarInfoExt;
import com.sellarel.ws.obj.geo.Ws_GetDirsResult;
import com.sellarel.ws.obj.geo.Ws_GoogleDirResponse;
import butterknife.OnClick;
import com.sellarel.jlimomapprototype.dialog.AddLimitedLengthTextDlg;
import com.sellarel.jlimomapprototype.dialog.CouponDlg;
import com.sellarel.jlimomapprototype.utils.AirportUtils;
import com.sellarel.jlimomapprototype.utils.CouponUtils;
import com.sellarel.ws.obj.Ws_AddressList;
import com.sellarel.ws.obj.Ws_Coupon;
import com.sellarel.ws.obj.airport.Ws_AirportInfoList;
import com.sellarel.ws.obj.payment.Ws_Payments;
import java.util.Map;
import org.json.JSONException;
import com.sellarel.jlimomapprototype.dialog.DateTimeDlg;
import com.sellarel.jlimomapprototype.utils.MathUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.JobFareObj;
import com.sellarel.jlimomapprototype.utils.google.GeocoderTask;
import com.sellarel.ws.obj.Ws_MiscCharge;
import com.sellarel.ws.obj.airport.Ws_TerminalByGpsList;
import com.sellarel.ws.obj.car.Ws_CarPrice;
import android.graphics.Color;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.sellarel.jlimomapprototype.dialog.AddressCheckDlg;
import com.sellarel.jlimomapprototype.utils.Common;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.sellarel.jlimomapprototype.googlepay.GooglePayConfig;
import com.sellarel.jlimomapprototype.utils.OnAnimationEndListener;
import androidx.fragment.app.FragmentActivity;
import com.sellarel.jlimomapprototype.JLimoMapPrototype;
import com.sellarel.jlimomapprototype.activity.reservation.IProgressActivity2;
import com.sellarel.ws.obj.Ws_ETAMatrixResult;
import com.sellarel.ws.obj.job.Ws_JobListObj;
import com.sellarel.jlimomapprototype.dialog.MessageOkDialog;
import com.sellarel.jlimomapprototype.events.PushNotificationEvent;
import com.sellarel.jlimomapprototype.fragment.payrixgateway.model.CCAmtVerify;
import com.sellarel.jlimomapprototype.fragment.payrixgateway.model.PayricAdditionalSecurityObj;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckAirportPickUp;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckProfile;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reservation map screen. Google map, address bar and the sliding job-details panel are kept in
 * step with the current reservation. Lifecycle calls are passed on to the map view by hand.
 */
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
         * reacting to changes while the activity switches to the cloned ride, which is then priced
         * as a new ride is.
         */
        private View.OnClickListener orderRideOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCardViewWithActionButtons();
                getReservation().removeReservationListener(reservationListener);
                ((ReservationActivity) getActivity()).reorderRide(getReservation().cloneReservation(getActivity()));
                recalculatePrice("orderRideOnClickListener");
            }
        };

        /**
         * Reorders the return trip. A drop-off that is not an airport is cloned straight back; an
         * airport drop-off first asks for airport details, because on the return trip it becomes
         * the pickup. The return trip is then priced as a new ride is.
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
                    recalculatePrice("orderRideBackOnClickListener");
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
                                recalculatePrice("orderRideBackOnClickListener");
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
                                dbProvider = new DbProvider(getContext());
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
    private Reservation.ReservationStatus previousStatusOfCurrentReservation = Reservation.ReservationStatus.NEW;

    public interface ShowAddressCheckDialog {
        void onCancel();

        void onSuccess(Ws_Address address);
    }

    ActivityResultLauncher<Intent> payrixResultLauncher  = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        // Result code 550 saves the pending reservation before the card editor opens, so it can be
        // restored afterwards. Result code 551 sends the reservation. Any other code is ignored.
        if(result.getResultCode()== 550){
            if(getActivity() != null && getActivity() instanceof IReservationActivity){
                getPendingObj(true).saveReservationPendingData(getReservation());
                ((IReservationActivity)getActivity()).openCreditCardEditorForAccount(null, null, null, null);}
        } else if (result.getResultCode() == 551) {
            createUpdateReservation(getReservation(), "requestACarOnClickListener.onClick()");
        }
    });
    private View.OnClickListener requestACarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // When a COVID-19 info URL is set, that page is shown first instead of submitting the
            // request straight away.
            String mobileCovid19InfoUrl = AppState.getInitParameters(getContext()).getMobileCovid19InfoUrl();
            if(mobileCovid19InfoUrl != null && !mobileCovid19InfoUrl.isEmpty()){
                setupWebview(mobileCovid19InfoUrl, initParam.isMobileReqMaskMsgMod());
            }else{
                processRequestACar();
            }
        }
    };

    private final SmsReceiver.SmsReceiverCallback SMSCallback = activationCode -> {
        Ws_Profile currentProfile = AppState.getCurrentProfile(getContext(), false);
        // The stored phone number is stripped down to digits and '+' before activation, so
        // formatting characters are not sent with the code.
        currentProfile.setPhoneNumber(currentProfile.getPhoneNumber().replaceAll("[^0-9+]", ""));
        if(getContext() != null){
            ProfileUtils.activateProfile(getContext(), currentProfile, activationCode, new ProfileUtils.ActivateProfileCallback() {
                @Override
                public void onSuccess() {
                    if(activateProfileDialog != null && activateProfileDialog.isOnScreen()){
                        activateProfileDialog.dismissActivationDialog();
                    }
                    // After a successful activation the SMS receiver is unregistered, so later
                    // messages do not trigger activation again.
                    setSmsReceiverRegistered(false);
                    if(getActivity() != null){
                        ToastUtils.showNotification(getActivity(), "Profile has been activated", Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onError(String msg) {
                    if(getContext() != null){
                        new MessageDialog(getContext()).show("Error", msg);
                    }
                }
            });
        }
    };

    private ILSMobileAddressBarView.MobileAddressBarListener mobileAddressBarListener = new ILSMobileAddressBarView.MobileAddressBarListener() {


        @Override
        public Location getCurrentLocation() {
            return ReservationMapFragment.this.getCurrentLocation();
        }

        @Override
        public void askBuildingNumber(Ws_Address address, boolean checkResultWithGeocoder, ShowAddressCheckDialog callback) {
            showAddressCheckDialog(address, checkResultWithGeocoder, callback);
        }

        @Override
        public void onStateChanged(ILSMobileAddressBarView.LSAddressBarState state) {
            if (mapView != null) {
                mapView.clearListOfAddressMarkers();
            }

            Logger.print(TAG, Thread.currentThread().getId() + " " + state.toString());

            switch (state) {
                case IN_ACTIVE:

                    getMapTargetView().setViewState(IMapTargetView.ViewState.ADDRESS_SEARCH);
                    getMapTargetView().setVisibility(View.GONE);

                    List<Ws_Address> addresses = getAddressBarView().getAddresses();
                    updateReservationAddresses(addresses);

                    // If the reservation had to fix its address list, or dropped entries, the bar
                    // is reset to the reservation's list and the method returns. This skips the
                    // car-visibility update at the end, so the bar redraws from data the
                    // reservation accepted.
                    if (getReservation().fixAddrList() || addresses.size() != getReservation().getAddrList().size()) {
                        getAddressBarView().setAddresses(getReservation().getAddrList(), getReservation().getStatus(), true);
                        return;
                    } else {
                        // Precedence is (!asked && cloned) || accessARide, so Access-A-Ride always
                        // recalculates on leaving edit mode. The asked flag is then set to true,
                        // so a later return to IN_ACTIVE does not recalculate for a cloned
                        // reservation.
                        if (isRequestToCreateNewReservationHaveToBeAsked() == false && getReservation().isCloned() || appLocalDataSource.isAccessARide()) {
                            recalculatePrice("mobileAddressBarListener.onStateChanged(IN_ACTIVE) or is Access-A Ride");
                        }
                        setRequestToCreateNewReservationHaveToBeAsked(true);
                        setViews();
                        // The panel slides up 200 ms later, after setViews() has laid out its
                        // content.
                        handler.postDelayed(() -> animateDetailsPanelUp(), 200);

                        if (getActivity() instanceof IReservationActivity) {
                            ((IReservationActivity) getActivity()).enableDrawer(false);
                        }

                        moveToLocationOnMapAndDrawMarkers(getReservation());
                    }
                    break;
                case SHOW_ALL:
                    getMapTargetView().setVisibility(View.GONE);
                    showSlidingPanelWithAnimation();
                    break;
                case EDIT_ON_MAP:
                    hideSlidingPanelWithAnimation();
                    cleanMap();
                    moveToLocationOnMapAndDrawMarkers(getReservation(), addressBarView.getCurrentItemType());
                    break;
                case EDIT_WITH_AUTOCOMPLETE:
                    getMapTargetView().setVisibility(View.GONE);
                    hideSlidingPanelWithAnimation();
                    getMapTargetView().setVisibility(View.GONE);
                    cleanMap();
                    break;

                case CANNOT_EDIT_ADDRESS:
                    // The dialog opens only when the job gives a non-empty reason; otherwise this
                    // state does nothing visible.
                    if (reservation != null && reservation.getJobInfo() != null && reservation.getJobInfo().getCantBeEdittedReason() != null && !reservation.getJobInfo().getCantBeEdittedReason().isEmpty()) {
                        String cantBeEdittedReason = reservation.getJobInfo().getCantBeEdittedReason();
                        MessageDialog dlg = new MessageDialog(getActivity(), false);
                        dlg.show("", cantBeEdittedReason);
                    }
                    break;
            }

            // For a new reservation, nearby cars show only while the pickup point is picked on the
            // map. When a car is assigned, only that car is shown, with its ETA. In every other
            // state cars are hidden.
            if (ReservationUtils.isNewReservation(getReservation())) {
                mapView
                        .setShowCarsOnMap(state == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP && getAddressBarView().getAddressTypeOfCurrentSearchItem() == AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM);
            } else if (ReservationUtils.isReservationInProcessWithCarAssigned(getReservation())) {
                showOneCarOnMapWithETA();
                mapView.setShowCarsOnMap(true);
            } else {
                mapView.setShowCarsOnMap(false);
            }
        }

        @Override
        public void showProgress() {
            getProgressActivity().showProgress();
        }

        @Override
        public void hideProgress() {
            if(getProgressActivity() != null) {
                getProgressActivity().hideProgress(false);
            }
        }

        @Override
        public void openByHourDialog() {
            // The hour count is taken from the drop-off only when it is already a by-hour address;
            // otherwise the dialog starts at 0 hours.
            int existingHoursCount = 0;
            if (getReservation() != null && getReservation().getDOAddress() != null && getReservation().getDOAddress().isBthAddress()) {
                existingHoursCount = (int) getReservation().getDOAddress().getHours();
            }

            new CarByHoursDlg2(getActivity()).show(getReservation().getCarClass().getCarClass(), getReservation().getPUAddress(), getReservation().getDOAddress(), existingHoursCount, getReservation(),
                    new CarByHoursDlg2.Callback() {
                        @Override
                        public void onOk(double totalPrice, int hours, Ws_CarClass carClass, CarByHoursDlg2.BTHItemWrapper item) {
                            // The by-hour drop-off has no street address. Its location is a town
                            // (display id, plus area code when present) or an area (description,
                            // zone id and code), depending on what was picked.
                            Ws_Address address = new Ws_Address();
                            address.setBthAddress(true);
                            address.setHours(hours);
                            if (item.type == Ws_BTHTownList.ListType.TOWN && item.town != null) {
                                address.setApTown(item.town.getTownDisplayId());
                                if (StringUtils.isNullOrEmpty(item.town.getAreaCd()) == false) {
                                    address.setAreaCode(item.town.getAreaCd());
                                }
                            } else if (item.type == Ws_BTHTownList.ListType.AREA && item.area != null) {
                                address.setApTown(item.area.getDescription());
                                address.setZoneId(item.area.getZoneId());
                                address.setAreaCode(item.area.getCode());

                            }

                            getReservation().setBTH(true);
                            getReservation().setBTHHoursAmount(hours);
                            getReservation().setCarClass(new CarClassObj(carClass, ReservationUtils.getCompId(getActivity(), getReservation())));
                            getReservation().setDOAddress(address);

                            // The bar is handed the rebuilt address list so that it shows the new
                            // by-hour drop-off.
                            getAddressBarView().setAddresses(getReservation().getAddrList(), getReservation().getStatus(), true);
                        }

                        @Override
                        public void onCancel() {
                            // On cancel, prices are recalculated only if the reservation is still
                            // flagged as by-hour while its drop-off is no longer a by-hour
                            // address, so the shown payment matches. Errors are ignored.
                            if (getReservation().isBTH() && getReservation().getDOAddress().isBthAddress() == false) {
                                getReservation().recalculatePrices(getActivity(), new Reservation.CalcPriceCallback() {
                                    @Override
                                    public void onSuccess(Ws_CarPrices carPrices) {
                                        movingJobDetailsPanel.setPaymentInfo(getReservation());
                                    }

                                    @Override
                                    public void onError(Ws_Base.ErrorType code, String errorMessage) {
                                    }
                                });
                            }
                        }
                    });
        }

        @Override
        public void cancelByHourMode() {
            // Replaces the drop-off with a fresh address built by Ws_Address(true), which takes it
            // out of by-hour mode.
            getReservation().setDOAddress(new Ws_Address(true));
        }

        @Override
        public void confirmAddressOnScreen(List<Ws_Address> list) {
            if (mapView == null || getContext() == null || list == null) {
                return;
            }

            String cityName = initParam.getStringToSortGeocoderResultsForJLimoDBAutocomplete();
            // An empty filter string counts as no filter, so getCoordsForListOfAddresses matches
            // any non-null city instead of requiring contains("").
            if (cityName == null || cityName.equals("")) {
                cityName = null;
            }

            // The null check here repeats the guard above; only the empty-list case can reach this
            // point.
            if (list == null || list.size() <= 0) {
                ToastUtils.showNotification(getContext(), "Address not found", Toast.LENGTH_LONG);
                return;
            }

            List<LatLng> locationList = getCoordsForListOfAddresses(list, cityName);

            // One match pans straight to it. Several matches get markers and a camera fit that
            // also takes in the device location. With zero matches (every city null) the camera
            // stays put, but the toast below is still posted.
            if (locationList.size() == 1) {
                moveToSelectedLocationWithAnimation(locationList.get(0));

                LatLngBounds.Builder viewingAreaBuilder = getBuilderForCoordinates(locationList, null);
                // Bounds are padded to a minimum diagonal so a single point does not zoom in
                // without limit; 120 is the pixel padding and 600 the animation time in
                // milliseconds.
                LatLngBounds bounds = GPSUtils.createBoundsWithMinDiagonal(viewingAreaBuilder, 2000, 1000, -1000, -1000);
                mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 120), MAP_ANIMATION_SPEED, null);

            } else if (locationList.size() > 1) {
                mapView.drawAddressMarkersOnMap(list);

                // extend map area to include current location
                LatLngBounds.Builder viewingAreaBuilder = getBuilderForCoordinates(locationList, new LatLng(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude()));
                LatLngBounds bounds = GPSUtils.createBoundsWithMinDiagonal(viewingAreaBuilder, 2000, 1000, -1000, -1000);
                mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 120), MAP_ANIMATION_SPEED, null);

            }
            // The prompt is posted 500 ms later so it shows after the camera animation has
            // started.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showNotification(getContext(), "Confirm address on map", Toast.LENGTH_LONG);
                }
            }, 500);
        }

        @Override
        public void onRoundTripChecked(boolean checked) {
            // Without a job object there is nothing to set the round-trip flag on, so the address
            // view is reset instead.
            if (getReservation() != null && getReservation().getJobObj() != null) {
                getReservation().getJobObj().setRoundTrip(checked);
                recalculatePrice("LsAddressBarListener");
            } else {
                getAddressBarView().resetAddressView();
            }
        }

        @Override
        public Date getReservationDateTime() {
            // ASAP reservations have no fixed time; null tells the bar to use the current time.
            if (getReservation().isASAP()) {
                return null;
            }
            return getReservation().getReqDatetime();
        }

        @Override
        public void onAutocompleteSelected() {
            if (getActivity() != null) {
                ((ReservationActivity)getActivity()).openAutocompleteWebView();
            }
        }

        @Override
        public void logAutocompleteEvent(String sessionId, int keyStrokeCount, int totalCharacterCount, long timeForInput, String googleSuggestion, String googlePlaceId, String streetNo) {
            presenter.onAutocompleteLogReady(sessionId, keyStrokeCount, totalCharacterCount, timeForInput, googleSuggestion, googlePlaceId, streetNo);
        }

        @Override
        public void onDoMapClicked() {
            if(addressBarView.getCurrentItemType() == AddressItemView.AddressItemType.DROP_OFF_ADDRESS_ITEM
                    && mapView != null && mapView.getGoogleMap() != null){
                float mobileZoomLevel = (float) AppState.getInitParameters(getContext()).getMobileZoomLevel();
                // A zoom level at or near zero counts as unset and falls back to 15. The camera
                // then moves two levels farther out than the configured zoom, e.g. 15 becomes 13.
                if(mobileZoomLevel - 0 < 0.001){
                    mobileZoomLevel = 15;
                }
                mobileZoomLevel = mobileZoomLevel - 2;
                mapView.getGoogleMap().animateCamera(CameraUpdateFactory.zoomTo(mobileZoomLevel));
            }
        }

        @Override
        public void displayCarClassSelectionView(Ws_Address res) 
        {
            setCurrentAddress(res);
            // Verification starts in the drop-off state with the given address as the current one.
            startAddressVerification(mapTargetView, IMapTargetView.ViewState.DO, false);
        }

        // Collects coordinates of addresses whose city is non-null and contains cityName (any city
        // passes when cityName is null). Addresses with a null city are always dropped. When the
        // filter leaves nothing, it runs once more with no filter, so the recursion is at most one
        // level deep.
        private List<LatLng> getCoordsForListOfAddresses(List<Ws_Address> list, String cityName) {
            List<LatLng> locationList = new ArrayList<>();
            for (Ws_Address addr : list) {
                if (addr.getCity() != null && (cityName == null || addr.getCity().contains(cityName))) {
                    LatLng latLng = new LatLng(addr.getLat(), addr.getLon());
                    locationList.add(latLng);
                }
            }

            // nothing matched the city filter: retry without it
            if (locationList.size() == 0 && cityName != null) {
                return getCoordsForListOfAddresses(list, null);
            }

            return locationList;
        }
    };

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
            assertNotNull(reservation);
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

    public static Fragment getInstance() {
        Fragment fragment = new ReservationMapFragment();
        Bundle bundle = new Bundle();
        bundle.putString(RESERVATION_MAP_FRAGMENT_ARGS, null);
        fragment.setArguments(bundle);
        return fragment;
    }

    public boolean isMapLoaded() {
        return mapLoaded;
    }

    public void setMapLoaded(boolean mapLoaded) {
        this.mapLoaded = mapLoaded;
    }

    private SlidingUpPanelLayout.PanelSlideListener panelSlideListener = new SlidingUpPanelLayout.PanelSlideListener() {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {
            // Touches reach the map only while the panel is almost closed. Above a 10% offset they
            // are intercepted.
            mapInterruptLayout.setInterruptTouchEvents(slideOffset > 0.1f);
            // An offset of 0.9 or more already counts as expanded, so the expanded flag flips
            // before the panel fully settles.
            setSlidingPanelExpanded(slideOffset >= 0.9f);

            // The map bottom padding follows the panel's parallax offset, so map content stays
            // visible above the panel as it slides.
            mapView.setMapBottomPadding(getPanelLayout().getCurrentParallaxOffset());

            if (getReservation() != null) {
                if (getReservation().getStatus() == Reservation.ReservationStatus.PICKED_UP
                        || getReservation().getStatus() == Reservation.ReservationStatus.DROPPED_OFF
                        || getReservation().getStatus() == Reservation.ReservationStatus.CANCELLED) {
                    // For finished or cancelled trips the driver view collapses over the first 60%
                    // of the slide. For example, offset 0.3 gives 0.5, and any offset from 0.6 up
                    // gives 1.
                    movingJobDetailsPanel.setDriverViewlCollapsing(Math.min(slideOffset / 0.6f, 1f));
                } else {
                    // In every other status the driver view stays fully collapsed, whatever the
                    // offset.
                    movingJobDetailsPanel.setDriverViewlCollapsing(1f);
                }
            }

            movingJobDetailsPanel.setCouponCodeViewAlpha(slideOffset);

        }

        @Override
        public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            Logger.print("LSPanel", "onPanelStateChanged prevState = " + previousState + " new state = " + newState);
            if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                hideShowSlidingPanelArrowIconDown.setVisibility(View.VISIBLE);
                hideShowSlidingPanelArrowIconUp.setVisibility(View.GONE);
            } else if (newState != SlidingUpPanelLayout.PanelState.DRAGGING) {
                hideShowSlidingPanelArrowIconDown.setVisibility(View.GONE);
                hideShowSlidingPanelArrowIconUp.setVisibility(View.VISIBLE);
            }

            // The first state change of this fragment prepares the moving panel once. The flag
            // keeps later changes from repeating that setup.
            if (!isMovingPanelPreparedForShowing) {
                prepareMovingPanelForFirstAppearanceOnNewReservation();
                isMovingPanelPreparedForShowing = true;
            }

            // The camera and markers are reset when the panel collapses, except when it arrives
            // from EXPANDED. prevSolidState still holds the previous event's prior state at this
            // point, because it is reassigned further down.
            if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED
                    && prevSolidState != SlidingUpPanelLayout.PanelState.EXPANDED) {
                moveToLocationOnMapAndDrawMarkers(getReservation());

            }

            // Markers are redrawn only when the panel settles in the state it was already asked
            // for, and the flag is cleared first so later state changes in the same movement do
            // not schedule another redraw.
            if (slidingPanelState == newState
                    && isRequestToCreateNewReservationHaveToBeAsked()
                    && isMarkersPinGoogleMapBordersShouldBeModifide()) {  // redraw markers once panel movement completed
                setMarkersPinGoogleMapBordersShouldBeModifide(false);
                // The one second delay lets the panel finish moving and the map padding settle
                // before the camera and markers are placed again.
                handler.postDelayed(() -> {
                    moveToLocationOnMapAndDrawMarkers(getReservation());
                }, 1000);
            }

            // This must stay after the COLLAPSED check above, which compares against the value
            // from the earlier event.
            prevSolidState = previousState;

            // Any state that is not a transient one, the requested one or EXPANDED is treated as
            // an unwanted jump, and the requested state is set back on the panel.
            if (newState == SlidingUpPanelLayout.PanelState.DRAGGING || newState == SlidingUpPanelLayout.PanelState.ANCHORED
                    || getSlidingPanelState() == newState || newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    // Reaching EXPANDED takes the requested state as the current one, so the
                    // restore branch below is not triggered for it.
                    slidingPanelState = getSlidingPanelState();
                }
            } else {
                // restore the requested panel state on the next main loop pass
                handler.post(() -> {
                    getPanelLayout().setPanelState(getSlidingPanelState());
                    slidingPanelState = getSlidingPanelState();
                });
            }
            // The layout is refreshed only once the panel rests fully collapsed or expanded, on
            // the next main loop pass after this callback returns.
            if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED
                    || newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                handler.post(() -> {
                    updatePanelLayout();
                });
            }
        }
    };

    private Ws_Payment paymentHolder = null;
    private IReservationActivity.PaymentOptionsCallback_v2 paymentOptionsCallback = new IReservationActivity.PaymentOptionsCallback_v2() {

        @Override
        public void onFOPActivityBack(IFOPActivity.FOPActivityMode mode) {
            // return to sliding panel view
            unblockUIAndShowSlidingPanelBack("paymentOptionsCallback onFOPActivityFinish()");
            // The payment kept while the payment screen was open is discarded on return, so it
            // cannot be applied to a later account selection.
            paymentHolder = null;

            switch (mode) {
                case ACCOUNT_REQUIREMENTS_MODE:
                case ADD_CREDIT_CARD_FOR_ACCOUNT_MODE:
                    // reload the reservation from the server
                    getLatestReservationFromServer(getReservation());
                    break;
            }

        }

        @Override
        public void onAccountRequirementsSelected(Ws_MobileAccount acct, PaymentObj accountPayment, boolean continueReservation) {

            getReservation().setAccountDispId(acct.getAccountDispId());

            getReservation().setAcctReq(acct.getReqs());

            // check FOP
            if (paymentHolder != null) {
                // A payment kept before the account screen was opened takes priority over whatever
                // payment the reservation currently holds.
                getReservation().setPayment(paymentHolder);
            }

            if (CompanyAccountUtils.checkAcctPaymentMatchCarClass(getActivity(), getReservation(), acct)) {
                handleAcctPaymentNotMatchCarClass(getContext(), getReservation(), null);
            }

            verifyCoupon();

            if (getReservation().getStatus() == Reservation.ReservationStatus.NEW && getActivity() != null &&
                    (getActivity() instanceof IReservationActivity)) {
                if (acct != null) {
                    // update navigation icons
                    ((IReservationActivity) getActivity()).setToolbarCompanyIcons(IconUtils.getCompIconByType(getActivity(), IconUtils.CompIconType.LEFT_SIDE_TOOLBAR_ICON, acct.getCompId()),
                            IconUtils.getCompIconByType(getActivity(), IconUtils.CompIconType.TOOLBAR_ICON, acct.getCompId()),
                            IconUtils.getCompIconByType(getActivity(), IconUtils.CompIconType.MENU_ICON, acct.getCompId()));
                }
            }


            // The getReservation() null check here comes after the calls above that already
            // dereference it.
            if (!continueReservation && (getReservation() == null || getReservation().getStatus() == Reservation.ReservationStatus.NEW)) {
                // just recalculate the price
                recalculatePrice("FOP changed from dialog");
            } else {
                createUpdateReservation(getReservation(), "setMiscChargesSelected()"); //call web method with updated reservation
            }

        }
    };

    private PaymentOptionsDialogNew paymentOptionsDialog = null;

    @Override
    public void onStop() {
        super.onStop();
        Timber.i("onStop");
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so injected members are set before any attach-time
        // work.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
        Timber.i("onAttach ...");
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }

        // The host activity must implement ReservationFragmentNewUICallback. Attaching to any
        // other activity fails here immediately.
        if (!(getActivity() instanceof ReservationFragmentNewUICallback)) {
            throw new RuntimeException("Activity must implement fragment callback");
        }

        reservationFragmentNewUICallback = (ReservationFragmentNewUICallback) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
        Timber.i("onDetach...");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The view models are scoped to this fragment and are fetched again on every onStart. The
        // provider returns the same instances while the fragment exists.
        viewModel = new ViewModelProvider(this).get(ReservationMapViewModel.class);
        googlePayViewModel = new ViewModelProvider(this).get(GooglePayViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reservation_map_newui, container, false);
        Timber.i("onCreateView");
        ButterKnife.bind(this, rootView);

        // Without Google Play services the activity is finished, but the rest of this method still
        // runs on the finishing activity.
        if (!GoogleApiUtils.checkGooglePlayServicesAvailableNoDialog(getActivity())) {
            getActivity().finish();
        }

        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        launcherActivityViewModel = new ViewModelProvider(this, viewModelFactory)
                .get(LauncherActivityViewModel.class);
        // Seeds the location from the network provider's last fix, which may be null;
        // setCurrentLocation passes it on to the address bar and presenter as is.
        setCurrentLocation(locationManager.getLastKnownLocation("network"));

        addressBarView.setRoundTripAvailable(initParam.isEnableRoundTrips());
        addressBarView.setMaxStopsAmount(initParam.getMaxStops());
        addressBarView.setSellarelApiService(sellarelApiService);
        addressBarView.setJlimoRxJavaService(jlimoApiService);
        addressBarView.setLauncherViewModel(launcherActivityViewModel);
        addressBarView.setWsjsonApiService(lazyWsjsonPlaceApi);
        addressBarView.setUserDataSource(userDataSource);
        mainActionButtonContainer.setSecondaryButtonOnClickListener(secondaryButtonOnClickListener);
        secondaryActionButtonContainer.setVisibility(View.GONE);

        movingJobDetailsPanel.setDriverViewVisible(false);
        movingJobDetailsPanel.setMiscChargeViewVisible(false);

        // Moving panel callback
        movingJobDetailsPanel.setCallback(new JLimoBottomSlidingJobDetailsPanelView.JLimoBottomSlidingJobDetailsPanelViewCallback() {
            @Override
            public void onMiscChargeClicked() {
                // A tap does nothing while the misc charge view is disabled; the MTA options below
                // follow the same rule and open the same page.
                if(movingJobDetailsPanel.isMiscChargeViewEnabled()) {
                    openMiscChargePage(getReservation(), false);
                }
            }

            @Override
            public void onPromoCodeViewClicked() {
                startPromoCodeDialog();
            }

            @Override
            public void onDateViewClicked() {
                startDateTimeDialog(getContext(), getReservation());
            }

            @Override
            public void onAddCommentViewClicked() {
                startAddDriverCommentDialog();
            }

            @Override
            public void onPreferredDriverViewClicked() {
                startPreferredDriverDialog();
            }

            @Override
            public void onAddPickUpViewClicked() {
                startAddPickupOnInstructionsDialog();

            }

            @Override
            public void onCarClassViewClicked() {
                startCarClassDialog(getReservation());
            }

            @Override
            public void onChangeCustomerInfoViewClicked() {
                startChangeCustInfoDialog();
            }

            @Override
            public void onCarPriceChanged(boolean isPriceGreaterThanParam) {
                // The car class picker opens again only when the panel reports the price went
                // above the configured limit.
                if (isPriceGreaterThanParam)
                    startCarClassDialog(getReservation());
            }

            @Override
            public void openFareDescDialog(List<Ws_FareItem> list, Ws_Fare wsFare) {
                if (getContext() != null) {
                    // The coupon amount goes onto the fare only when it is above zero, so a zero
                    // or missing coupon leaves the fare as it is.
                    if (getReservation().getCoupon() != null && getReservation().getCoupon().getCouponAmt() > 0D) {
                        wsFare.setCouponAmount(getReservation().getCoupon().getCouponAmt());
                    }

                    // A base fare of 0 changes only the fourth flag passed to the dialog; all
                    // other arguments are the same.
                    if (wsFare.getBaseFare() == 0)
                        new FareDescriptionDialog(getActivity()).show(wsFare, true, initParam.isShowSubTotalOnUnfinishedJob(), true, list);
                    else
                        new FareDescriptionDialog(getActivity()).show(wsFare, true, initParam.isShowSubTotalOnUnfinishedJob(), false, list);
                }
            }

            @Override
            public void onPaymentOptionsSelected() {
                openPaymentOptionDialog(getReservation(), "Pay with", false, null);
            }

            @Override
            public void openCouponDialog() {
                startPromoCodeDialog();
            }

            @Override
            public void onShowPricingPolicy() {
                Bundle args = new Bundle();
                args.putString(WebViewActivity.TITLE, "Pricing Policy");
                args.putInt("jobId", getReservation().getJobId());
                // The policy page gets the customer and company ids as query parameters; the job
                // id travels as a separate extra.
                args.putString(WebViewActivity.URL, Config.getPricingPolicyUrl() + "?custId=" + getReservation().getCustId() + "&compId=" + ReservationUtils.getCompId(getActivity(), getReservation()));
                args.putBoolean(WebViewActivity.HIDE_NAV_BAR, true);
                Intent openWebView = new Intent(getContext(), WebViewActivity.class);
                openWebView.putExtra("ARGS", args);
                startActivity(openWebView);
            }

            @Override
            public void onCompanionClicked() {
                HashMap<String, Integer> maxCompanionsMap = new HashMap();

                // Builds entries "0" to maxCompanions inclusive, so with maxCompanions = 2 the
                // picker offers 0, 1 and 2; the English locale keeps the labels in ASCII digits.
                for(int i=0;i<=maxCompanions; i++){
                    maxCompanionsMap.put(String.format(new Locale("EN"), "%d", i), i);
                }

                SingleValueWheelPickerDialog<String, Integer> singleValueWheelPickerDialog = new SingleValueWheelPickerDialog<>(getContext());

                singleValueWheelPickerDialog.setTitle("Companions");
                // The picked value is written straight to the reservation field, not through
                // getReservation().
                singleValueWheelPickerDialog.setSubscriber(integer -> reservation.setCompanionCount(integer));
                singleValueWheelPickerDialog.show(maxCompanionsMap, reservation.getCompanionCount());
            }

            @Override
            public void onPcaClicked() {
                HashMap<String, Integer> maxPcaMap = new HashMap();

                // Entries run from 0 to maxPCA inclusive; with maxPCA = 1 that is 0 and 1.
                for(int i=0;i<=maxPCA; i++){
                    maxPcaMap.put(String.format(new Locale("EN"), "%d", i), i);
                }

                SingleValueWheelPickerDialog<String, Integer> singleValueWheelPickerDialog = new SingleValueWheelPickerDialog<>(getContext());

                singleValueWheelPickerDialog.setTitle("PCA's");
                singleValueWheelPickerDialog.setSubscriber(integer -> reservation.setPcaCount(integer));
                singleValueWheelPickerDialog.show(maxPcaMap, reservation.getPcaCount());

            }

            @Override
            public void mtaReservationOptionsClicked() {
                if(movingJobDetailsPanel.isMtaReservationOptionsEnabled()) {
                    openMiscChargePage(getReservation(), false);
                }
            }

        });

        // Car classes are loaded before the null check on the reservation, so the company id is
        // looked up even when no reservation is set yet.
        List<CarClassObj> allCarClasses = new DbProvider(getActivity()).getCarClasses(ReservationUtils.getCompId(getActivity(), getReservation()));
        // The misc charge view is shown once any car class of the company has a non-empty misc
        // charge list; the reservation's own car class only has to be non-null and is not matched.
        if(getReservation()!= null ) {
            if (getReservation().getCarClass() != null) {
                for (CarClassObj carClass : allCarClasses) {
                    if (carClass!= null && carClass.getCarClass() != null && carClass.getCarClass().getMiscChargeList()!=null && carClass.getCarClass().getMiscChargeList().size() > 0) {
                        movingJobDetailsPanel.setMiscChargeViewVisible(true);
                    }
                }
            }
        }

        movingJobDetailsPanel.hidePrice(initParam.isHidePriceFromReservationScreen());
        movingJobDetailsPanel.showCouponCode(initParam.isShowCouponCodeOnPaymentView());
        movingJobDetailsPanel.showOnlyVerificationCodeOnPromoView(initParam.isShowCouponCodeOnPaymentView());
        movingJobDetailsPanel.showPromoCodeHint(initParam.isShowAddPromoCode());
        movingJobDetailsPanel.showCouponCodePaymentView(initParam.isShowCouponCodeOnPaymentView());
        movingJobDetailsPanel.showPromoCodeView(initParam.isShowCouponView());
        movingJobDetailsPanel.setPreferredDriverViewVisible(initParam.isMobileShowPreferredDriver());
        getPanelLayout().addPanelSlideListener(panelSlideListener);
        getPanelLayout().setOverlayed(true);
        getPanelLayout().setShadowHeight(0);
        // Panel height 0 with anchor point 1 means a collapsed panel takes no room, and anchoring
        // is the same as full expansion.
        getPanelLayout().setPanelHeight(0);
        getPanelLayout().setAnchorPoint(1);
        getPanelLayout().setParallaxOffset(-85);


        // The reservation comes from the hosting activity, so this fragment may only be hosted by
        // a ReservationActivity; any other host fails the cast.
        if(getReservation() == null){
            setReservation(((ReservationActivity) getActivity()).getReservationToCreateFragment());
        }

        // A cloned reservation keeps the panel's current height and state; only a non-cloned one
        // gets a height from its status and starts hidden.
        if (getReservation() != null) {
            if(!getReservation().isCloned()) {
                // Adjust panel height based on job status
                setMovingPanelHeight(getReservation().getStatus());

                setSlidingPanelState(PanelState.HIDDEN);
            }
        }

        if(initParam.isShowMoreLessOnSlidingPanel()) {
            hideShowSlidingPanelArrowIconUp.setImageDrawable(IconUtils.recolorSquareIconWithSize(getActivity(), "ic_more.png", (int)(DisplayUtils.dp2pixel(getActivity(), 32))));
            hideShowSlidingPanelArrowIconDown.setImageDrawable(IconUtils.recolorSquareIconWithSize(getActivity(), "ic_less.png", (int)(DisplayUtils.dp2pixel(getActivity(), 32))));
        }
        else {
            hideShowSlidingPanelArrowIconUp.setImageDrawable(IconUtils.recolorIcon(getActivity(), R.drawable.ic_keyboard_arrow_up_white_36dp));
            hideShowSlidingPanelArrowIconDown.setImageDrawable(IconUtils.recolorIcon(getActivity(), R.drawable.ic_keyboard_arrow_down_white_36dp));
        }

        arrowUpDownWrapper.bringToFront();

        getAddressBarView().setMobileAddressBarListener(mobileAddressBarListener);
        setCurrentActionButton(getReservation());

        Drawable locateMeDrawable = IconUtils.getDrawableFromBitmap(getActivity(), IconUtils.loadIcon(getActivity(), "go_to_location.png",
                (int)(DisplayUtils.dp2pixel(getActivity(), 60)),
                (int)(DisplayUtils.dp2pixel(getActivity(), 60)),
                IconUtils.ScaleMode.EXACTLY));
        if(locateMeDrawable != null) {
            myLocationBtn.setBackground(locateMeDrawable);
        }

        // Collapse the expanded sliding panel when the map layer is touched
        mapInterruptLayout.setInterruptRLListener(() -> {
            if(isSlidingPanelExpanded()) {
                // Forces the stored state to EXPANDED before asking for COLLAPSED, so the setter's
                // equality check cannot skip the collapse when the stored state is out of step
                // with the layout.
                slidingPanelState = PanelState.EXPANDED;
                Timber.i("setSlidingPanelState: 691");
                setSlidingPanelState(PanelState.COLLAPSED);
            }
        });

        mainRelativeLayout.setInterruptRLListener(this::hideCardViewWithActionButtons);

        // Handle the map view and its target view
        getMapTargetView().setEta(-1);
        // Map state is restored only when the saved bundle holds "mapViewSaveState"; otherwise the
        // map starts with null state.
        Bundle savedMapState = null;
        if (savedInstanceState!=null)
            savedMapState = savedInstanceState.getBundle("mapViewSaveState");
        mapView.setMobileMapViewCallback(mobileMapViewCallback);
        mapView.onInit(savedMapState);

        getMapTargetView().setTouchListener(mapTargetViewTouchListener);
        getMapTargetView().setViewState(IMapTargetView.ViewState.ADDRESS_SEARCH);
        // Marked ready only after the map and target view are wired, so isUIReady reports false
        // for calls made during setup.
        setUIReady(true);

        // Check the passenger app then flag mta true or not
        movingJobDetailsPanel.setIsMTA(appLocalDataSource.isAccessARide());

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Observed with the view lifecycle owner so updates stop when the view is destroyed and
        // start again with a new view.
        bindWebLoginStateObserver();
    }

    private void bindWebLoginStateObserver() {
        launcherActivityViewModel.getWebLoginCallState().observe(getViewLifecycleOwner(), new Observer<NetworkResult<WebLoginResObj>>() {
            @Override
            public void onChanged(NetworkResult<WebLoginResObj> webLoginResObjNetworkResult) {
                // On success the access token is stored through the view model and the refresh
                // token is kept in app state; an error is only printed.
                if (webLoginResObjNetworkResult instanceof NetworkResult.Success) {
                    WebLoginResObj data = (WebLoginResObj) ((NetworkResult.Success<WebLoginResObj>) webLoginResObjNetworkResult).getData();
                    launcherActivityViewModel.storeWebLoginAccessToken(getContext());
                    AppState.setWebLoginRefreshToken(getContext(), data.getRefreshToken());
                } else if (webLoginResObjNetworkResult instanceof NetworkResult.Error) {
                    System.out.println(((NetworkResult.Error) webLoginResObjNetworkResult).getMessage());
                }
            }
        });
    }

    public void refreshReservation(){
        // Resetting the pause time to 0 is the only action taken here.
        pauseTime = 0;
    }

    private ILSMobileAddressBarView getAddressBarView() {
        return addressBarView;
    }

    private SlidingUpPanelLayout getPanelLayout() {
        return panelLayout;
    }

    /**
     * Also false once the fragment is detached, whatever the flag says.
     */
    public boolean isUIReady() {
        if (getActivity()==null)
            return false;
        return isUIReady;
    }

    private IMapTargetView getMapTargetView() {
        return mapTargetView;
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    /**
     * The address bar is updated only if it has been bound; the presenter always gets the
     * location, null included.
     */
    public void setCurrentLocation(Location currentLocation) {
        if (getAddressBarView() != null) {
            getAddressBarView().setLatestSearchLocation(currentLocation);
        }
        presenter.setCurrentLocation(currentLocation);
        this.currentLocation = currentLocation;
    }

    public void setUIReady(boolean UIReady) {
        isUIReady = UIReady;
    }

    public boolean isRestartProcessRunning() {
        return restartProcessRunning;
    }

    public void setRestartProcessRunning(boolean restartProcessRunning) {
        this.restartProcessRunning = restartProcessRunning;
    }

    public boolean isSlidingPanelExpanded() {
        return slidingPanelExpanded;
    }

    public void setSlidingPanelExpanded(boolean slidingPanelExpanded) {
        // The field is only written when the value changes, which gives the same result as a plain
        // assignment.
        if (this.slidingPanelExpanded != slidingPanelExpanded) {
            this.slidingPanelExpanded = slidingPanelExpanded;
        }
    }

    /**
     * Synchronized together with the setter so the stored state is read and written under the
     * fragment's lock; the layout itself is only touched from the handler's posted runnable.
     */
    public synchronized PanelState getSlidingPanelState() {
        return slidingPanelState;
    }

    @Override
    public synchronized void setSlidingPanelState(final PanelState slidingPanelState) {
        // Repeating the stored state is a no-op; the stored state is compared, not the layout's
        // own state.
        if(slidingPanelState != this.slidingPanelState) {
            // While the user is dragging the panel, no state is pushed to the layout, yet the
            // padding and the stored state below still change, so the field can differ from what
            // the layout shows.
            if (getPanelLayout().getPanelState() == PanelState.DRAGGING) {
                // DO NOTHING
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs later on the handler, after the field below has been updated: if
                        // the field still equals the requested HIDDEN state, the layout is first
                        // set to COLLAPSED and then to HIDDEN, so the hide goes through from a
                        // collapsed panel.
                        if (slidingPanelState == PanelState.HIDDEN && ReservationMapFragment.this.slidingPanelState == slidingPanelState) {
                            getPanelLayout().setPanelState(PanelState.COLLAPSED);
                        }
                        getPanelLayout().setPanelState(slidingPanelState);
                    }
                });
            }
            adjustGoogleBoundsAndMyLocationButtonPadding(slidingPanelState);
            this.slidingPanelState = slidingPanelState;
        }
    }

    /**
     * Show dialog to confirm car seat request and report the choice to the callback
     *
     * @param reservation reservation the car seat is requested for
     * @param callback onOpenCarSeatFragment to open car seat page, onContinue when user selects not to set car seat
     */
    @Override
    public void showYesNoCarSeatDialog(Reservation reservation, RTCheckCarSeats.FragmentShowYesNoDialogCallback callback) {

        // One dialog instance is created lazily and reused for every car seat question from this
        // fragment.
        if (dlg == null) {
            dlg = new QuestionYesNoDlg(getContext());
        }

        dlg.show("Car seat", "Do you want to request car with car seat?", true, "Add car seat", "Continue", new QuestionYesNoDlg.Callback() {
            @Override
            public void onOk() {
                // The callback is told first, then the misc charge page opens with the car seat
                // flag set.
                callback.onOpenCarSeatFragment();
                openMiscChargePage(reservation, true);
            }

            @Override
            public void onCancel() {
                // Declining passes the same reservation back so the check can go on without a car
                // seat.
                callback.onContinue(reservation);
            }
        });
    }

    public void disableDialogForNewActivityOnLongPause(boolean set){
        isDisableDialogForLongWaiting = set;
    }

    /**
     * The listener is wrapped so the location manager holds it weakly; it is registered on every
     * resume with a zero time and distance interval on both network and GPS providers.
     */
    private WeakLocationListener weakLocationListener = new WeakLocationListener(locationListener);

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

        // The bottom margin of both map buttons.
        int buttonsBottomMargin = 0;

            switch (panelState) {
                case COLLAPSED: {//on reservation step

                    float offset = addressBarView.getViewHeight() + DisplayUtils.dp2pixel(getActivity(),100);
                    // In edit-on-map mode there is no top padding, so the map centre matches the
                    // pin under the address bar; otherwise the top padding is the address bar
                    // height plus 100 dp.
                    mapView.setGoogleMapPadding(0,
                            getAddressBarView().getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP ? 0 : (int)offset, 0,
                            getPanelLayout().getPanelHeight() - (int) DisplayUtils.dp2pixel(getActivity(), 25));

                    // Adding and subtracting 25 dp cancel out, so the buttons sit exactly at the
                    // panel height.
                    buttonsBottomMargin = getPanelLayout().getPanelHeight() + (int) DisplayUtils.dp2pixel(getActivity(), 25)
                            - (int) DisplayUtils.dp2pixel(getActivity(), 25);

                    break;
                }

                case ANCHORED: {

                    float offset = addressBarView.getViewHeight() + DisplayUtils.dp2pixel(getActivity(),100);
                    mapView.setGoogleMapPadding(0,
                            getAddressBarView().getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP ? 0 : (int)offset, 0,
                            panelHeight - (int) DisplayUtils.dp2pixel(getActivity(), 25));

                    buttonsBottomMargin = panelHeight + (int) DisplayUtils.dp2pixel(getActivity(), 25)
                            - (int) DisplayUtils.dp2pixel(getActivity(), 25);

                    break;
                }
                case HIDDEN: {//map

                    // With the panel hidden the buttons rest 25 dp above the bottom and the map
                    // keeps no bottom padding.
                    buttonsBottomMargin = (int) DisplayUtils.dp2pixel(getActivity(), 25);
                    mapView.setGoogleMapPadding(0,
                            getAddressBarView().getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP ? 0 : getAddressBarView().getViewHeight() + (int)DisplayUtils.dp2pixel(getActivity(),100),
                            0, 0);
                    break;
                }

            }

            ViewGroup.MarginLayoutParams paramsGoogleLoc =
                    ((ViewGroup.MarginLayoutParams) myLocationBtn.getLayoutParams());
            paramsGoogleLoc.bottomMargin = buttonsBottomMargin;

            ViewGroup.MarginLayoutParams paramsRideInProgress =
                    ((ViewGroup.MarginLayoutParams) rideInProgressBtn.getLayoutParams());
            paramsRideInProgress.bottomMargin = buttonsBottomMargin;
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Timber.i("onDestroyView: " + this.hashCode());
    }

    class MyJavaScriptInterface {

        @JavascriptInterface
        @SuppressWarnings("unused")
        public void processHTML(String html, String subtitleHtml) {
            // The checkbox label is replaced by page text only in mask-message mode. Otherwise it
            // keeps the string resource chosen in setupWebview.
            if (initParam.isMobileReqMaskMsgMod()) {
                covid19Check.post(() -> covid19Check.setText(html));
            }
            covid19Subtitle.post(() -> covid19Subtitle.setText(subtitleHtml));
        }
    }

    private void resetReservation() {
        if (mActivity != null) {
            ((IReservationActivity) mActivity).resetReservation();
        }
    }

    private void setViews() {
        assertNotNull(getReservation());
        switch (fragmentState) {
            case NEW_JOB:
                if (getReservation().hasAddress()) {
                    isMapLoaded();
                    return;
                }
        }
    }

    private void initializeUIData(Reservation reservation, boolean resetUIElements) {
        if (reservation != null) {
            updateDateTimeUIPanel(reservation);
            checkCarClassOptions(reservation);
            // The listener is removed before the panel fields are filled and added back
            // afterwards. This keeps the fields set here from firing reservationListener partway
            // through setup, and it also stops the listener being registered twice.
            reservation.removeReservationListener(reservationListener);
            checkChangesAndShowPrice(reservation);
            setTitleGen(reservation);
            //set after price
            if (reservation.getAddrList() != null) {
                getAddressBarView().setAddresses(reservation.getAddrList(), reservation.getStatus(), resetUIElements);
            }
            movingJobDetailsPanel.setMishChargeDetailsByReservation(reservation);//set after price
            if (reservation.getComments() != null && !reservation.getComments().isEmpty()) {//set after address
                movingJobDetailsPanel.setTextComment(reservation.getComments());
            } else {
                movingJobDetailsPanel.setTextComment("");
            }
            // A failure on the PCA or companion count is only logged. The rest of the UI setup
            // still runs.
            try{
                movingJobDetailsPanel.setPcaCount(reservation.getPcaCount());
                movingJobDetailsPanel.setCompanionCount(reservation.getCompanionCount());
            }catch (Throwable e){
                Logger.print(TAG, "error while setting pca and companion count on initial ui setup");
            }

            if (!StringUtils.isNullOrEmpty(reservation.getPickupOn())) {
                movingJobDetailsPanel.setPickUpOn(reservation.getPickupOn());
            } else {
                movingJobDetailsPanel.setPickUpOn("");
            }
            refreshPromoCode(reservation.getCoupon());
            setCurrentActionButton(reservation);
            if (reservation.getPayment() != null || reservation.getAccountDisplayId() != null) {
                movingJobDetailsPanel.setPaymentInfo(reservation);
            }
            reservation.addReservationListener(reservationListener);
            setDriverPanelAndRemarksPanelOnStatusChange(reservation);

            // Markers are cleared only for a NEW reservation whose address bar is not IN_ACTIVE,
            // or for a FUTURE_SUBMITTED one where no new-reservation prompt is pending.
            if (mapView != null && mapView.getGoogleMap() != null &&
                    (reservation.getStatus() == Reservation.ReservationStatus.NEW && getAddressBarView() != null && getAddressBarView().getAddressBarState() != ILSMobileAddressBarView.LSAddressBarState.IN_ACTIVE ||
                            (reservation.getStatus() == Reservation.ReservationStatus.FUTURE_SUBMITTED && !isRequestToCreateNewReservationHaveToBeAsked()))) {
                mapView.cleanAllMapMarkers();
            }
            // Once a car is assigned, the map drops the class filter and tracks only that one car
            // with its ETA. Otherwise all cars of the chosen class are shown.
            if (ReservationUtils.isReservationInProcessWithCarAssigned(reservation)) {
                mapView.resetData("initialize UI data");
                List<Ws_CarInfo> list = new ArrayList<>();
                mapView.setCarClassIdFilter(null);
                if (reservation.getJobInfo() != null && reservation.getJobInfo().getCarInfo() != null) {
                    list.add(reservation.getJobInfo().getCarInfo().createWsCarInfo());
                    showOneCarOnMapWithETA();
                    mapView.addCarsToAnimate(list);
                }
            } else {
                mapView.setShowOneCar(false);
                if (reservation.getCarClass() != null && reservation.getCarClass().getCarClass() != null) {
                    String carClassId = reservation.getCarClass().getCarClass().getCarClassId();
                    if (carClassId == null) {
                        // "SD" is the fallback class id when the reservation's class carries none.
                        carClassId = "SD";
                    }
                    mapView.setCarClassIdFilter(carClassId);
                }
                // Cars are drawn only while the pickup item is being edited on the map.
                if (getAddressBarView() != null)
                    mapView.setShowCarsOnMap(getAddressBarView().getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP &&
                            getAddressBarView().getAddressTypeOfCurrentSearchItem() == AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM);
            }
        }
    }


    /**
     * The reservation's own car class is used only when both its luggage and passenger counts are
     * above zero. Otherwise the class is looked up in the local database by id and company. If
     * neither source gives a class, the panel is left unchanged.
     */
    private void checkCarClassOptions(Reservation reservation) {
        if (reservation.getJobObj() != null && reservation.getCarClass() != null && reservation.getCarClass().getCarClass() != null) {
            Ws_CarClass obj = null;
            if (reservation.getCarClass().getCarClass().getLuggageQty() > 0 && reservation.getCarClass().getCarClass().getPassangerQty() > 0) {
                obj = reservation.getCarClass().getCarClass();
            } else {
                CarClassObj dbObj = new DbProvider(getActivity()).getCarClass(reservation.getCarClass().getCarClass().getCarClassId(),
                        ReservationUtils.getCompId(getActivity(), reservation));
                if (dbObj != null) {
                    obj = dbObj.getCarClass();
                }
            }
            if (obj != null) {
                movingJobDetailsPanel.setCarClass(obj);
            }
        }
    }

    /*************
     * Start states life cycle
     *************/
    @Override
    public void onPause() {
        Timber.i("onPause: " + this.hashCode());
        // Events are unregistered and the reservation listener is removed, so no callbacks reach a
        // paused view.
        EventBus.getDefault().unregister(this);
        presenter.onPause();
        super.onPause();
        mapView.onPauseView();
        if (getReservation() != null) getReservation().removeReservationListener(reservationListener);
        // The flag skips recording pauseTime exactly once and then resets itself. This lets one
        // pause be excluded from the long-waiting check.
        if (isDisableDialogForLongWaiting) {
            isDisableDialogForLongWaiting = false;
            return;
        }
        pauseTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.i("onDestroy: " + this.hashCode());
        // mapView is set to null here. Any later call to a method that uses mapView without a null
        // check would throw.
        mapView.onDestroyView();
        mapView = null;
        AppFragmentFactory.disposeReservationMapFragment();
        // The listener is wrapped in WeakLocationListener, so the LocationManager does not keep
        // this fragment alive through the raw listener.
        locationManager.removeUpdates(weakLocationListener);
        locationListener = null;
        myLocation = null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemoryView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The map state goes into its own bundle under "mapViewSaveState". It is seeded with a
        // copy of outState's entries.
        Bundle mapViewSaveState = new Bundle(outState);
        mapView.onSaveViewState(mapViewSaveState);
        outState.putBundle("mapViewSaveState", mapViewSaveState);
        super.onSaveInstanceState(outState);
    }

    /*************
     * End states life cycle
     *************/


    private void unblockUIAndShowSlidingPanelBack(String from) {
        setUIElementsEnabled(true);
        showSlidingPanelWithAnimation();
    }

    /********
     * Start for Reservation Actions
     ********/

    private IReservationActionManager getReservationActionManager() {
        if (reservationCheckManager == null) {
            reservationCheckManager = new ReservationActionManager(getContext());
        }
        return reservationCheckManager;
    }

    private void getLatestReservationFromServer(Reservation reservaton) {
        getPendingObj(true);
        getReservationActionManager().getReservationFromServer(reservaton, this, reservationActionManagerCallback);
    }

    private void processRequestACar() {
        // When the Payrix announcement is due, the profile status decides the next step: show the
        // announcement, ask for phone activation, report the error, or handle a missing profile.
        // The reservation is not submitted on this path. It is submitted directly only when no
        // announcement is due.
        if (AppState.displayPayrixAnnouncement(getContext())) {
            VerifyProfileStatus verifyProfileStatus = VerifyProfile.INSTANCE.getStatus();
            if (verifyProfileStatus instanceof VerifyProfileStatus.UserLoggedIn) {
                AppState.setPayrixAnnouncementLastShown(getContext());
                Intent intent = new Intent(getContext(), PayrixAnnouncement.class);
                payrixResultLauncher.launch(intent);
            } else if (verifyProfileStatus instanceof VerifyProfileStatus.VerifyPhoneNumber) {
                displayActivationDialog();
            } else if (verifyProfileStatus instanceof VerifyProfileStatus.ErrorOnCheckProfile) {
                new MessageDialog(getActivity()).show("Error", "Can't check profile " + ((VerifyProfileStatus.ErrorOnCheckProfile) verifyProfileStatus).getMessage());
            } else if (verifyProfileStatus instanceof VerifyProfileStatus.NoProfileOnDevice) {
                if (getActivity() instanceof IReservationActivity) {
                    ((IReservationActivity) getActivity()).handleNoProfileOnDevice();
                } else if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        } else {
            createUpdateReservation(getReservation(), "requestACarOnClickListener.onClick()");
        }
    }

    private void displayActivationDialog() {
        if (getContext() != null) {
            // The SMS receiver is registered before the activation dialog opens, so the
            // verification SMS can be captured.
            setSmsReceiverRegistered(true);
            activateProfileDialog = new ActivateProfileDlg(getContext());
            activateProfileDialog.show(AppState.getCurrentProfile(getContext(), false), new ActivateProfileDlg.Callback() {
                @Override
                public void onOk(Ws_Profile profile) {
                    profile.setActive(true);
                    AppState.setCurrentProfile(getContext(), profile);
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(String msg) {
                    if (getActivity() != null)
                        ToastUtils.showError(getActivity(), "Couldn't activate profile", Toast.LENGTH_SHORT);
                }
            });
        }
    }

    public void setSmsReceiverRegistered(boolean registered) {
        // The call is idempotent, so repeated calls with the same value do nothing. The flag is
        // updated even when registration is skipped because there is no PermissionActivity or
        // permission is missing.
        if (isSmsReceiverRegistered == registered) return;
        if (!registered) {
            // unregister
            try {
                if (getActivity() != null && getActivity() instanceof PermissionActivity)
                    SmsReceiver.unregisterReceiver(((PermissionActivity) getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (getActivity() != null && getActivity() instanceof PermissionActivity && SmsReceiver.isPermissionsGranted(((PermissionActivity) getActivity())))
                SmsReceiver.registerReceiver((PermissionActivity) getActivity(), SMSCallback);
        }
        isSmsReceiverRegistered = registered;
    }

    private void createUpdateReservation(Reservation reservaton, String from) {
        getReservationActionManager().createUpdateReservation(reservaton, this, reservationActionManagerCallback);
    }

    /**
     * Builds the health-check bottom sheet. In mask-message mode the web page and its text are
     * shown. Otherwise only the static description appears. The confirm button is enabled only
     * while the checkbox is ticked.
     */
    private void setupWebview(String webLink, boolean mobileReqMaskMsgMod) {
        View covid19BottomSheet = getLayoutInflater().inflate(R.layout.covid19_webview, null, false);
        WebView webView = covid19BottomSheet.findViewById(R.id.covid19_webview);
        covid19Check = covid19BottomSheet.findViewById(R.id.covid19_check_text);
        if (getContext() != null)
            covid19Check.setText(getContext().getString(mobileReqMaskMsgMod ? R.string.wearing_mask_or_cover_title : R.string.agree_continue_title));
        TextView maskRequiredDesc = covid19BottomSheet.findViewById(R.id.mask_required_desc_id);
        webView.setVisibility(mobileReqMaskMsgMod ? View.VISIBLE : View.GONE);
        maskRequiredDesc.setVisibility(!mobileReqMaskMsgMod ? View.VISIBLE : View.GONE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This runs after every page load. It reads the inner HTML of the
                // 'required-checkbox-1' and 'checkbox-1-subtitle' elements and hands both strings
                // to processHTML through the "HTMLOUT" bridge. The page therefore has to contain
                // both ids.
                webView.loadUrl("javascript:window.HTMLOUT.processHTML(document.getElementById('required-checkbox-1').innerHTML" +
                        ", document.getElementById('checkbox-1-subtitle').innerHTML);");
            }

            // Every link clicked in the page opens in an external viewer. Returning true keeps the
            // WebView on the loaded page.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                startActivity(intent);
                return true;
            }

            // This older overload handles link clicks on API levels below 24, which never call the
            // WebResourceRequest version.
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        covid19Subtitle = covid19BottomSheet.findViewById(R.id.covid19_subtitle);
        covid19CheckBox = covid19BottomSheet.findViewById(R.id.covid19_check_box);
        covidConfirmBtn = covid19BottomSheet.findViewById(R.id.covid19_confirm_button);
        Typeface typeface = RobotoTypefaceManager.obtainTypeface(getContext(), 6);
        covidConfirmBtn.setTypeface(typeface);
        covidConfirmBtn.setEnabled(false);
        // The button title follows the main action: CREATE_RESERVATION for a scheduled ride,
        // REQUEST_A_CAR for ASAP.
        covidConfirmBtn.setText((!getReservation().isASAP() ? LSReservationActionButton.ActionButtonType.CREATE_RESERVATION : LSReservationActionButton.ActionButtonType.REQUEST_A_CAR).title);

        covid19CheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            covidConfirmBtn.setEnabled(isChecked);
        });
        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getContext());
        mBottomSheetDialog.setContentView(covid19BottomSheet);

        //set custom height programmatically
        BottomSheetBehavior b = BottomSheetBehavior.from((View) covid19BottomSheet.getParent());
        // The peek height is 670dp, converted to pixels for the device density, so that most of
        // the sheet shows at once.
        b.setPeekHeight(DisplayUtils.dp2pixelInt(getContext(), 670));
        covidConfirmBtn.setOnClickListener(v -> {
            // create or update reservation
            getReservationActionManager().createUpdateReservation(reservation, this, reservationActionManagerCallback);
            mBottomSheetDialog.dismiss();
        });

        webView.loadUrl(webLink);

        mBottomSheetDialog.show();
    }


    /**
     * If the ETA marker path is taken and an ETA is available, only the pickup or drop-off ETA
     * marker is redrawn. Otherwise every marker is redrawn and the camera is fitted to a set of
     * points that depends on the status.
     */
    private void moveToLocationOrBoundsForInActiveAndShowAllStates(Reservation r, boolean isCheckForETAPanelExpressed) {
        if (getReservation() != null && getReservation().getAddrList() != null && mapView != null && getReservation().getAddrList().size() > 0) {
            if (isCheckForETAPanelExpressed && mapView.removeETAMarker() && getETAToDisplay() > 0) {
                if (getReservation().getStatus() == Reservation.ReservationStatus.CAR_ASSIGNED && getReservation().getPUAddress() != null) {
                    mapView.drawMarkerOnMap(new LatLng(getReservation().getPUAddress().getLat(), getReservation().getPUAddress().getLon()), MobileMapView3.MapMarkerType.PICK_UP_MARKER, getETAToDisplay());
                } else if (getReservation().getStatus() == Reservation.ReservationStatus.PICKED_UP && getReservation().getDOAddress() != null) {
                    mapView.drawMarkerOnMap(new LatLng(getReservation().getDOAddress().getLat(), getReservation().getDOAddress().getLon()), MobileMapView3.MapMarkerType.DROP_OF_MARKER, getETAToDisplay());
                }
            } else {
                mapView.cleanAllMapMarkers();
                List<Ws_Address> addressList = getReservation().getAddrList();
                List<LatLng> latLngForBounds = new ArrayList<>();
                for (Ws_Address address : addressList) {
                    // As-directed and BTH addresses get no marker and are left out of the camera
                    // bounds.
                    if (address != null && !address.isAsDirected() && !address.isBthAddress()) {
                        LatLng latLng = new LatLng(address.getLat(), address.getLon());
                        // Role is decided by equals against the first and last entries, not by
                        // position. An address equal to the pickup therefore gets a pickup marker
                        // wherever it appears in the list.
                        if (address.equals(getReservation().getAddrList().get(0))) {
                            mapView.drawMarkerOnMap(latLng, MobileMapView3.MapMarkerType.PICK_UP_MARKER, getReservation().getStatus() == Reservation.ReservationStatus.CAR_ASSIGNED ? getETAToDisplay() : -1);
                        } else if (address.equals(getReservation().getAddrList().get(getReservation().getAddrList().size() - 1))) {
                            mapView.drawMarkerOnMap(latLng, MobileMapView3.MapMarkerType.DROP_OF_MARKER, getReservation().getStatus() == Reservation.ReservationStatus.PICKED_UP ? getETAToDisplay() : -1);
                        } else {
                            mapView.drawMarkerOnMap(latLng, MobileMapView3.MapMarkerType.STOP_MARKER, -1);
                        }
                        latLngForBounds.add(latLng);
                    }
                }
                LatLngBounds.Builder builder = null;
                LatLng carPosition = (getReservation().getJobInfo() != null && getReservation().getJobInfo().getCarInfo() != null) ? new LatLng(getReservation().getJobInfo().getCarInfo().getLat(), getReservation().getJobInfo().getCarInfo().getLon()) : null;
                switch (getReservation().getStatus()) {
                    case NEW:
                    case FUTURE_SUBMITTED:
                    case LOOKING_FOR_A_DRIVER:
                        builder = getBuilderForCoordinates(latLngForBounds, null);
                        break;
                    // Before pickup, the camera frames only the pickup point and the car.
                    case CAR_ASSIGNED:
                    case ON_LOCATION:
                        if (latLngForBounds.size() > 0 && latLngForBounds.get(0) != null) {
                            builder = getBuilderForCoordinates(Arrays.asList(latLngForBounds.get(0)), carPosition);
                        }
                        break;
                    case PICKED_UP:
                    case DROPPED_OFF:
                        // After pickup, the pickup point is dropped, and the camera frames the
                        // remaining stops, the destination and the car.
                        if (latLngForBounds.size() > 0) {
                            latLngForBounds.remove(0);
                            builder = getBuilderForCoordinates(latLngForBounds, carPosition);
                        }
                        break;
                }
                if (mapView != null && mapView.getGoogleMap() != null) {
                    // Bounds are fitted only when they span more than one point. A single address
                    // without a car moves the camera to that address instead. The 70 px padding
                    // and 600 ms animation apply only to the bounds case.
                    if (builder != null && (actualAddressSize(addressList) > 1 || carPosition != null)) {
                        LatLngBounds bounds = GPSUtils.createBoundsWithMinDiagonal(builder);
                        if (bounds != null) {
                            mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 70), MAP_ANIMATION_SPEED, null);
                        }
                    } else {
                        if (addressList != null && actualAddressSize(addressList) == 1) {
                            checkLocationAndMoveCameraIfItsNotCloseToIt(addressList.get(0).getLat(), addressList.get(0).getLon());
                        }
                    }
                }
            }
        }
    }

    public interface OpenPaymentOptionDialog {
        void onPaymentSelected(Reservation reservation);
        void onCancel();
    }

    /**
     * Method to launch Google Pay payment flow for a reservation
     * @param reservation The reservation to process payment for
     * @param initialReservation Optional initial reservation to reset to on cancel or failure (can be null)
     * @param onSuccessCallback Callback to execute on success
     */
    @Override
    public void launchGooglePayForReservation(Reservation reservation, Reservation initialReservation, IReservationMapFragment.GooglePayCallback onSuccessCallback) {
        // Without a payment there is nothing to charge, so the call is ignored.
        if (reservation == null || reservation.getPayment() == null) {
            return;
        }
        
        // Store initial reservation for reset on failure
        if (initialReservation != null) {
            initialReservationToReset = initialReservation;
        }
        
        // Check if this is Google Pay
        if (PaymentUtils.isGooglePay(reservation.getPayment().getType())) {
            pendingGooglePayReservation = reservation;
            pendingGooglePaySuccessCallback = onSuccessCallback;
            
            // Calculate total amount
            double total = 0.0;
            if (reservation.getFare() != null) {
                Double fareTotal = reservation.getFare().getTotal();
                if (fareTotal != null) {
                    total = fareTotal.doubleValue();
                }
            }
            String price = String.format("%.2f", total);
            
            requestGooglePayPayment(price);
        }
    }

    /**
     * Request Google Pay payment
     */
    private void requestGooglePayPayment(String price) {
        Task<PaymentData> task = googlePayViewModel.getLoadPaymentDataTask(price);
        // A null task means the payment request could not be built; the pending reservation and
        // callback stay set.
        if (task == null) {
            return;
        }
        task.addOnCompleteListener(result -> paymentDataLauncher.launch(result));
    }

    /**
     * Handle Google Pay result
     */
    private void handleGooglePayResult(ApiTaskResult<PaymentData> taskResult) {
        // A success with no PaymentData is handled as a failure, in the last branch.
        if (taskResult.getStatus().isSuccess() && taskResult.getResult() != null) {
            authorizeGooglePayPayment(taskResult.getResult());
        } else if (taskResult.getStatus().isCanceled()) {
            // On cancel: revert to initial state
            if (initialReservationToReset != null) {
                setReservation(initialReservationToReset);
            }
            // Clear Google Pay from current reservation if it exists
            if (getReservation() != null) {
                try {
                    if (getReservation().getPayment() != null &&
                        PaymentUtils.isGooglePay(getReservation().getPayment().getType())) {
                        Logger.print(TAG, "[GP CANCEL] Clearing GP payment type on current reservation");
                        Ws_Payment emptyP = new Ws_Payment();
                        emptyP.setType(null);
                        emptyP.setDetails("");
                        getReservation().setPayment(emptyP, false);
                    }
                } catch (Throwable ignore) {
                    Logger.print(TAG, "[GP CANCEL] Error clearing GP state: " + ignore.getMessage());
                }
            }
            showPaymentCancelledMessage();
        } else {
            // On other errors: revert to initial state and ensure GP is removed from current reservation state
            if (initialReservationToReset != null) {
                setReservation(initialReservationToReset);
            }
            // Clear Google Pay from current reservation if it exists
            if (getReservation() != null) {
                try {
                    if (getReservation().getPayment() != null && 
                        PaymentUtils.isGooglePay(getReservation().getPayment().getType())) {
                        Logger.print(TAG, "[GP FAIL] Clearing GP payment type on current reservation");
                        Ws_Payment emptyP2 = new Ws_Payment();
                        emptyP2.setType(null);
                        emptyP2.setDetails("");
                        getReservation().setPayment(emptyP2, false);
                    }
                } catch (Throwable ignore) {
                    Logger.print(TAG, "[GP FAIL] Error clearing GP state: " + ignore.getMessage());
                }
            }
            showPaymentFailedMessage();
        }
    }

    /**
     * Authorize Google Pay payment
     */
    private void authorizeGooglePayPayment(PaymentData paymentData) {
        if (getReservation() == null) {
            return;
        }
        
        // Get job ID (could be 0 if reservation just created, or actual ID if editing existing)
        int jobId = getReservation().getJobId();
        
        // Get customer ID from current profile
        int custId = AppState.getCurrentProfile(getContext(), false).getCustId();
        
        // Calculate total amount in cents
        double total = 0.0;
        if (getReservation().getFare() != null) {
            Double fareTotal = getReservation().getFare().getTotal();
            if (fareTotal != null) {
                total = fareTotal.doubleValue() * 100; // Convert to cents
            }
        }
        
        // Get token from PaymentData
        String paymentDataJson = paymentData.toJson();

        
        // Authorize the payment
        PaymentUtils.authorizeWalletPay(
            getContext(),
            paymentDataJson,
            jobId,
            custId,
            total,
            "USD",
            new PaymentUtils.AuthorizeGooglePayCallback() {
                @Override
                public void onSuccess(Ws_Confirmation confirmation) {
                    // Update reservation and complete the ride request after successful authorization
                    if (getActivity() != null && confirmation != null) {
                        // Authorization callbacks may arrive off the UI thread, so all reservation
                        // and view updates are marshalled onto it; nothing happens if the fragment
                        // is detached or the confirmation is null.
                        getActivity().runOnUiThread(() -> {
                            try {
                                if (pendingGooglePayReservation != null) {
                                    // Update reservation from confirmation
                                    // Mark as newly created if the job ID was 0
                                    if (pendingGooglePayReservation.getJobId() <= 0) {
                                        pendingGooglePayReservation.setReservationJustHasBeenCreated(true);
                                    } else {
                                        pendingGooglePayReservation.setReservationJustHasBeenCreated(false);
                                    }
                                    pendingGooglePayReservation.setJobId(confirmation.getJobId());
                                    
                                    if (confirmation.getJobInfo() != null) {
                                        pendingGooglePayReservation.setJobInfo(confirmation.getJobInfo());
                                    }
                                    pendingGooglePayReservation.updateReservation(confirmation.getJobObj());
                                    
                                    // Now complete the ride request
                                    Reservation res = pendingGooglePayReservation;
                                    IReservationMapFragment.GooglePayCallback callback = pendingGooglePaySuccessCallback;
                                    setReservation(res);

                                    // getJobInfo is read here without the null check used above,
                                    // so a confirmation without job info ends in the catch block
                                    // below.
                                    if (!confirmation.getJobInfo().isJobCancelled()) {
                                        if (confirmation.getJobInfo().isLookingForACar()) {
                                            res.setStatus(Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER);
                                            reservationStatusChanged(res, Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER, Reservation.CallbackSource.FROM_SERVER);
                                        }
                                    }

                                    pendingGooglePayReservation = null;
                                    pendingGooglePaySuccessCallback = null;
                                    // Execute callback AFTER setReservation has been called
                                    // This ensures reservation is already set when callback executes
                                    if (callback != null) {
                                        // Post to handler to ensure it executes after setReservation completes
                                        handler.post(() -> {
                                            callback.onSuccess(res);
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                Logger.print(TAG, "Error updating reservation from confirmation: " + e.getMessage());
                                // On failure the pending reservation is still made current before
                                // the pending state is dropped, so the status change below applies
                                // to it.
                                if (pendingGooglePayReservation != null) {
                                    setReservation(pendingGooglePayReservation);
                                    pendingGooglePayReservation = null;
                                    pendingGooglePaySuccessCallback = null;
                                }
                                reservation.setStatus(Reservation.ReservationStatus.PENDING);
                                reservationStatusChanged(reservation, Reservation.ReservationStatus.PENDING, Reservation.CallbackSource.FROM_SERVER);
                            }
                        });
                    }
                }
                
                @Override
                public void onError(String errorMessage) {
                    // Save reservation reference and clear pending state
                    Reservation savedReservation = pendingGooglePayReservation;
                    pendingGooglePayReservation = null;
                    pendingGooglePaySuccessCallback = null;
                    
                    // No dialog is shown if no Google Pay request was pending or the fragment is
                    // detached.
                    if (getActivity() != null && savedReservation != null) {
                        getActivity().runOnUiThread(() -> {
                            // Show message dialog
                            MessageDialog dialog = new MessageDialog(ReservationMapFragment.this.getActivity());
                            dialog.show("Payment Authorization Failed", "Failed to authorize payment: " + errorMessage + ". Please select another payment method.", new MessageDialog.Callback() {
                                @Override
                                public void onDismiss() {
                                    openPaymentOptionDialog(savedReservation, "Please select a payment method", false, new ReservationMapFragment.OpenPaymentOptionDialog() {
                                        @Override
                                        public void onPaymentSelected(Reservation selectedReservation) {
                                            // After selecting a new payment method, complete the ride request
                                            processRequestACar();
                                        }
                                        
                                        @Override
                                        public void onCancel() {
                                            // Just close the dialog, do nothing more
                                        }
                                    });
                                }
                            });
                        });
                    }
                }
            }
        );
    }
    
    /**
     * Show message dialog when payment is cancelled
     */
    private void showPaymentCancelledMessage() {
        // Save reservation reference before clearing
        Reservation savedReservation = pendingGooglePayReservation;
        pendingGooglePayReservation = null;
        pendingGooglePaySuccessCallback = null;
        
        if (getActivity() != null && savedReservation != null) {
            getActivity().runOnUiThread(() -> {
                // Show message dialog
                MessageDialog dialog = new MessageDialog(ReservationMapFragment.this.getActivity());
                dialog.show("Payment Cancelled", "Google Pay payment was cancelled. Please select another payment method.", new MessageDialog.Callback() {
                    @Override
                    public void onDismiss() {
                        openPaymentOptionDialog(savedReservation, "Please select a payment method", false, new ReservationMapFragment.OpenPaymentOptionDialog() {
                            @Override
                            public void onPaymentSelected(Reservation selectedReservation) {
                                // The newly chosen payment and account are copied onto the current
                                // reservation before the ride is requested again.
                                try {
                                    if (getReservation() != null && selectedReservation != null && selectedReservation.getPayment() != null) {
                                        Logger.print(TAG, "[GP CANCEL] Applying newly selected payment: " + selectedReservation.getPayment().getType());
                                        getReservation().setPayment(selectedReservation.getPayment(), true);
                                        getReservation().setAccountDispId(selectedReservation.getAccountDisplayId());
                                    }
                                } catch (Throwable ignore) {
                                    Logger.print(TAG, "[GP CANCEL] Error applying selected payment: " + ignore.getMessage());
                                }
                                processRequestACar();
                            }
                            
                            @Override
                            public void onCancel() {
                                // Just close the dialog, do nothing more
                            }
                        });
                    }
                });
            });
        }
    }
    
    /**
     * Show message dialog when payment fails
     */
    private void showPaymentFailedMessage() {
        // Save reservation reference before clearing
        Reservation savedReservation = pendingGooglePayReservation;
        pendingGooglePayReservation = null;
        pendingGooglePaySuccessCallback = null;
        
        if (getActivity() != null && savedReservation != null) {
            getActivity().runOnUiThread(() -> {
                // Show message dialog
                MessageDialog dialog = new MessageDialog(ReservationMapFragment.this.getActivity());
                dialog.show("Payment Failed", "Google Pay payment failed. Please try again or select another payment method.", new MessageDialog.Callback() {
                    @Override
                    public void onDismiss() {
                        openPaymentOptionDialog(savedReservation, "Please select a payment method", false, new ReservationMapFragment.OpenPaymentOptionDialog() {
                            @Override
                            public void onPaymentSelected(Reservation selectedReservation) {
                                try {
                                    if (getReservation() != null && selectedReservation != null && selectedReservation.getPayment() != null) {
                                        Logger.print(TAG, "[GP FAIL] Applying newly selected payment: " + selectedReservation.getPayment().getType());
                                        getReservation().setPayment(selectedReservation.getPayment(), true);
                                        getReservation().setAccountDispId(selectedReservation.getAccountDisplayId());
                                    }
                                } catch (Throwable ignore) {
                                    Logger.print(TAG, "[GP FAIL] Error applying selected payment: " + ignore.getMessage());
                                }
                                processRequestACar();
                            }
                            
                            @Override
                            public void onCancel() {
                                // Just close the dialog, do nothing more
                            }
                        });
                    }
                });
            });
        }
    }

    // Counts the addresses that are not empty
    private int actualAddressSize(List<Ws_Address> adr) {
        // Null entries, and non-airport entries with neither street nor building, are not counted.
        int cnt = 0;
        for (Ws_Address aa : adr) { if (!isEmptyAddress(aa)) cnt ++;  }
        return cnt;
    }
    private boolean isEmptyAddress (Ws_Address a) {
        if (a == null) return true;
        // Airports count as non-empty even without street or building.
        if (a.isAirport()) return false;
        
        return (a.getStreet() == null && a.getBuilding() == null) ;
    }





    private int getETAToDisplay () {
        // While a car is assigned, on location or picked up, the car's ETA is shown; otherwise the
        // stored value, which starts at -1.
        if ( getReservation() != null && (getReservation().getStatus() == Reservation.ReservationStatus.ON_LOCATION ||
                getReservation().getStatus() == Reservation.ReservationStatus.CAR_ASSIGNED ||
                getReservation().getStatus() ==  Reservation.ReservationStatus.PICKED_UP) ) {
            return reservation.getJobInfo().getCarInfo().getETA();
        }

        return ETAToShow;

    }


    /**
     * Returns null for a null list; null points are skipped.
     */
    private LatLngBounds.Builder getBuilderForCoordinates (List<LatLng>coords, LatLng carPosition) {
        if (coords == null)  return null;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // the include method will calculate the min and max bound.
        for (LatLng point : coords) {
            if (point != null)
           builder.include(point);
        }
        
        // Add car position to bounds if available and valid
        if (carPosition != null && 
            Math.abs(carPosition.latitude - 0.0) > 0.1 && 
            Math.abs(carPosition.longitude - 0.0) > 0.1) {
            builder.include(carPosition);
        }
        
        return builder;
    }
    private void moveToSelectedLocationWithAnimation (LatLng selectedPosition) {
        if (mapView.getGoogleMap() != null)
        mapView.getGoogleMap().setPadding(0, 0, 0, 0);
        CameraPosition cameraPosition = null;
        LatLng targetLocation = null;
        // Target order: the explicit position, then the last address-bar item, then the current
        // location, then myLocation.
        Ws_Address lastDisplayedItem = getAddressBarView().getSavedItemForBackAction() ;
        
        // Determine target location based on priority:
        // 1. Use selectedPosition if explicitly provided
        // 2. If no selectedPosition, use lastDisplayedItem location
        // 3. If lastDisplayedItem is As Directed, check distance from current location
        // 4. Fall back to currentLocation or myLocation
        
        if (selectedPosition == null) {
            if (lastDisplayedItem != null && !lastDisplayedItem.isAsDirected()) {
                // Use lastDisplayedItem location for regular addresses
                targetLocation = new LatLng(lastDisplayedItem.getLat(), lastDisplayedItem.getLon());
            } else if (lastDisplayedItem != null && lastDisplayedItem.isAsDirected() && 
                       getReservation().getAddrList() != null && getReservation().getAddrList().size() >= 1) {
                // Check if current location is farther than 15 from As Directed
                if (getCurrentLocation() != null) {
                    double distance = GPSUtils.distFrom(
                        getCurrentLocation().getLatitude(), 
                        getCurrentLocation().getLongitude(),
                        getReservation().getAddrList().get(0).getLat(),
                        getReservation().getAddrList().get(0).getLon()
                    );
                    if (distance > 15.0) {
                        // Too far - use current location
                        targetLocation = new LatLng(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude());
                    } else {
                        // Close enough - use As Directed location
                        targetLocation = new LatLng(getReservation().getAddrList().get(0).getLat(), getReservation().getAddrList().get(0).getLon());
                    }
                } else {
                    // No current location - use As Directed location
                    targetLocation = new LatLng(getReservation().getAddrList().get(0).getLat(), getReservation().getAddrList().get(0).getLon());
                }
            }
        }
        
        // Use selectedPosition if explicitly provided, otherwise use targetLocation
        LatLng finalTarget = (selectedPosition != null) ? selectedPosition : targetLocation;
        
        // Fall back to currentLocation or myLocation if no target determined
        if (finalTarget == null) {
            if (getCurrentLocation() != null) {
                finalTarget = new LatLng(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude());
            } else if (myLocation != null) {
                finalTarget = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            }
        }

        // Animate camera to target location
        if (finalTarget != null) {
            if (mapView != null && mapView.getGoogleMap() != null) {
                // The current zoom is kept so only the camera position moves.
                cameraPosition = CameraPosition.builder()
                        .target(finalTarget)
                        .zoom(mapView.getGoogleMap().getCameraPosition().zoom)
                        .build();
            }
        }
        if (cameraPosition != null) {
            mapView.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), MAP_ANIMATION_SPEED, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    // On finish Camera Move.
                    if (getMapTargetView().getView().getVisibility() == View.INVISIBLE || getMapTargetView().getView().getVisibility() == View.GONE) {
                        getMapTargetView().setVisibility(View.VISIBLE);
                    }
                    else return;

                    getMapTargetView().setViewState(IMapTargetView.ViewState.ADDRESS_SEARCH);

                }

                @Override
                public void onCancel() {
                    if (getMapTargetView().getView().getVisibility() == View.INVISIBLE || getMapTargetView().getView().getVisibility() == View.GONE) {
                        getMapTargetView().setVisibility(View.VISIBLE);
                    }
                    else return;

                    getMapTargetView().setViewState(IMapTargetView.ViewState.ADDRESS_SEARCH);

                }
            });
        }
    }



    private void cleanMap() {
        if (mapView != null) {
            mapView.cleanAllMapMarkers();
        }
    }

    private void setEnableMapGestures(boolean flag) {
        mapView.setClickable(flag);
        mapView.getGoogleMap().getUiSettings().setAllGesturesEnabled(flag);
    }

    private void editOnMapTargetViewDisplay () {
        // Outside edit-on-map mode the target view is hidden.
        if (getAddressBarView().getAddressBarState() != ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP) {
            getMapTargetView().setVisibility(View.GONE);
            return;
        }

        if (getAddressBarView().getCurrentItemType() != null) {
            switch (getAddressBarView().getCurrentItemType()) {
                case PICK_UP_ADDRESS_ITEM: {
                    getMapTargetView().setViewState(IMapTargetView.ViewState.PU);
                    break;
                }
                case DROP_OFF_ADDRESS_ITEM: {
                    getMapTargetView().setViewState(IMapTargetView.ViewState.DO);
                    break;
                }
                case STOP_ADDRESS_ITEM: {
                    getMapTargetView().setViewState(IMapTargetView.ViewState.ST);
                    break;
                }
                default: break;
            }
            if (getMapTargetView().getVisibility() != View.VISIBLE) {
                getMapTargetView().setVisibility(View.VISIBLE);
            }

        }
    }

    private boolean isAddressesChanged (List<Ws_Address> addr) {
        if (getReservation().getAddrList() != null && addr != null) {
            // A different count is always a change; otherwise entries are compared by position.
            if (getReservation().getAddrList().size() != addr.size()) return true;
        }
        int i = 0;
        // addr must not be null here, since it is iterated without a check.
        for (i = 0 ; i < addr.size() ; i++) {
            Ws_Address a1 = addr.get(i);
            
            // Index 0 is compared with the pick-up, the last index (when at least 1) with the
            // drop-off, and the rest with the stop at the same index.
            if (i == 0) { // PU
                if (getReservation().getPUAddress() != null &&
                        !getReservation().getPUAddress().equals(a1)) {
                     return true;
                }
            } else if (i >=1 && i == addr.size() - 1) {
                if (getReservation().getDOAddress() != null &&
                        !getReservation().getDOAddress().equals(a1)) {
                    
                    return true;
                }
            } else  {
                if (getReservation().getAddrList() != null && getReservation().getAddrList().size() > i) {
                    if (getReservation().getAddrList().get(i) != null && 
                        !getReservation().getAddrList().get(i).equals(a1)) {
                        
                        return true;
                    }
                }
            }
        } // FOR

        return false;
    }

    /**
     * Detect if anything changed in Places PU / STOP / DO by comparing getReservation() addresses
     *  with addrListSize.
     * if anything changed, update reservation data and notify listeners
     */
    private void updateReservationAddresses(List<Ws_Address> addrListSize) {
        assertNotNull(getReservation());
        assertNotNull(addrListSize);
        
        // If 2 addresses only and the second is As Directed, clear round trip
        if (addrListSize.size() == 2) {
            Ws_Address last = addrListSize.get(1);
            if (last != null && last.isAsDirected()) {
                if (getReservation().getJobObj() != null) {
                    getReservation().getJobObj().setRoundTrip(false);
                }
            }
        }
        int i = 0;

        if (isAddressesChanged(addrListSize)) {

            if ( getReservation().getAddrList().size() > 2 ) {
                // Removing from the end backwards drops every stop while keeping pick-up at 0 and
                // drop-off last; with two addresses or fewer there is nothing to remove.
                for (i = getReservation().getAddrList().size() -2 ; i > 0  ; i--) {
                    // i == 0 is PU, last index is DO
                    getReservation().getAddrList().remove(i); // will shift rest to left.
                }
            }

            if (getReservation().getJobObj() != null) {
                // Null entries are skipped; index 0 sets the pick-up, the last sets the drop-off
                // and marks the change as user-made, and the middle ones are added as stops.
                for (i = 0 ; i < addrListSize.size() ; i++) {
                    Ws_Address a1 = addrListSize.get(i);
                    if (a1 == null)continue;
                    if (i == 0) {
                        getReservation().getJobObj().setPUAddress(a1);
                    } else if (addrListSize.size() > 1 && i == addrListSize.size() -1) {
                        // last is DO
                        getReservation().setChangedByUser(true);
                        getReservation().setDOAddress(a1);
                    } else if (addrListSize.size() > 1){
                        // intermediates. Skipping PU and DO
                        getReservation().getJobObj().addStopAddress(a1);
                    }
                }
            }

            // Listeners are told only when some address actually changed.
            reservation.fireOnReservationInfoChanged(ReservationDataType.ADDRESSES_ANY);
        }
    }


    /**
     * Sets the enabled state of the job details panel views from the reservation,
     * and refreshes the date panel for cancelled or dropped off reservations.
     */
    private void setUIElementsToBeEnableToEdit(Reservation reservation) {
        movingJobDetailsPanel.setViewsEnabledByReservationDetails(reservation);

        // to set the right status for date panel
        if(reservation.getStatus() == Reservation.ReservationStatus.CANCELLED || reservation.getStatus() == Reservation.ReservationStatus.DROPPED_OFF) {
            updateDateTimeUIPanel(reservation);
        }
    }

    private void showLookingForADriver(boolean show) {
        if (getProgressActivity() != null) {

            Logger.print("LSPanel", "showLookingForADriver " + show);

            // While the driver search is shown, the overlay takes all touches so the map cannot be
            // moved.
            mapInterruptLayout.setInterruptTouchEvents(show);

            // Access-a-ride WC reservations show the wheelchair card with the company-coloured
            // progress indicator instead of the explanation text and background overlay.
            if (appLocalDataSource.isAccessARide() && getReservation().getCarClass().getCarClass().getCarClassId().equals(WHEEL_CHAIR_CAR_CLASS_ID)) {
                wheelChairCarClassCardView.setVisibility(show ? View.VISIBLE : View.GONE);
                mapProgressExplain.setVisibility(View.GONE);
                if (show) {
                    getProgressActivity().setProgressCompanyColor();
                    getProgressActivity().showProgress();
                } else {
                    getProgressActivity().setProgressCompanyColor();
                    getProgressActivity().hideProgress(true);
                }
            } else {
                if (show) {
                    getProgressActivity().setProgressWhiteColor();
                    getProgressActivity().showProgress();
                } else {
                    getProgressActivity().setProgressCompanyColor();
                    getProgressActivity().hideProgress(true);
                }

                mapProgressExplain.setVisibility(show ? View.VISIBLE : View.GONE);
                mapProgressBackground.setVisibility(show ? View.VISIBLE : View.GONE);
            }

        }
    }

    private void showCashPopup() {
        String cashPopupMsg = AppState.getInitParameters(getContext()).getMobileCashPopupMsg();

        // The cash popup appears only for cash payment, only when a message is configured, and
        // only if it has not been shown before for this job id.
        if (!PaymentUtils.isCash(getReservation().getPayment().getType())) {
            return;
        }

        if (StringUtils.isNullOrEmpty(cashPopupMsg)) {
            return;
        }

        if (viewModel.showedCashPopupBefore(getReservation().getJobId())) {
            return;
        }

        AlertDialog dialog = new AlertDialog.Builder(getContext()).setMessage(cashPopupMsg).setPositiveButton("OK", (dialogInterface, i) -> dialogInterface.dismiss()).create();
        dialog.show();
        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
    }


    //region Working with directions
    private void drawDirectionsOnMapForDifferentStatuses(Reservation.ReservationStatus status) {

        if (getContext() == null
                || mapView == null) {
            return;
        }

        // With directions turned off in the init parameters, any path left from before is removed.
        if (!initParam.isShowMapDirectionsOnTripEnabled()) {
            if (mapView.isPathOnMap())
                mapView.drawPathOnMapView(null);
        } else {
            // No route is shown for new, cancelled, dropped-off or on-location trips, nor when car
            // info is missing; in those cases the path is cleared.
            if (status != Reservation.ReservationStatus.NEW
                    && status != Reservation.ReservationStatus.CANCELLED
                    && status != Reservation.ReservationStatus.DROPPED_OFF
                    && status != Reservation.ReservationStatus.ON_LOCATION
                    && getReservation() != null
                    && getReservation().getJobInfo() != null
                    && getReservation().getJobInfo().getCarInfo() != null
                    ) {

                List<Ws_LatLng> points = new ArrayList<>();

                double carLat = 0;
                double carLon = 0;

                if (getReservation().getJobInfo() != null && getReservation().getJobInfo().getCarInfo() != null) {

                    Ws_CarInfoExt carInfo = getReservation().getJobInfo().getCarInfo();
                    // Prefers the previous car position; the current position is used only when
                    // either previous coordinate is 0. A value of 0 on either axis is treated as
                    // "no position", so a car with only one coordinate set draws no route.
                    if (carInfo.getPrevLat() == 0 || carInfo.getPrevLon() == 0) {
                        if (carInfo.getLat() != 0 && carInfo.getLon() != 0) {
                            carLat = carInfo.getLat();
                            carLon = carInfo.getLon();
                        }
                    } else {
                        carLat = carInfo.getPrevLat();
                        carLon = carInfo.getPrevLon();
                    }
                }

                // Without a usable car position no points are added, and the else branch below
                // clears any path already drawn.
                if (carLat != 0 && carLon != 0) {

                    // Before pickup the route runs from the car to the pickup address; for every
                    // other status that reaches here it runs from the car to the drop-off address.
                    // Both use the car's current lat/lon, not the previous one chosen above.
                    if (status == Reservation.ReservationStatus.CAR_ASSIGNED) {
                        if (getReservation().getPUAddress() != null) {
                            points.add(new Ws_LatLng(getReservation().getJobInfo().getCarInfo().getLat(), getReservation().getJobInfo().getCarInfo().getLon()));
                            points.add(new Ws_LatLng(getReservation().getPUAddress().getLat(), getReservation().getPUAddress().getLon()));
                        }
                    } else {
                        if (status != Reservation.ReservationStatus.CAR_ASSIGNED && getReservation() != null && getReservation().getDOAddress() != null) {
                            points.add(new Ws_LatLng(getReservation().getJobInfo().getCarInfo().getLat(), getReservation().getJobInfo().getCarInfo().getLon()));
                            points.add(new Ws_LatLng(getReservation().getDOAddress().getLat(), getReservation().getDOAddress().getLon()));
                        }
                    }
                }

                // At least two points are needed for a directions request; with fewer, the old
                // path is removed so a stale route is not left on the map.
                if (points.size() > 1) {
                    SellarelUtils.getDirs(points, new SellarelUtils.GetDirsCallback() {
                        @Override
                        public void onSuccess(Ws_GetDirsResult res) {
                            // The callback can arrive after the fragment has been detached; bail
                            // out in that case.
                            if (getContext() == null) {
                                return;
                            }
                            // An empty or missing response list leaves the current path as it is;
                            // only a response that decodes to zero points clears it.
                            if (res.getResponses() != null && res.getResponses().size() > 0) {
                                List<LatLng> points = new ArrayList<>();
                                // Overview polylines of all responses are joined in order into one
                                // path.
                                for (Ws_GoogleDirResponse response : res.getResponses()) {
                                    points.addAll(GPSUtils.getLatLngFromGetDirResponseSingleElement(response.getOverviewPolyline()));
                                }

                                if (points.size() > 0) {
                                    mapView.drawPathOnMapView(points);
                                } else {
                                    mapView.drawPathOnMapView(null);
                                }
                            }
                        }

                        @Override
                        public void onError(String err) {

                        }
                    });
                } else {
                    mapView.drawPathOnMapView(null);
                }

            } else {
                mapView.drawPathOnMapView(null);
            }
        }
    }
    //endregion

    private void setDriverPanelAndRemarksPanelOnStatusChange(Reservation reservation) {

        if (reservation == null) {
            return;
        }

        // The pickup remark replaces the misc-charge view only when the car is on location at an
        // airport pickup, the feature is enabled, and a remark exists. Otherwise the remark is
        // cleared and misc charges are shown again.
        if (reservation.getStatus() == Reservation.ReservationStatus.ON_LOCATION && getReservation().getPUAddress() != null && getReservation().getPUAddress().isAirport() && getContext() != null && initParam.isShowPickUpAirportRemarks() && getReservation().getPUAddress().getRemark() != null) {
            String puAddressRemark = getReservation().getPUAddress().getRemark();
            movingJobDetailsPanel.setRemarkText(puAddressRemark);
            movingJobDetailsPanel.setMiscChargeViewVisible(false);
        } else {
            movingJobDetailsPanel.setRemarkText(null);
            movingJobDetailsPanel.setMiscChargeViewVisible(true);
        }

        // The driver view is shown only for car-assigned, on-location and picked-up trips that
        // have car info; in every other case it is hidden.
        if (reservation.getJobInfo() == null || reservation.getJobInfo().getCarInfo() == null || !(reservation.getStatus() == Reservation.ReservationStatus.CAR_ASSIGNED || reservation.getStatus() == Reservation.ReservationStatus.ON_LOCATION || reservation.getStatus() == Reservation.ReservationStatus.PICKED_UP)) {
            movingJobDetailsPanel.setDriverViewVisible(false);
        } else {
            movingJobDetailsPanel.setDriverViewInfo(reservation);
            movingJobDetailsPanel.setETA(getETAToDisplay());
            // Assumes a pickup address exists whenever the driver view is shown.
            mapView.drawMarkerOnMap(new LatLng(getReservation().getPUAddress().getLat(), getReservation().getPUAddress().getLon()), MobileMapView3.MapMarkerType.PICK_UP_MARKER, getETAToDisplay());
            movingJobDetailsPanel.setDriverViewVisible(true);

            setMovingPanelHeight(reservation.getStatus());
        }
    }

    private void setMovingPanelHeight(final Reservation.ReservationStatus status) {

        if (getPanelLayout() == null || isRestartProcessRunning() || getContext() == null) {
            return;
        }

        // Example: with an initial height of 100dp, the default is 125dp. For PICKED_UP with a
        // visible 40dp remark and a 60dp collapsed driver view, the height is 40 + 60 + 25 =
        // 125dp.
        int extraVerticalOffsetDP = 25;

        int sizeInDPs = getMovingPanelInitialHeight() + extraVerticalOffsetDP;

        // PICKED_UP uses the collapsed driver view; ON_LOCATION and CAR_ASSIGNED use the expanded
        // one. In both cases the remark height is added only while the remark is visible.
        if (status == Reservation.ReservationStatus.PICKED_UP) {
            int customerInfoExpandedSize = 0;
            if (movingJobDetailsPanel.isRemarkViewVisible()) {
                customerInfoExpandedSize = movingJobDetailsPanel.getRemarkViewSize();
            }
            int driverInfoCollapsedSize = movingJobDetailsPanel.getCollapsedDriverViewSizeDP() + extraVerticalOffsetDP;
            sizeInDPs = customerInfoExpandedSize + driverInfoCollapsedSize;
        } else if (status == Reservation.ReservationStatus.ON_LOCATION || status == Reservation.ReservationStatus.CAR_ASSIGNED) {
            int customerInfoExpandedSize = 0;
            if (movingJobDetailsPanel.isRemarkViewVisible()) {
                customerInfoExpandedSize = movingJobDetailsPanel.getRemarkViewSize();
            }
            int driverInfoExpandedSize = movingJobDetailsPanel.getDriverViewExpandedSizeDP() + extraVerticalOffsetDP;
            sizeInDPs = customerInfoExpandedSize + driverInfoExpandedSize;
        }

        final int pixels = (int) DisplayUtils.dp2pixel(getContext(), sizeInDPs);
        // The height change is posted to the handler so it runs after the current layout pass. The
        // context is checked again inside, because the fragment may have detached by then.
        handler.post(() ->

        {
            if (getContext() != null) {
                // Skipped when the height is already the same, so repeated status updates do not
                // relayout the panel or fire the slide callback again.
                if (getPanelLayout().getPanelHeight() != pixels) {
                    getPanelLayout().setPanelHeight(pixels);
                    if (status == Reservation.ReservationStatus.PICKED_UP) {
                        // After a height change for PICKED_UP, the slide listener is invoked 50 ms
                        // later with offset 0 so views tied to the panel position are updated for
                        // the new height. Any failure there is swallowed.
                        handler.postDelayed(() -> {
                            try {
                                panelSlideListener.onPanelSlide(getPanelLayout(), 0);
                                getPanelLayout().invalidate();
                            } catch (Throwable ignored) {
                            }
                        }, 50);
                    }
                }

                // Runs on every posted pass, even when the height was unchanged.
                adjustGoogleBoundsAndMyLocationButtonPadding(getSlidingPanelState());
            }

        });

    }

    private void checkCarClassAfterDataChanged() {

        if (appLocalDataSource.isAccessARide()) {
            try {
                DbProvider dbProvider = new DbProvider(getContext());
                boolean needWheelChairs = false;
                if (AppState.isAccessARide(getContext())) {
                    List<Ws_MiscChargeLkupItem> items = dbProvider.getMiscChargeLkupItems();
                    if (items != null) {
                        for (Ws_MiscChargeLkupItem item : items) {
                            // Wheelchairs are needed if any WC misc charge has a default count
                            // above zero, or if the reservation has companions. The companion
                            // count is checked only when the lookup list is not null.
                            if ("WC".equalsIgnoreCase(item.getCode()) && item.getDfltCount() != null && item.getDfltCount() > 0) {
                                needWheelChairs = true;
                            }
                        }
                        if (reservation.getCompanionCount() > 0)
                            needWheelChairs = true;
                    }
                }

                List<CarClassObj> carClasses = dbProvider.getCarClasses(appLocalDataSource.getCompanyId(getReservation()));
                // A WC car class that is no longer needed falls back to the first car class for
                // the company. Any failure, such as an empty list, is logged and the class is left
                // unchanged.
                if (!needWheelChairs && WHEEL_CHAIR_CAR_CLASS_ID.equalsIgnoreCase(getReservation().getCarClass().getCarClass().getCarClassId())) {
                    getReservation().setCarClass(carClasses.get(0), true);
                }
            } catch (Throwable e) {
                Logger.print(TAG, "can not restore proper car class");
            }
        }
    }

    private void showMapTargetViewForDifferentStates() {
        // The map target is shown only while addresses are being edited on the map. The item type
        // being edited picks the pickup, drop-off or stop marker style.
        if (getAddressBarView() != null && getAddressBarView().getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP && getAddressBarView().getCurrentItemType() != null) {
            switch (getAddressBarView().getCurrentItemType()) {
                case PICK_UP_ADDRESS_ITEM:
                    getMapTargetView().setViewState(IMapTargetView.ViewState.PU);
                    break;
                case DROP_OFF_ADDRESS_ITEM:
                    getMapTargetView().setViewState(IMapTargetView.ViewState.DO);
                    break;
                case STOP_ADDRESS_ITEM:
                    getMapTargetView().setViewState(IMapTargetView.ViewState.ST);
                    break;
            }

            if (getMapTargetView().getVisibility() != View.VISIBLE) {
                getMapTargetView().setVisibility(View.VISIBLE);
            }
        } else {
            getMapTargetView().setVisibility(View.GONE);
        }
    }

    private void setAddressCurrent(IMapTargetView view, IMapTargetView.ViewState viewState, Ws_Address address) {
        assertNotNull(getReservation());

        setCurrentAddress(address);
        getReservation().setChangedByUser(true);

        HashMap<String, String> map = new HashMap<>();
        if (address != null && address.getAddress() != null) {
            map.put(AnalyticUtils.ADDRESS_KEY, address.getAddress());
        }

        boolean addressChanged = false;
        if (viewState == IMapTargetView.ViewState.PU) {

            if (getContext() != null) {
                AnalyticUtils.logEvent(getContext(), EventType.SET_PICK_UP, map);
            }

            // The change is checked against the old address before it is overwritten; the price is
            // recalculated at the end only when the address actually changed.
            addressChanged = !AddressUtils.isAddressesEqual(getReservation().getPUAddress(), address);
            getReservation().setPUAddress(address);
            getReservation().fixAddrList();
            getAddressBarView().setAddresses(getReservation().getAddrList(), getReservation().getStatus(), true);

            getMapTargetView().setVisibility(View.GONE);

        } else if (viewState == IMapTargetView.ViewState.DO) {

            if (getContext() != null) {
                AnalyticUtils.logEvent(getContext(), EventType.SET_DROP_OFF, map);
            }

            addressChanged = !AddressUtils.isAddressesEqual(getReservation().getDOAddress(), address);
            getReservation().setDOAddress(address);
            getAddressBarView().setAddresses(getReservation().getAddrList(), getReservation().getStatus(), true);
            getMapTargetView().setVisibility(View.GONE);

            // Choosing a drop-off goes straight to the car class dialog for RD drivers or
            // automatic-reservation setups.
            if (AppState.isRDDriver(getContext()) || AppState.getInitParameters(getContext()).isAutomaticReservation()) {
                startCarClassDialog(getReservation());
            }
        } else if (viewState == IMapTargetView.ViewState.ST) {

            // A stop is read back from the address bar's list rather than from the address passed
            // in, so addressChanged stays false and the price is not recalculated here.
            updateReservationAddresses(getAddressBarView().getAddresses());

            if (getContext() != null) {
                AnalyticUtils.logEvent(getContext(), EventType.SET_STOP, map);
            }

            getReservation().fixAddrList();
            getAddressBarView().setAddresses(getReservation().getAddrList(), getReservation().getStatus(), true);

            getMapTargetView().setVisibility(View.GONE);
        }

        // With more than two addresses, meaning stops exist, the bar expands to show them all;
        // otherwise it goes back to inactive.
        if (getAddressBarView() != null && getAddressBarView().getAddresses() != null && getAddressBarView().getAddresses().size() > 2) {
            getAddressBarView().setState(ILSMobileAddressBarView.LSAddressBarState.SHOW_ALL, null);
        } else {
            getAddressBarView().setState(ILSMobileAddressBarView.LSAddressBarState.IN_ACTIVE, null);
        }

        // A missing reservation is treated as NEW, which clears any drawn path.
        drawDirectionsOnMapForDifferentStatuses(getReservation() == null ? Reservation.ReservationStatus.NEW : getReservation().getStatus());
        setViews();

        if (addressChanged) {
            recalculatePrice("single address update");
        }
    }

    private void animateDetailsPanelUp() {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        Logger.print("LSPanel", "animateDetailsPanelUp started");

        // Without a main button, the panel is simply collapsed. With the button already visible,
        // the panel is shown with its own animation; otherwise the button slides in first.
        if (!mainActionButtonContainer.isMainButtonSet()) {
            Logger.print("LSPanel", "button is not set");
            Timber.i("setSlidingPanelState: 2862");
            setSlidingPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            Logger.print("LSPanel", "mainActionButton button set");
            if (mainActionButtonContainer.getVisibility() == View.VISIBLE)

            {
                Logger.print("LSPanel", "mainActionButtonContainer is visible");
                showSlidingPanelWithAnimation();
            } else {

                Logger.print("LSPanel", "mainActionButtonContainer is invisible continue");

                int actualButtonHeight = (int) DisplayUtils.dp2pixel(getActivity(), 60);

                // Bottom margin animates from minus the button height (60dp converted to pixels)
                // up to 0, so the container slides in from below the screen edge; the start margin
                // is applied before making it visible so it never flashes at its final position.
                int[] range = {-actualButtonHeight, 0}; // bottom margin from hidden below the edge to 0

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainActionButtonContainer.getLayoutParams();
                lp.setMargins(0, 0, 0, range[0]);
                mainActionButtonContainer.setLayoutParams(lp);
                mainActionButtonContainer.setVisibility(View.VISIBLE);

                ValueAnimator animation = ValueAnimator.ofInt(range);
                animation.setDuration(500);

                animation.addUpdateListener(valueAnimator -> {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainActionButtonContainer.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, (int) valueAnimator.getAnimatedValue());
                    mainActionButtonContainer.setLayoutParams(layoutParams);
                });

                animation.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animator) {
                        // The sliding panel is disabled for the length of the slide-in so it
                        // cannot be dragged while the button is moving; both end and cancel
                        // re-enable it.
                        getPanelLayout().setEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        Logger.print("LSPanel", "mainActionButton appear animation was ended");

                        mainActionButtonContainer.setOnScreen(true);

                        // Only collapses the panel when no driver search is running and the
                        // address bar is not being edited, so an ongoing map or autocomplete edit
                        // is not covered by the panel.
                        if (getReservation() != null &&
                                getReservation().getStatus() != Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER
                                && getAddressBarView().getAddressBarState() != ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP
                                && getAddressBarView().getAddressBarState() != ILSMobileAddressBarView.LSAddressBarState.EDIT_WITH_AUTOCOMPLETE) {

                            Logger.print("LSPanel", "Setting sliding panel to COLLAPSED, getReservation().getStatus() = " + getReservation().getStatus());
                            Timber.i("setSlidingPanelState: 2836");
                            setSlidingPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                            setMovingPanelHeight(getReservation().getStatus());
                        } else if (getReservation() != null &&
                                getReservation().getStatus() == Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER) {
                            showLookingForADriver(true);
                        } else {
                            Logger.print("LSPanel", "Are not touching sliding up panel");
                        }

                        // Re-enabled on every path through onAnimationEnd, including the branch
                        // that leaves the panel untouched.
                        getPanelLayout().setEnabled(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        getPanelLayout().setEnabled(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

                // Marked off-screen before the animation starts and back on-screen only in
                // onAnimationEnd, so other code reading this flag sees the button as absent while
                // it is still sliding in.
                mainActionButtonContainer.setOnScreen(false);
                animation.start();
            }
        }

    }

    /**
     * Hides the address bar and the job details panel. When the main action button is shown, it is
     * first slid off the bottom edge, and the panel is hidden only after that slide ends;
     * otherwise the panel is hidden at once.
     */
    private void animateDetailsPanelDown() {
        getAddressBarView().showAddressBar(false);
        if (mainActionButtonContainer.getVisibility() != View.GONE) {
            if (mainActionButtonContainer.isMainButtonSet()) {
                int dp60inPx = (int) DisplayUtils.dp2pixel(getActivity(), 60);
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mainActionButtonContainer.getLayoutParams();
                // The margin is reset to zero before the animation starts, so each run begins from
                // the on-screen position even if an earlier run left a negative margin.
                rlp.setMargins(0, 0, 0, -dp60inPx);
                mainActionButtonContainer.setLayoutParams(rlp);
                mainActionButtonContainer.setVisibility(View.VISIBLE);
                // The animator runs the bottom margin from 0 to -60dp over 500 ms, so the
                // container slides down by its own height; for example, at 2.0 density that is 0
                // to -120 px.
                ValueAnimator slideAnimator = ValueAnimator.ofInt(0, dp60inPx);
                slideAnimator.setDuration(500);
                slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)
                                mainActionButtonContainer.getLayoutParams();
                        int value = (int) animation.getAnimatedValue();
                        rlp.setMargins(0, 0, 0, -value);
                        mainActionButtonContainer.setLayoutParams(rlp);
                    }
                });

                slideAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // The sliding panel is disabled while the button slides off and is enabled
                        // again on end or cancel, so the user cannot drag it mid-animation.
                        getPanelLayout().setEnabled(false);
                        mainActionButtonContainer.setOnScreen(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Only a completed slide hides the container, clears the restart flag and
                        // hides the panel; a cancelled run re-enables the panel and leaves the
                        // rest as it is.
                        mainActionButtonContainer.setVisibility(View.GONE);
                        mainActionButtonContainer.setOnScreen(false);
                        setRestartProcessRunning(false);
                        setSlidingPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                        getPanelLayout().setEnabled(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        getPanelLayout().setEnabled(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                slideAnimator.start();
            } else {
                // With no main button set there is nothing to slide away, so the panel is hidden
                // straight away.
                setSlidingPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        } else {
            setSlidingPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
    }

    public void openPaymentDialog() {
        PaymentUtils.loadAndCachePayments(getActivity(), new PaymentUtils.LoadPaymentsCallback() {

            @Override
            public void onSuccess(Map<Integer, Ws_Payments> paymentsObj, String paymentsListOnStartMsg) {
                // The payments load finishes later, and the fragment may be detached by then;
                // without a context no dialog can be built, so the result is dropped.
                if (getContext() != null) {
                    if (StringUtils.isNullOrEmpty(paymentsListOnStartMsg)) {
                        openPaymentOptionDialog(getReservation(), "Select payment", false, null);
                    } else {
                        MessageDialog md = new MessageDialog(getContext());
                        md.show("Payments", paymentsListOnStartMsg,
                                () -> openPaymentOptionDialog(getReservation(), "Select payment", false, null));
                    }
                }
            }

            // Load errors are ignored and no dialog opens.
            @Override
            public void onError(String error) {
            }
        });

    }

    public Reservation getReservation() {
        return reservation;
    }

    @OnClick(R.id.extra_msg_call_button)
    void onCallButtonOnExtraMessageClicked(View v) {
        // Any failure while looking up or dialling the dispatch number, including a Throwable,
        // ends in a generic error message instead of a crash.
        try {
            String phoneNum = ReservationUtils.getDispatchPhoneNumber(getContext(), reservation);
            callPhoneNumber(phoneNum);
        } catch (Throwable e) {
            MessageDialog dialog = new MessageDialog(getActivity());
            dialog.show("Error", "Sorry, can not call this number now");
        }
    }

    /**
     * Only the first ride in progress is opened. It is passed to the activity and to this
     * fragment, and the job details panel is brought back unless the ride is still looking for a
     * driver. The button animation stops in every case, even with an empty list.
     */
    @OnClick(R.id.ride_in_progress_button)
    void onRideInProgressClicked(View v) {
        if (!ridesInProgress.isEmpty()) {
            if (ridesInProgress.get(0) != null) {
                if (getActivity() != null
                        && getActivity() instanceof IReservationActivity) {
                    ((IReservationActivity) getActivity()).setReservation(ridesInProgress.get(0), false);
                }
                setReservation(ridesInProgress.get(0));
                // A ride with a null status does not bring the panel back.
                if (ridesInProgress.get(0).getStatus() != null
                        && ridesInProgress.get(0).getStatus() != Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER) {
                    unblockUIAndShowSlidingPanelBack("movingPanelOnClickListener, rideInProgressButton onClick()");
                }
            }

            stopRideInProgressButtonAnimation();
        } else {
            stopRideInProgressButtonAnimation();
        }
    }

    @OnClick(R.id.my_location_button)
    void onGoToMyLocationClicked(View v) {
        // While the address bar is not in its IN_ACTIVE state the map recentres on the device
        // location and location auto-change is unlocked again. In IN_ACTIVE state it goes back to
        // the reservation's addresses and markers.
        if (addressBarView.getAddressBarState() != ILSMobileAddressBarView.LSAddressBarState.IN_ACTIVE) {
            if (myLocation != null) {
                lockLocationAutoChange = false;
                goToLocation(myLocation, true);
            }
        } else {
            if (getReservation() != null && getReservation().getAddrList() != null) {
                moveToLocationOnMapAndDrawMarkers(getReservation());
            }
        }
    }

    /**
     * The customer info dialog is created once and reused, and it is not shown again while it is
     * already on screen.
     */
    private void startChangeCustInfoDialog() {
        if (custInfoDlg == null)
            custInfoDlg = new CustomerInfoDialog(getContext());

        if (!custInfoDlg.isOnScreen() && getContext() != null && getReservation() != null) {
            String firstName = "";
            String lastName = "";
            String phoneNum = "";
            Ws_Profile pr = AppState.getCurrentProfile(getContext(), false);
            Ws_JobObj jobObj = getReservation().getJobObj();
            if (jobObj != null) {
                firstName = getReservation().getJobObj().getNameFirst() != null &&
                        !getReservation().getJobObj().getNameFirst().isEmpty()
                        ? getReservation().getJobObj().getNameFirst() : "";
                lastName = getReservation().getJobObj().getNameLast() != null &&
                        !getReservation().getJobObj().getNameLast().isEmpty()
                        ? getReservation().getJobObj().getNameLast() : "";
                phoneNum = getReservation().getJobObj().getPhoneNumber() != null &&
                        !getReservation().getJobObj().getPhoneNumber().isEmpty()
                        ? getReservation().getJobObj().getPhoneNumber() : "";
            }
            // Job values win only when all three fields are filled. If any one is empty, all three
            // are replaced from a profile with a positive customer id, so the dialog never mixes
            // job and profile data.
            if (firstName.isEmpty() || lastName.isEmpty() || phoneNum.isEmpty()) {
                if (pr != null && pr.getCustId() > 0) {
                    firstName = pr.getNameFirst();
                    lastName = pr.getNameLast();
                    phoneNum = pr.getPhoneNumber();
                }
            }
            custInfoDlg.show(firstName, lastName, phoneNum, new CustomerInfoDialog.ChangeCustomerInfoCallback() {
                @Override
                public void onInfoChanged(String firstName, String lastName, String phoneNumber) {
                    if (getReservation() != null && getReservation().getJobObj() != null) {
                        getReservation().getJobObj().setNameFirst(firstName);
                        getReservation().getJobObj().setNameLast(lastName);
                        getReservation().getJobObj().setPhoneNumber(phoneNumber);
                        // A NEW reservation only keeps the edited fields locally; any other status
                        // sends the change through createUpdateReservation.
                        if (getReservation().getStatus() != Reservation.ReservationStatus.NEW) {
                            createUpdateReservation(getReservation(), "custInfoDlg.onInfoChanged()");
                        }
                    }
                }

                @Override
                public boolean checkDebugMode(String firstName, String lastName) {
                    // An exact match of this name in either field turns on debug mode. Returning
                    // true reports that the name was taken as a debug switch.
                    if ("jlimodebug 1".equals(firstName) || "jlimodebug 1".equals(lastName)) {
                        DeviceUtils.setDebugMode(getActivity(), true);
                        MessageDialog dlg = new MessageDialog(getActivity());
                        dlg.show("DEBUG MODE", "DEBUG MODE ON, PLEASE RESTART YOUR APPLICATION");
                        return true;
                    }
                    return false;
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    private void startPromoCodeDialog() {
        CouponDlg couponDlg = new CouponDlg(getActivity());
        couponDlg.show(getReservation().getCoupon(), new CouponDlg.Callback() {
            @Override
            public void onOk(String couponCode) {
                try {
                    //Set basic car price to verify the coupon
                    if (getReservation() != null &&
                            getReservation().getPrice(getReservation().getCarClass().getCarClass().getCarClassId()) != null) {
                        getReservation().getJobObj()
                                .setCarPrice(getReservation().getPrice(getReservation().getCarClass().getCarClass().getCarClassId()).getPrice() +
                                        getReservation().getPrice(getReservation().getCarClass().getCarClass().getCarClassId()).getStopsAmt());
                        getReservation().getJobObj().setAlephFareId(getReservation().getPrice(getReservation()
                                .getCarClass().getCarClass().getCarClassId()).getAlephPriceId());
                    }
                    CouponUtils.verifyCoupon(getActivity(), couponCode,
                            getReservation().getJobObj(), new CouponUtils.VerifyCouponCallback() {
                                @Override
                                public void onSuccess(final Ws_Coupon coupon) {
                                    // A null coupon from a successful check leaves the
                                    // reservation's coupon unchanged.
                                    if (coupon != null) {
                                        getReservation().setCoupon(coupon);
                                        refreshPromoCode(coupon);
                                    }
                                }

                                @Override
                                public void onError(String error) {
                                    MessageDialog md = new MessageDialog(getActivity());
                                    md.show("Coupon Warning", error);
                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDelete() {
                // The coupon is cleared before the price check. With a price for the car class the
                // job price is reset to base plus stops; otherwise a full recalculation starts,
                // and the promo field is not refreshed on that path.
                getReservation().setCoupon(null);
                if (getReservation() != null
                        && getReservation().getPrice(getReservation().getCarClass()
                        .getCarClass().getCarClassId()) != null) {
                    refreshPromoCode(null);
                    getReservation().getJobObj()
                            .setCarPrice(getReservation().getPrice(getReservation()
                                    .getCarClass().getCarClass().getCarClassId()).getPrice() +
                                    getReservation().getPrice(getReservation().getCarClass().getCarClass().getCarClassId()).getStopsAmt());
                    getReservation().getJobObj().setAlephFareId(getReservation().getPrice(getReservation()
                            .getCarClass().getCarClass().getCarClassId()).getAlephPriceId());
                } else {
                    startPriceRecalcTask();
                }
            }
        });
    }

    private void startPreferredDriverDialog() {
        QuestionDlg dlg = new QuestionDlg(getActivity());
        dlg.showQuestionIcon(false);
        dlg.showQuestionTextTV(false);
        dlg.setPreserveEtQuestion(true);
        String preferredDriverId = reservation.getJobObj().getRequestedDriverId();
        if (!StringUtils.isNullOrEmpty(preferredDriverId)) {
            dlg.setEtQuestionText(preferredDriverId);
        }
        dlg.show(TranslatorFactory.getTranslationManager().getTranslation(AppState.getCurrentLangCode(getContext()), "Requested Driver"),
                "Requested Driver Id", new QuestionDlg.Callback() {
                    @Override
                    public void onOk(String answer) {
                        // An empty answer does not clear an existing requested driver id; it
                        // leaves it in place.
                        if (!StringUtils.isNullOrEmpty(answer)) {
                            reservation.getJobObj().setRequestedDriverId(answer);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });

    }

    private void refreshPromoCode(Ws_Coupon coupon) {
        movingJobDetailsPanel.refreshPromoCode(coupon);
    }

    private void startPriceRecalcTask() {
        Logger.print(TAG, "startPriceRecalcTask() was started");
        // The results are only logged. The Reservation is expected to store the prices itself, and
        // nothing here refreshes the UI.
        getReservation().recalculatePrices(getContext(),
                new Reservation.CalcPriceCallback() {
                    @Override
                    public void onSuccess(Ws_CarPrices carPrices) {
                        Logger.print(TAG, "Calc prices success");
                    }

                    @Override
                    public void onError(Ws_Base.ErrorType errCode, String err) {
                        Logger.print(TAG, "Calc prices error " + err);
                    }
                });
    }

    private void startAddDriverCommentDialog() {
        AddLimitedLengthTextDlg addDriverCommentDialog = new AddLimitedLengthTextDlg(getActivity());

        // Comments are limited to 250 characters, and "%d" in the title is presumably filled by
        // the dialog.
        addDriverCommentDialog.show("Enter Comment(%d)", "Enter Comment",
                "comment_icon.png", getReservation().getComments(), 250,
                new AddLimitedLengthTextDlg.Callback() {

                    @Override
                    public void onOk(String comment) {
                        if (comment != null) {
                            getReservation().setComments(comment);
                            movingJobDetailsPanel.setTextComment(comment);
                        }
                    }

                    @Override
                    public void getSuggestions(final SuggestionsCallback callback) {
                        // Suggestions come from the saved comments of the current profile. A load
                        // error is only logged, and the callback is never called in that case.
                        ProfileUtils.loadProfileComments(AppState.getCurrentProfile(getActivity(), false).getCustId(), new ProfileUtils.LoadProfileComments() {
                            @Override
                            public void onSuccess(List<String> comments) {
                                callback.onSuggestions(comments);
                            }

                            @Override
                            public void onError(String error) {
                                Logger.print(TAG, "Could not load customer comments " + error);
                            }
                        });
                    }
                });
    }

    private void startAddPickupOnInstructionsDialog() {
        AddLimitedLengthTextDlg addPickupOnDialog = new AddLimitedLengthTextDlg(getActivity());

        // Pickup instructions are limited to 100 characters and offer no suggestions.
        addPickupOnDialog.show("Enter pick up instructions(%d)",
                "pickup on instructions e.g. main entrance or by the coffee shop",
                "comment_icon.png", getReservation().getPickupOn(), 100,
                new AddLimitedLengthTextDlg.Callback() {

                    @Override
                    public void onOk(String pickupOn) {
                        if (pickupOn != null) {
                            getReservation().setPickupOn(pickupOn);
                            movingJobDetailsPanel.setPickUpOn(pickupOn);
                        }
                    }

                    @Override
                    public void getSuggestions(final SuggestionsCallback callback) {
                        callback.onSuggestions(new ArrayList<String>());
                    }
                });
    }

    private void goToLocation(Location loc, boolean needAnimate) {
        // A null location is ignored, so the camera does not move before a first fix exists.
        if (loc == null) return;

        goToLocation(loc.getLatitude(), loc.getLongitude(), needAnimate);
    }

    private void goToLocation(double lat, double lon, boolean needAnimate) {
        mapView.setCameraPosition(lat, lon, needAnimate);
    }

    /**
     * Loads the cached recent addresses and airports near lat/lon into the address bar. Recent
     * addresses are loaded only for a profile with a positive customer id, and airports are loaded
     * every time.
     */
    private void updateCache(double lat, double lon){
        try {
            if (AppState.getCurrentProfile(getActivity(), false) != null
                    && AppState.getCurrentProfile(getActivity(), false).getCustId() > 0) {
                AddressUtils.getRecentAddressByCustomerIdCached(getActivity(),
                        AppState.getCurrentProfile(getActivity(), false).getCustId(),
                        new AddressUtils.RecentAddressByCustomerIdCallback() {
                            @Override
                            public void onSuccess(Ws_AddressList res) {
                                getAddressBarView()
                                        .setRecentAddresses(res.getAddresses());
                            }

                            @Override
                            public void onError(String error) {
                            }
                        });
            }

            AirportUtils.getAirportByCoordCached(getActivity(), lat, lon, new AirportUtils.GetAirportByCoordCallback() {
                @Override
                public void onSuccess(Ws_AirportInfoList res) {
                    getAddressBarView().setAirports(res.getAirports());
                }

                @Override
                public void onError(String error) {
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    //====================================Components=Section=End===================================================

    private void processGeocoderResponse(
            final Ws_Address address,
            double lat,
            double lon) {

        // only handle the response if the map is still centered on the geocoded point and not moving
        if (address != null) {
            // Geocoding is asynchronous, so the camera may have moved on since the request; the
            // response is dropped unless lat/lon still exactly equal the camera target. This is an
            // exact double comparison, so any pan, however small, discards it.
            if (lat != mapView.getCameraPosition().latitude || lon != mapView.getCameraPosition().longitude)
                return;
            else {
                // Even at the same point, a map still in motion means a newer geocode will follow,
                // so this one is ignored to avoid the address flickering.
                if (mapView.isMapMoving())
                    return;
            }
        } else
            return;

        // Unless the init parameter lets the geocoder's own coordinates win, the address is pinned
        // to the point the user centred the map on.
        if (!initParam.isOverrideCoordinatesByGeocoder()) {
            address.setLat(lat);
            address.setLon(lon);
        }

        // This has to run before findTerminal, because the terminal callback only writes to the
        // address if it is still the current one.
        setCurrentAddress(address);
        // A terminal lookup is only needed for an airport address with no terminal yet; an empty
        // airport string counts as no airport.
        if (address.getAirport() != null &&
                !"".equals(address.getAirport()) &&
                (address.getTerminal() == null || address.getTerminal().isEmpty())) {
            findTerminal(address);
        }

        // US addresses show building and street, others use the outside-US form; when that comes
        // back null or blank, the address bar is left as it was.
        String street =
                ("US".equals(address.getCountry())) ?
                        address.getBuildingStreetAddress() :
                        address.getOutsideUSAddress();
        if (street != null && !"".equals(street.trim())) {
            getAddressBarView().setCurrentLocationToDisplayWhileSearchingOnMap(address);
            if (isMapDidFinishMoving()) {
                showMapTargetViewForDifferentStates();
            }
        }
        // The current location follows the camera point that was geocoded, not the address's own
        // coordinates, which may have come from the geocoder.
        Location center = new Location("reverseGeocoded");
        center.setLatitude(lat);
        center.setLongitude(lon);
        setCurrentLocation(center);

        try {
            AirportUtils.getAirportByCoordCached(getActivity(), mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude, new AirportUtils.GetAirportByCoordCallback() {
                        @Override
                        public void onSuccess(Ws_AirportInfoList res) {
                            // 999999 acts as "no terminal found yet"; any real distance replaces
                            // it through Math.min.
                            double minDistFromUserToTerminal = 999999;
                            String airportCode = "";
                            for (Ws_AirportInfo airport : res.getAirports()) {
                                if (airport.getPolygons() != null && airport.getPolygons().size() > 0) {
                                    for (List<Ws_LatLng> polygon : airport.getPolygons()) {
                                        // Only the first polygon that contains the camera centre
                                        // counts for an airport; the break leaves the polygon
                                        // loop, but later airports are still checked and can
                                        // overwrite airportCode.
                                        if (MathUtils.isPointInPolygon(new Ws_LatLng(mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude), polygon)) {
                                            airportCode = airport.getCode();
                                            if (airport.getTerminals() != null && airport.getTerminals().size() > 0) {
                                                for (String key : airport.getTerminals().keySet()) {
                                                    Ws_LatLng terminalCoord = airport.getTerminals().get(key);
                                                    // The arguments go longitude first, then latitude,
                                                    // for both points; swapping them would give wrong
                                                    // distances.
                                                    double distFromUserToTerminal = MathUtils.calculateDistance(
                                                            terminalCoord.getLon(), terminalCoord.getLat(), address.getLon(), address.getLat());
                                                    minDistFromUserToTerminal = Math.min(minDistFromUserToTerminal, distFromUserToTerminal);

                                                }
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                            "".equals(airportCode);
                        }

                        @Override
                        public void onError(String msg) {
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up the nearest terminal for the address's airport at the current camera position and
     * fills it in only if it is close enough.
     */
    private void findTerminal(final Ws_Address addr) {
        try {
            AirportUtils.getTerminalListByAirport(getActivity(), addr.getAirport(), mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude, new AirportUtils.GetTerminalListByAirportCallback() {
                @Override
                public void onSuccess(Ws_TerminalByGpsList res) {
                    // Any non-empty error string from the service is treated as failure and leaves
                    // the address without a terminal.
                    if (res == null || (res.getError() != null && !"".equals(res.getError())))
                        return;
                    // Only the first list entry is used, and only when its distance is under 1.0,
                    // so a far-off nearest terminal is never assigned.
                    if (res.getTerminalList() != null && !res.getTerminalList().isEmpty() && res.getTerminalList().get(0).getDistance() < 1.0) {
                        // The check is by reference: if the user has since moved to another
                        // address, this late result must not change the old one.
                        if (addr == getCurrentAddress()) {
                            addr.setTerminal(res.getTerminalList().get(0).getTerminalName());
                        }
                    }

                }

                @Override
                public void onError(String msg) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideSlidingPanelWithAnimation(boolean isForce) {
        if (mainActionButtonContainer.isOnScreen() && !isRestartProcessRunning()) {
            if (isForce ||
                    getAddressBarView().getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP ||
                    (getReservation().getStatus() == Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER &&
                            getPanelLayout().getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN)) {
                setSlidingPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        }
    }

    /**
     * Same as the public version without the force flag, but it also hides the panel when the app
     * is set to return to the landing screen after a job is created.
     */
    private void hideSlidingPanelWithAnimation() {
        if (mainActionButtonContainer.isOnScreen() && !isRestartProcessRunning()) {
            if (getAddressBarView().getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP ||
                    (getReservation().getStatus() == Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER &&
                            getPanelLayout().getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) ||
                    AppState.getInitParameters(getContext()).isMobileReturnToLandingScreenAfterJobCreated())
            {
                setSlidingPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        } else if (getReservation().getStatus() != Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER &&
                getReservation().getStatus() != Reservation.ReservationStatus.NEW) {
        }
    }

    private void showSlidingPanelWithAnimation() {
        // The panel is not shown while looking for a driver or while editing on the map; a null
        // reservation does not block showing it.
        if ((getReservation() == null || getReservation().getStatus() != Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER) &&
                (mainActionButtonContainer.isOnScreen()) && (getAddressBarView().getAddressBarState() != ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP)) {
            Timber.i( "setSlidingPanelState " + 3585);
            setSlidingPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    private Ws_Address getCurrentAddress() {
        return currentAddress;
    }

    /**
     * The current address is stored before any geocoding, so findTerminal and other callbacks can
     * compare against it by reference.
     */
    public void setCurrentAddress(final Ws_Address address) {
        currentAddress = address;
        editOnMapTargetViewDisplay();
        // A zero latitude or longitude means the address has no coordinates, so the address text
        // is forward-geocoded first. A real point on the equator or the prime meridian is treated
        // the same way.
        if (address.getLat() == 0d || address.getLon() == 0d) {
            GeocoderTask task = new GeocoderTask(getActivity(), address.getAddress(), GeocoderTask.GeocoderType.BY_STR, new GeocoderTask.Callback() {
                @Override
                public void onSuccess(Ws_Address addr) {
                    address.setLat(addr.getLat());
                    address.setLon(addr.getLon());

                    // The geocoder callback may not run on the main thread; camera and location
                    // updates are posted to the fragment's handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            goToLocation(address.getLat(), address.getLon(), true);

                            Location center = new Location("reverseGeocoded");
                            center.setLatitude(address.getLat());
                            center.setLongitude(address.getLon());
                            setCurrentLocation(center);
                            // This is set after the address location is applied, so automatic
                            // location updates no longer move the map away from a chosen address.
                            lockLocationAutoChange = true;
                        }
                    });
                }

                @Override
                public void onError(String msg) {

                }
            });
            DeviceUtils.executeAsyncTask(task);
        } else {
            Location center = new Location("reverseGeocoded");
            center.setLatitude(address.getLat());
            center.setLongitude(address.getLon());
            setCurrentLocation(center);
            lockLocationAutoChange = true;
        }


    }


    //====================================Back=Handler=Section=Start===================================================

    @Override
    public boolean onBackButton() {
        if (getContext() != null) {
            // An open secondary action card is closed first and uses up the back press.
            if (secondaryActionButtonContainer.getVisibility() == View.VISIBLE){
                hideCardViewWithActionButtons();
                return  true;
            }

            // Next, the address bar gets a chance to handle back itself, for example to leave an
            // edit mode.
            if (getAddressBarView().onBackButtonClicked(getReservation())) {
                return true;
            }

            //reset Job
            if (getReservation().getJobId() > 0) {
                if (getActivity() instanceof IReservationActivity) {
                    if (isRideFromTheList) {
                        ((IReservationActivity) getActivity()).openJobList();
                        isRideFromTheList = false;
                    } else {
                        ((IReservationActivity) getActivity()).resetReservation();
                    }
                }
                return true;
            }
            if (isRequestToCreateNewReservationHaveToBeAsked()) {
                // While a reservation is being submitted, back is used up but does nothing, so the
                // request cannot be reset halfway.
                if (!isMakingReservation()) {
                    // With the no-back-dialog setting the reservation resets right away; otherwise
                    // the user confirms first.
                    if (initParam.mobileNoBackDialog()) {
                        if (getActivity() instanceof IReservationActivity) {
                            ((IReservationActivity)getActivity()).resetReservation();
                        }
                    } else {
                        QuestionYesNoDlg dlg = new QuestionYesNoDlg(getActivity());
                        dlg.show("New Ride", Config.getNewRideText(),
                                new QuestionYesNoDlg.Callback() {
                                    @Override
                                    public void onOk() {
                                        if (getActivity() instanceof IReservationActivity)
                                            ((IReservationActivity)getActivity()).resetReservation(ReservationMapFragment.this);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }
                }
                return true;
            }
        }
        return false;
    }

    //====================================Back=Handler=Section=End===================================================


    //====================================Create Reservation=Section=Start===================================================

    private void startDateTimeDialog(final Context context, final Reservation r) {
        assertNotNull(r);
        if (context != null) {
            AnalyticUtils.logEvent(context, EventType.CLICK_DATE);
            // ASAP-only configurations never show the picker, so the requested time stays
            // unchanged.
            if (!initParam.isASAPJobsOnly()) {
                DateTimeDlg dlg = new DateTimeDlg(getActivity());
                dlg.show(r.getReqDatetime(), new DateTimeDlg.Callback() {
                    @Override
                    public void onOk(Date reqDatetime, boolean isAsap) {
                        if (context != null) {
                            AnalyticUtils.logEvent(context, EventType.CHANGE_DATE);
                            // A null requested time stands for ASAP.
                            if (isAsap) {
                                r.setReqDatetime(null);
                            } else {
                                r.setReqDatetime(reqDatetime);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The drop-off hours default to 0 when there is no drop-off address.
     */
    private CarClassDlg_v2 getCarClassDialog(List<Ws_MiscCharge> miscChargeFilter) {
        CarClassDlg_v2 dlg = new CarClassDlg_v2(
                getActivity(),
                getReservation().getCarPriceMap(), getReservation().isBTH(),
                getReservation().getDOAddress() !=null ? getReservation().getDOAddress().getHours() : 0,
                getReservation().isFOPCompanyAcct(),
                getReservation().getAccountDisplayId(),
                getReservation().getPayment(),
                movingJobDetailsPanel.getPaymentView(),
                initParam.isHidePriceFromReservationScreen());
        dlg.setMiscChargeFilter(miscChargeFilter);
        return dlg;
    }

    private void startCarClassDialog(final Reservation r) {
        assertNotNull(r);
        if (getContext() != null) {
            AnalyticUtils.logEvent(getContext(), EventType.CLICK_CAR_CLASS);
            getCarClassDialog(r.getSelectedMiscChargeList()).show(r.getCarClass(), false, r.getJobObj().getPassengers(),
                    r.getJobObj().getLuggage(), true,r, carClassDlgCallback);
        }

    }

    /**
     * Throws when obj is null, so callers fail fast instead of dereferencing it later.
     */
    private void assertNotNull(Object obj){
        if(obj == null)
            throw new RuntimeException("Null object found");
    }

    //====================================Create Reservation=Section=End===================================================

    public interface HandleAcctPaymentMatchCarClassCallback {
        void onCarClassChanged(Reservation reservation);
        void onCancel();
    }

    /**
     * Synchronized because the flag may be set and read from different threads during panel
     * dragging.
     */
    public synchronized boolean isMarkersPinGoogleMapBordersShouldBeModifide() {
        return markersPinGoogleMapBordersShouldBeModifide;
    }

    public synchronized void setMarkersPinGoogleMapBordersShouldBeModifide(boolean markersPinGoogleMapBordersShouldBeModifide) {
        this.markersPinGoogleMapBordersShouldBeModifide = markersPinGoogleMapBordersShouldBeModifide;
    }


    private void moveToLocationOnMapAndDrawMarkers(Reservation reservation) {
        moveToLocationOnMapAndDrawMarkers(reservation, null);
    }

    private void moveToLocationOnMapAndDrawMarkers(Reservation reservation, AddressItemView.AddressItemType addrtype) {
        // While the panel is dragging, the map borders are marked to be adjusted again later, once
        // the drag settles.
        if (getPanelLayout().getPanelState() == SlidingUpPanelLayout.PanelState.DRAGGING)
            setMarkersPinGoogleMapBordersShouldBeModifide(true);

        if (getAddressBarView() == null)
            return;

        adjustGoogleBoundsAndMyLocationButtonPadding(getSlidingPanelState());

        switch (getAddressBarView().getAddressBarState()) {
            case IN_ACTIVE:
            case SHOW_ALL: {
                getMapTargetView().setVisibility(View.GONE);
                moveToLocationOrBoundsForInActiveAndShowAllStates(reservation, false);
                break;
            }
            case EDIT_ON_MAP: {
                LatLng location = null;
                Ws_Address addr = null;
                if (addrtype != null) {
                    switch (addrtype) {
                        case PICK_UP_ADDRESS_ITEM:
                            addr = reservation.getPUAddress();
                            break;
                        case DROP_OFF_ADDRESS_ITEM:
                            addr = reservation.getDOAddress();
                            break;
                    }
                }
                // A zero coordinate is treated as unset; the camera then gets a null location.
                if (addr != null && (addr.getLat() != 0d && addr.getLon() != 0d))
                    location = new LatLng(addr.getLat(), addr.getLon());
                // A null or cancelled reservation does not move the camera.
                if (reservation == null || reservation.getStatus() == Reservation.ReservationStatus.CANCELLED) {
                } else {
                    moveToSelectedLocationWithAnimation(location);
                }
                break;
            }
        }
    }

    //====================================Set=Location=On=Map=Section=Start===================================================

    private boolean checkLocationAndMoveCameraIfItsNotCloseToIt(double lat, double lon) {
        final Location nwLocation = new Location("new Location");
        nwLocation.setLatitude(lat);
        nwLocation.setLongitude(lon);

        // The camera only moves when there is no known location or the new point differs enough;
        // the return value tells whether it moved.
        if (getCurrentLocation() == null || isLocationChange(getCurrentLocation(), nwLocation)) {
            mapView.setCameraPosition(lat, lon, true);
            return true;
        } else
            return false;
    }

    //====================================Set=Location=On=Map=Section=End======================================================

    private void verifyCoupon() {
        // The fare id is filled in first, because with Aleph a missing fare id stops verification.
        setFareId(getReservation());
        if (getReservation() == null || getReservation().getCoupon() == null ||
                (initParam.isConnectedToAleph() && getReservation().getJobObj().getAlephFareId() == null) ||
                (!initParam.isConnectedToAleph() && false))
            return;

        try {
            CouponUtils.verifyCoupon(getActivity(), getReservation().getCoupon().getCouponCd(), getReservation().getJobObj(), new CouponUtils.VerifyCouponCallback() {
                        @Override
                        public void onSuccess(Ws_Coupon c) {
                            // The reservation coupon is only replaced when the verified code or
                            // amount differs, which avoids needless change notifications.
                            if (c != null && (getReservation().getCoupon() == null ||
                                    (getReservation().getCoupon() != null && getReservation().getCoupon().getCouponCd() != null &&
                                            (!getReservation().getCoupon().getCouponCd().equals(c.getCouponCd()) || getReservation().getCoupon().getCouponAmt() != c.getCouponAmt())))) {
                                getReservation().setCoupon(c);
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            // A failed verification removes the coupon before warning the user.
                            getReservation().setCoupon(null);
                            (new MessageDialog(getActivity())).show("Coupon Warning", msg);
                        }
                    }
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void setFareId(Reservation r) {
        // The stored fare id is loaded unless the current one is an empty string; a null one is
        // also replaced.
        if (r != null && (r.getJobObj().getAlephFareId() == null || !r.getJobObj().getAlephFareId().equals(""))) {
            DbProvider p = new DbProvider(getActivity());
            JobFareObj j = p.getFareId(r.getJobId(), r.getCarClass().getCarClass().getCarClassId());
            if (j != null)
                r.getJobObj().setAlephFareId(j.getFareId());
        }
    }


    @Override
    public void handleAcctPaymentNotMatchCarClass(final Context context, final Reservation reservation, final HandleAcctPaymentMatchCarClassCallback callback) {
        CarClassDlg_v2 dlg = getCarClassDialog(reservation.getSelectedMiscChargeList());
        dlg.show(reservation.getCarClass(), true, reservation.getJobObj().getPassengers(),
                reservation.getJobObj().getLuggage(), false, reservation, new CarClassDlg_v2.Callback() {
                    @Override
                    public void onOk(CarClassObj carClass, int passengers, int luggage) {
                        reservation.setCarClass(carClass);
                        // Passengers and luggage are only taken from the dialog when the app is
                        // set to ask for them.
                        if (context != null && reservation != null && initParam.isAskPassangersAndLuggageOnNewReservation()) {
                            reservation.setPassengers(passengers);
                            reservation.setLuggage(luggage);
                        }

                        // The fare is set only when the new car class has a price in the map;
                        // otherwise the old fare stays.
                        Ws_CarPrice p = reservation.getCarPriceMap().get(carClass.getCarClass().getCarClassId());
                        if (p != null)
                            reservation.getJobObj().setFare(new Ws_Fare(p.getPrice()));
                        reservation.setPassengerAndLuggageConfirmed(true);
                        if (callback != null)
                            callback.onCarClassChanged(reservation);
                    }

                    @Override
                    public void onCancel() {
                        // When the dialog is cancelled, the car class stays as it was, but misc
                        // charges are checked again against it.
                        reservation.checkMiscCharges(getActivity());
                    }
                });
    }

    @Override
    public void checkChangesAndShowPrice(Reservation reservation) {

            if (appLocalDataSource.isAccessARide()) {
                Double mtaCarPrice = null;
                try {
                    // Any exception while reading the price leaves mtaCarPrice null, which clears
                    // the MTA fare display below.
                    if (reservation.getCarPriceMap().get(reservation.getCarClass().getCarClass().getCarClassId()) != null && reservation.getCarPriceMap().get(reservation.getCarClass().getCarClass().getCarClassId()).getTotalCarPrice() > 0) {
                        mtaCarPrice = reservation.getCarPriceMap().get(reservation.getCarClass().getCarClass().getCarClassId()).getTotalCarPrice();
                    }

                } catch (Throwable t) {
                    Logger.print(TAG,"can not get MTA price");
                }

                final Ws_Address doAddress = reservation.getJobObj().getDOAddress();
                // Throws if the drop-off address text is null; an empty text counts as no
                // drop-off.
                boolean foundDO = ((doAddress != null) && (!doAddress.getAddress().isEmpty())) ? true : false;
                if (foundDO && (mtaCarPrice != null)) {
                    movingJobDetailsPanel.setMTAFare(mtaCarPrice);
                    // Saved jobs show their stored fare; new ones show the quoted car price.
                    if (reservation.getJobId() > 0)
                        movingJobDetailsPanel.setMTAFareDialogListener(reservation.getFare(), appLocalDataSource.isMedi());
                    else
                        movingJobDetailsPanel.setMTAFareDialogListener(reservation.getCarPriceMap().get(reservation.getCarClass().getCarClass().getCarClassId()), appLocalDataSource.isMedi());
                } else {
                    movingJobDetailsPanel.clearMTAFare();
                    movingJobDetailsPanel.removeMtaFareListener();
                }
                // Access-A-Ride mode never reaches the normal price display.
                return;
            }

            // Passing null hides the price when there is no drop-off or the drop-off is
            // as-directed.
            movingJobDetailsPanel.setPriceToDisplay((reservation == null || reservation.getDOAddress() == null || reservation.getDOAddress().isAsDirected()) ? null : reservation);

    }

    private void recalculatePrice(String sourceStr) {
        if (getReservation() != null && getReservation().getDOAddress() != null) {
            // The inner null test is always false here since the outer check already requires a
            // drop-off; only as-directed drop-offs reach the reset.
            if ((getReservation().getDOAddress() == null || getReservation().getDOAddress().isAsDirected())
                    && !appLocalDataSource.isAccessARide()) {
                getReservation().resetCarPrice();
                movingJobDetailsPanel.setPriceToDisplay(null);
                return;
            }
            // Only reservations still editable for price (new or submitted future) are repriced
            // from the server; others just show their stored price.
            if (getReservation().getStatus() == Reservation.ReservationStatus.NEW || getReservation().getStatus() == Reservation.ReservationStatus.FUTURE_SUBMITTED) {
                movingJobDetailsPanel.showPaymentViewProgressBar();
                getReservation().recalculatePrices(getContext(), new Reservation.CalcPriceCallback() {
                    @Override
                    public void onSuccess(Ws_CarPrices carPrices) {
                        // Applies the server's auto coupon when no coupon is set yet, or when the
                        // existing coupon has no code; a coupon with a code is never overwritten.
                        if (!StringUtils.isNullOrEmpty(carPrices.getAutoCouponCd()) && reservation.getCoupon() == null ||
                                reservation.getCoupon() != null && StringUtils.isNullOrEmpty(reservation.getCoupon().getCouponCd())) {
                            Ws_Coupon coupon = new Ws_Coupon();
                            coupon.setCouponCd(carPrices.getAutoCouponCd());
                            coupon.setCouponAmt(carPrices.getAutoCouponAmount());
                            coupon.setCouponPct(carPrices.getAutoCouponPct());
                            reservation.setCoupon(coupon);
                            refreshPromoCode(coupon);
                        }

                        movingJobDetailsPanel.hidePaymentViewProgressBar();
                        checkChangesAndShowPrice(getReservation());
                    }

                    @Override
                    public void onError(Ws_Base.ErrorType errorType, String msg) {
                        movingJobDetailsPanel.hidePaymentViewProgressBar();
                        if (errorType == Ws_Base.ErrorType.PU_ADDRESS_IS_NOT_IN_SERVICE_AREA) {
                            // Reuses a dialog already showing so repeated failures do not stack
                            // several error dialogs.
                            if (wrongPUAddressDialog == null || !wrongPUAddressDialog.isShowing()) {
                                wrongPUAddressDialog = new MessageDialog(getContext());
                            }
                            wrongPUAddressDialog.show("Error", "Pick up address is not in service area");

                        }
                    }
                });
            } else {
                movingJobDetailsPanel.setPriceToDisplay(getReservation());
            }
        }
    }

    public void setMiscChargesSelected(final List<Ws_MiscCharge> miscChargeList, final boolean continueSave) {
        // Posted to the main thread so reservation and dialog work run on the UI thread regardless
        // of the caller's thread.
        handler.post(() -> {
            // Access-A-Ride mode skips the car class check entirely and stores the list in its own
            // slot.
            if (appLocalDataSource.isAccessARide() || doesCarClassMiscChargesMatchSelectedMiscCharges(miscChargeList)) {
                if (appLocalDataSource.isAccessARide()) {
                    getReservation().setSelectedAccessMiscChargeList(miscChargeList);
                } else {
                    getReservation().setSelectedMiscChargeList(miscChargeList);
                }
            } else if (miscChargeList == null || miscChargeList.isEmpty()) {//did not select any misc charges
                if (appLocalDataSource.isAccessARide()){
                    getReservation().setSelectedAccessMiscChargeList(null);
                }else {
                    getReservation().setSelectedMiscChargeList(null);
                }
            } else {//need to select new car class
                // The selected charges do not fit the current car class, so the user must pick a
                // class that fits; saving continues only from that dialog's OK.
                getCarClassDialog(miscChargeList).show(getReservation().getCarClass(), true,
                        getReservation().getJobObj().getPassengers(),
                        getReservation().getJobObj().getLuggage(), true, getReservation(),
                        new CarClassDlg_v2.Callback() {
                            @Override
                            public void onOk(CarClassObj carClass, int passengers, int luggages) {
                                // The dialog can outlive the fragment or its reservation, so both
                                // are checked before any write.
                                if (getReservation() == null || getContext() == null) {
                                    return;
                                }
                                getReservation().setSelectedMiscChargeListAndCarClass(miscChargeList, carClass,
                                        getReservation().getStatus() == Reservation.ReservationStatus.NEW);
                                if (initParam.isAskPassangersAndLuggageOnNewReservation() && getReservation().getJobObj() != null) {
                                    getReservation().getJobObj().setPassengers(passengers);
                                    getReservation().getJobObj().setLuggage(luggages);
                                }
                                if (carClass != null && carClass.getCarClass() != null
                                        && carClass.getCarClass().getCarClassId() != null) {
                                    // When the server already priced the chosen class, that price
                                    // becomes the job fare right away instead of waiting for a
                                    // recalculation.
                                    final Ws_CarPrice carPrice = getReservation().getCarPriceMap().get(carClass.getCarClass().getCarClassId());
                                    if (carPrice != null) {
                                        getReservation().getJobObj().setFare(new Ws_Fare(carPrice.getPrice()));
                                    }
                                }
                                getReservation().setPassengerAndLuggageConfirmed(true);
                                // Existing reservations are saved on every change; a new one only
                                // when the caller asked to continue saving.
                                if (getReservation().getStatus() != Reservation.ReservationStatus.NEW || continueSave) {
                                    createUpdateReservation(getReservation(), "setMiscChargesSelected()");
                                }
                            }

                            @Override
                            public void onCancel() {
                                // Cancelling leaves the mismatched selection, so the reservation
                                // rechecks its misc charges against the unchanged car class.
                                getReservation().checkMiscCharges(getActivity());
                            }
                        }
                );
                // Skips the save below; the dialog callback owns saving in this branch.
                return;
            }
            if (continueSave) {
                createUpdateReservation(getReservation(), "setMiscChargesSelected");
            }
        });
    }

    /**
     * Returns true when the current car class can hold every selected misc charge at its chosen
     * count; false for an empty or null selection while a reservation exists.
     */
    private boolean doesCarClassMiscChargesMatchSelectedMiscCharges(List<Ws_MiscCharge> miscChargeList) {
        if (getReservation() != null) {
            if (miscChargeList != null && !miscChargeList.isEmpty()) {
                // A car class without a lookup list cannot carry any selected charge, so the
                // method falls through to false.
                if (getReservation().getCarClass().getCarClass().getMiscChargeList() != null) {
                    HashMap<String, Integer> miscChargeHashMap = new HashMap<>();
                    int totalMiscChargeCount = 0;
                    for (Ws_MiscCharge miscCharge : miscChargeList) {
                        // Only INT-typed charges contribute a count; other types are recorded as 0
                        // so their presence is still checked but never their quantity.
                        miscChargeHashMap.put(miscCharge.getCode(), "INT".equals(miscCharge.getData_type()) ? miscCharge.getCount() : 0);
                        totalMiscChargeCount += "INT".equals(miscCharge.getData_type()) ? miscCharge.getCount() : 0;
                    }

                    return doesMiscChargeListsMatch(miscChargeHashMap, getReservation().getCarClass().getCarClass().getMiscChargeList(), totalMiscChargeCount);
                }
            }
            return false;
        } else {
            // With no reservation there is nothing to contradict, so the selection is treated as
            // matching.
            return true;
        }
    }

    private boolean doesMiscChargeListsMatch(HashMap<String, Integer> miscChargeHashMap,
                                             List<Ws_MiscChargeLkupItem> miscChargeLkupItems, int totalMiscChargeCount) {

        HashMap<String, Integer> lkupHashMap = new HashMap<>();

        for (Ws_MiscChargeLkupItem miscChargeLkupItem : miscChargeLkupItems) {
            String name = miscChargeLkupItem.getCode();
            int max = "INT".equals(miscChargeLkupItem.getType()) ? miscChargeLkupItem.getMax() : 0;
            lkupHashMap.put(name, max);

            // A "SLIM JIM" entry's limit is replaced by one less than the total selected INT count
            // when that total exceeds 1, e.g. total 3 gives limit 2, which then fails the next
            // check's comparison against the total of 3.
            if (miscChargeLkupItem.getCode().equals("SLIM JIM") && totalMiscChargeCount > 1) {
                lkupHashMap.put(miscChargeLkupItem.getCode(), --totalMiscChargeCount);
            }
        }

        // An empty selection map passes trivially, but callers only reach here with a non-empty
        // list.
        for (String key : miscChargeHashMap.keySet()) {
            // Each selected code must exist in the car class lookup, and its limit must cover both
            // that code's own count and the total INT count across all selected charges; non-INT
            // items count as 0 on both sides.
            if (lkupHashMap.containsKey(key) && lkupHashMap.get(key) >= miscChargeHashMap.get(key) && lkupHashMap.get(key) >= totalMiscChargeCount) {
                continue;
            }
            return false;
        }
        return true;
    }

    private void startAddressVerification(final IMapTargetView mapTargetView, final IMapTargetView.ViewState viewState, boolean isFromOnTouch) {
        // The description dialog is shown for imprecise addresses when that option is on, or for
        // every address when the always option is on.
        if (getCurrentAddress() != null && !getCurrentAddress().isPrecise() && initParam.isAskDescriptionForNotPreciseAddress() || initParam.isAskDescriptionForAddressAlways()) {
            // Drop-off set by driver or automatic reservation, not by touch, goes straight to
            // verification without questions.
            if (viewState == IMapTargetView.ViewState.DO && (AppState.isRDDriver(getContext()) || AppState.getInitParameters(getContext()).isAutomaticReservation()) && !isFromOnTouch) { //No questions for auto reservation or dispatcher
                startAddressVerificationInt(mapTargetView, viewState, false);
            } else {
                if (confirmAddressDlg == null) {
                    confirmAddressDlg = new ConfirmAddressDlg(getActivity());
                } else {
                    // One dialog instance is reused; dismissing first keeps only one copy on
                    // screen.
                    confirmAddressDlg.dismiss();
                }
                confirmAddressDlg.show(Common.INSTANCE.getCity(getCurrentAddress()), getCurrentAddress().getBuilding(), getCurrentAddress().getStreet(), getCurrentAddress().getRemark(),
                        getCurrentAddress().getOrigAddress(), (city, building, street, remark) -> {
                            // An empty city entry keeps the existing city instead of blanking it.
                            if (!city.isEmpty()) {
                                getCurrentAddress().setCity(city);
                            }
                            getCurrentAddress().setBuilding(building);
                            getCurrentAddress().setStreet(street);
                            getCurrentAddress().setRemark(remark);
                            getCurrentAddress().prepareLightAddress();
                            // The user has just edited the address by hand, so the building number
                            // check is skipped afterwards.
                            startAddressVerificationInt(mapTargetView, viewState, true);
                        });
            }
        } else {
            startAddressVerificationInt(mapTargetView, viewState, false);
        }
    }

    private void startAddressVerificationInt(final IMapTargetView mapTargetView, final IMapTargetView.ViewState viewState, boolean skipBuildingNumberCheck) {
        if (initParam.isMatchAddressInJlimo()) {
            checkCurrentAddressThroughJlimo(mapTargetView, viewState, skipBuildingNumberCheck);
        } else {
            checkCurrentAddress(mapTargetView, viewState, skipBuildingNumberCheck);
        }
    }

    private void checkCurrentAddressThroughJlimo(final IMapTargetView mapTargetView, final IMapTargetView.ViewState viewState, final boolean skipBuildingNumberCheck) {
        Ws_Address currentAddressLocal = getCurrentAddress();
        if (currentAddressLocal != null) {
            try {
                // Server matching runs only when no building number prompt is needed; otherwise
                // the user is asked first and this method runs again with the corrected address.
                if (!AddressUtils.isCheckBuildingNumberRequire(getContext(), getCurrentAddress(), viewState == IMapTargetView.ViewState.PU)) {

                    getProgressActivity().showProgress();

                    AddressUtils.verifyAddressThroughJlimo(currentAddressLocal, new AddressUtils.VerifyAddressThroughJlimoCallback() {
                        @Override
                        public void onSuccess(Ws_Address address) {
                            getProgressActivity().hideProgress();
                            address.prepareAddress();
                            currentAddress = address;
                            checkCurrentAddress(mapTargetView, viewState, skipBuildingNumberCheck);
                        }

                        @Override
                        public void onError(String errStr) {
                            getProgressActivity().hideProgress();
                            // A failed server match falls back to the local check with the
                            // unchanged address.
                            checkCurrentAddress(mapTargetView, viewState, skipBuildingNumberCheck);
                        }
                    });
                } else {
                    showAddressCheckDialog(currentAddressLocal, !initParam.isSkipBuildingNumber(), new ShowAddressCheckDialog() {
                        @Override
                        public void onSuccess(Ws_Address address) {
                            currentAddress = address;
                            // A user-confirmed address is marked precise before the retry.
                            currentAddress.setPrecise(true);
                            checkCurrentAddressThroughJlimo(mapTargetView, viewState, skipBuildingNumberCheck);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
            } catch (Exception e) {
                // Any exception also falls back to the local check so the flow never stalls; the
                // progress indicator is hidden in case it was shown.
                getProgressActivity().hideProgress();
                checkCurrentAddress(mapTargetView, viewState, skipBuildingNumberCheck);
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets the user correct the address; when geocoder checking is on, the typed address is
     * geocoded and the result is passed to the callback.
     */
    private void showAddressCheckDialog(final Ws_Address address, final boolean checkResultWithGeocoder, final ShowAddressCheckDialog showAddressCheckDialogCallback) {
        if (getContext() == null) {
            return;
        }
        if (address == null) {
            Logger.print("showAddressCheckDialog(); address == null");
            return;
        }
        AddressCheckDlg addressCheckDlg = new AddressCheckDlg(getContext());
        addressCheckDlg.show(address, false,  initParam.isAllowSkipBuildingNumberDialog(), new AddressCheckDlg.Callback() {
            @Override
            public void onOk(Ws_Address selectedAddress) {
                if (selectedAddress != null) {
                    final String tempBuilding = selectedAddress.getBuilding();
                    Logger.print(TAG, selectedAddress.getAddress());
                    if (checkResultWithGeocoder) {
                        GeocoderTask geocoderTask = new GeocoderTask(getContext(), selectedAddress.getAddress(), GeocoderTask.GeocoderType.BY_STR, new GeocoderTask.Callback() {
                            @Override
                            public void onSuccess(final Ws_Address addr) {
                                Logger.print(TAG, addr.getAddress());
                                if (addr != null) {
                                    if (addr.getBuilding() == null || addr.getBuilding().isEmpty()) {
                                        // The geocoder can drop the building number, so the one
                                        // the user typed is kept.
                                        addr.setBuilding(tempBuilding);
                                    }
                                }
                                if (isAddressBuildingNumberExist(addr)) {
                                    // A geocoded address with a building but a different or
                                    // missing ZIP asks the user to confirm before it is accepted.
                                    if (isAddressZipCodeMatch(address, addr)) {
                                        showAddressCheckDialogCallback.onSuccess(addr);
                                    } else {
                                        (new QuestionYesNoDlg(getContext())).showConfirmAddressYesNoDialog("Address Found", "Is this the address you are looking for?",
                                                addr.getAddress(),
                                                new QuestionYesNoDlg.Callback() {
                                                    @Override
                                                    public void onOk() {
                                                        showAddressCheckDialogCallback.onSuccess(addr);
                                                    }

                                                    @Override
                                                    public void onCancel() {
                                                        showAddressCheckDialogCallback.onCancel();
                                                    }
                                                });
                                    }
                                } else {
                                    showAddressCheckDialogCallback.onSuccess(addr);
                                }
                            }

                            @Override
                            public void onError(String errStr) {
                                Logger.print(TAG, errStr);
                            }
                        });
                        geocoderTask.execute();
                    } else {
                        showAddressCheckDialogCallback.onSuccess(selectedAddress);
                    }
                }
            }
        });
    }

    // Check current address in case it's not airport
    private void checkCurrentAddress(final IMapTargetView mapTargetView, final IMapTargetView.ViewState viewState, boolean skipBuildingNumberCheck) {
        if (getCurrentAddress() != null) {
            // Airport addresses are accepted as they are, with no building number check.
            if (getCurrentAddress().isAirport()) {
                setAddressCurrent(mapTargetView, viewState, getCurrentAddress());
            } else {
                if (skipBuildingNumberCheck || !AddressUtils.isCheckBuildingNumberRequire(getContext(), getCurrentAddress(), viewState == IMapTargetView.ViewState.PU)) {
                    setAddressCurrent(mapTargetView, viewState, getCurrentAddress());
                } else {
                    showAddressCheckDialog(getCurrentAddress(), !initParam.isSkipBuildingNumber(), new ShowAddressCheckDialog() {
                        @Override
                        public void onSuccess(Ws_Address address) {
                            setAddressCurrent(mapTargetView, viewState, address);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        }
    }


    private boolean isAddressBuildingNumberExist(Ws_Address addr) {
        return addr != null && (addr.getBuilding() != null && !addr.getBuilding().trim().isEmpty());
    }

    private boolean isAddressZipCodeMatch(Ws_Address selectedAddress, Ws_Address geocoderAddress) {
        if (selectedAddress == null || geocoderAddress == null || selectedAddress.getZip() == null || geocoderAddress.getZip() == null) {
            return false;
        }
        return selectedAddress.getZip().equals(geocoderAddress.getZip());
    }


    /**
     * Synchronized so the reservation-in-progress flag reads consistently across threads.
     */
    private synchronized boolean isMakingReservation() {
        return isMakingReservation;
    }

    private synchronized void setMakingReservation(boolean makingReservation) {
        isMakingReservation = makingReservation;
    }

    private void setUIElementsEnabled(final boolean enabled) {
        blockAllViews(!enabled, false);
        hideCardViewWithActionButtons();
        getAddressBarView().disableAllItems(!enabled);
        // Enabling is delayed 120 ms; disabling takes effect at once so the main button cannot be
        // tapped while the UI is blocked.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mainActionButtonContainer.setMainButtonEnable(enabled);
            }
        }, enabled ? 120 : 0);
    }

    @Override
    public void showAccountRequirementsPage(String accountID, boolean continueReservation) {
        // Pending reservation data is saved before leaving for the account requirements page so it
        // can be restored afterwards.
        getPendingObj(true).saveReservationPendingData(getReservation());
        IReservationActivity reservationActivity = ((IReservationActivity) getActivity());
        reservationActivity.showAccountRequirementsPage(accountID, continueReservation, paymentOptionsCallback);
    }

    @Override
    public void openMiscChargePage(Reservation reservation, boolean continueCreateUpdateReservation_read) {
        ((IReservationActivity) getActivity()).openMiscCharge(reservation, continueCreateUpdateReservation_read);
    }

    private void addActionButton(LSReservationActionButton.ActionButtonType actionButtonType, boolean addAsMainButton, View.OnClickListener onClickListener) {
        addActionButton(actionButtonType, addAsMainButton, onClickListener, true, false);
    }

    /**
     * A button may go in the main container, the secondary card, or both; the secondary toggle
     * shows only when more than one secondary button exists.
     */
    private void addActionButton(LSReservationActionButton.ActionButtonType actionButtonType, boolean addAsMainButton, View.OnClickListener onClickListener, boolean addAsSecondaryButton, boolean twoLinesIfNeeded) {
        if (addAsMainButton) {
            mainActionButtonContainer.addNewMainButton(actionButtonType, onClickListener, twoLinesIfNeeded);
        }
        if (addAsSecondaryButton) {
            LSReservationActionButton lsReservationActionButton = createActionButton(actionButtonType, onClickListener);
            setSecondaryButtonLayoutParam(lsReservationActionButton);
            secondaryActionButtonLinearLayout.addView(lsReservationActionButton);
            actionButtonSet.add(new ActionButtonWrapper(lsReservationActionButton, actionButtonType.iconName, onClickListener));
            mainActionButtonContainer.showSecondaryButton(actionButtonSet.size() > 1);
        }
    }


    private void showCardViewWithActionButtons() {
        // Touches on the map layout are intercepted while the card with action buttons is open.
        mainRelativeLayout.setInterruptTouchEvents(true);
        // A hidden panel stays hidden; any other state is collapsed so the card is not covered.
        if (getSlidingPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
            Timber.i("setSlidingPanelState 4496");
            setSlidingPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED); //force panel to be collapsed
        }
        ((RelativeLayout) mainRelativeLayout.getParent()).setBackgroundColor(Color.parseColor("#000000"));
        mainRelativeLayout.setAlphaWithAnimation(0.5f, null);

        Animation slideUpIn = AnimationUtils.loadAnimation(getActivity(), R.anim.show_card_view_animation);
        secondaryActionButtonContainer.setVisibility(View.VISIBLE);

        slideUpIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        secondaryActionButtonContainer.startAnimation(slideUpIn);
    }

    /**
     * Does nothing if the card is already gone. Otherwise it restores full map opacity, re-enables
     * touch on the main layout, and hides the card only after its hide animation ends.
     */
    private void hideCardViewWithActionButtons() {
        if (secondaryActionButtonContainer.getVisibility() == View.GONE) {
            return;
        }
        // The parent background turns white only after the alpha animation finishes.
        mainRelativeLayout.setAlphaWithAnimation(1.0f, new OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                ((RelativeLayout) mainRelativeLayout.getParent()).setBackgroundColor(Color.parseColor("#ffffff"));
            }
        });
        mainRelativeLayout.setInterruptTouchEvents(false);

        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.hide_card_view_animation);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                secondaryActionButtonContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        secondaryActionButtonContainer.startAnimation(anim);
    }

    private void setSecondaryButtonLayoutParam(TrButton secondaryButton) {
        // Fixed height of 50 dp converted to pixels for the current display, with full parent
        // width.
        secondaryButton.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dp2pixel(getActivity(), 50.0f)));
    }

    private LSReservationActionButton createActionButton(LSReservationActionButton.ActionButtonType type, View.OnClickListener onClickListener) {
        LSReservationActionButton actionButton = new LSReservationActionButton(getActivity(), type);
        actionButton.setOnClickListener(onClickListener);
        return actionButton;
    }

    /**
     * Rebuilds the secondary action buttons from scratch on each call. Previously added buttons
     * are removed and the set is cleared first, so repeated status updates don't stack duplicates.
     * Returns early when the fragment has no context.
     */
    private void setCurrentActionButton(Reservation reservation) {
        assertNotNull(reservation);

        if (getContext() == null) {
            return;
        }

        if (actionButtonSet != null && secondaryActionButtonLinearLayout != null) {
            for (ActionButtonWrapper buttonWrapper : actionButtonSet) {
                secondaryActionButtonLinearLayout.removeView(buttonWrapper.getActionButton());
            }

            actionButtonSet.clear();
        }
        boolean showPlaceHolderButton = false;

        // Reorder and ride-back buttons exist for every status except NEW. Ride-back also requires
        // a drop-off address that is not "as directed".
        if (reservation.getStatus() != Reservation.ReservationStatus.NEW) {
            addActionButton(LSReservationActionButton.ActionButtonType.REORDER_RIDE, false, orderRideOnClickListener);
            if (reservation.getDOAddress() != null && !reservation.getDOAddress().isAsDirected()) {
                addActionButton(LSReservationActionButton.ActionButtonType.ORDER_A_RIDE_BACK, false, orderRideBackOnClickListener);
            }
        }

        switch (reservation.getStatus()) {
            case NEW:
                if (!reservation.isASAP()) {
                    addActionButton(LSReservationActionButton.ActionButtonType.CREATE_RESERVATION, true, requestACarOnClickListener);
                } else {
                    addActionButton(LSReservationActionButton.ActionButtonType.REQUEST_A_CAR, true, requestACarOnClickListener);
                }
                break;
            case FUTURE_SUBMITTED:
                if (initParam.isShowCancelCurrentJob()) {
                    addActionButton(LSReservationActionButton.ActionButtonType.CANCEL_RIDE, true, cancelReservationOnClickListener);
                }

                // The arrival button applies only to an airport pickup with job info where the
                // customer has not yet arrived. The pickup time must be within the configured
                // minutes from now; e.g. 30 minutes gives a window of 1,800,000 ms, and past
                // pickup times also pass since the difference is negative. The feature must be
                // enabled, and the pickup must be either inside, or outside with the outside
                // option on. A null "inside" counts as outside.
                if (reservation.hasJobInfo() && reservation.isAirportPU() && !reservation.isCustomerArrived() &&
                        (reservation.getReqDatetime().getTime() - System.currentTimeMillis()) < initParam.getShowCustArrivedBeforeMinutes() * 60 * 1000 &&
                        initParam.isShowArrivedGotLuggage() &&
                        (((reservation.getPUAddress().getInside() == null || !reservation.getPUAddress().getInside()) && initParam.isShowArriveAndGotLuggageForOutsidePu()) ||
                                (Boolean.TRUE.equals(reservation.getPUAddress().getInside()))
                        )) {

                    // For ECL, an outside pickup gets READY_TO_GO instead of
                    // ARRIVED_AND_GOT_LUGGAGE. The same button is added both to the secondary list
                    // and as a main button.
                    if (initParam.isECL() && reservation.getPUAddress() != null && !Boolean.TRUE.equals(reservation.getPUAddress().getInside())) {

                        addActionButton(LSReservationActionButton.ActionButtonType.READY_TO_GO, false, customerArrivedClickListener);

                        mainActionButtonContainer.addNewMainButton(LSReservationActionButton.ActionButtonType.READY_TO_GO, customerArrivedClickListener, false);

                    } else {
                        addActionButton(LSReservationActionButton.ActionButtonType.ARRIVED_AND_GOT_LUGGAGE, false, customerArrivedClickListener);

                        mainActionButtonContainer.addNewMainButton(LSReservationActionButton.ActionButtonType.ARRIVED_AND_GOT_LUGGAGE, customerArrivedClickListener, false);
                    }

                } else {
                    mainActionButtonContainer.showSecondaryButton(false);
                    addActionButton(LSReservationActionButton.ActionButtonType.SHOW_PLACE_HOLDER, true, secondaryButtonOnClickListener, false, true);
                }

                break;
            case LOOKING_FOR_A_DRIVER:
                if (initParam.isShowCancelCurrentJob()) {
                    addActionButton(LSReservationActionButton.ActionButtonType.CANCEL_RIDE, true, cancelReservationOnClickListener);
                }

                // The main button is replaced only for Google Pay rides. It becomes cancel when
                // cancelling is allowed, and otherwise a disabled placeholder.
                if (GooglePayConfig.INSTANCE.isGooglePayEnabled(getContext()) && reservation.isFOPGooglePay()) {
                    if (initParam.isShowCancelCurrentJob()) {
                        mainActionButtonContainer.addNewMainButton(LSReservationActionButton.ActionButtonType.CANCEL_RIDE, cancelReservationOnClickListener, false);
                        mainActionButtonContainer.setMainButtonEnable(true);
                    } else {
                        mainActionButtonContainer.addNewMainButton(LSReservationActionButton.ActionButtonType.SHOW_PLACE_HOLDER, secondaryButtonOnClickListener, false);
                        mainActionButtonContainer.setMainButtonEnable(false);
                    }
                }
                break;
            case CAR_ASSIGNED:
                // CAR_ASSIGNED, ON_LOCATION and PICKED_UP end with a placeholder button unless a
                // primary cancel button was added. A non-primary cancel added because a dispatcher
                // phone exists does not clear the flag.
                showPlaceHolderButton = true;
                if (initParam.isShowCancelCarAssigned() && initParam.isShowCancelCurrentJob()) {
                    addActionButton(LSReservationActionButton.ActionButtonType.CANCEL_RIDE, true, cancelReservationOnClickListener);
                    showPlaceHolderButton = false;
                } else {
                    if (isDispatcherPhoneNumberExist(getContext(), reservation)) {
                        addActionButton(LSReservationActionButton.ActionButtonType.CANCEL_RIDE, false, cancelReservationOnClickListener);
                    }
                }

                if (initParam.isCustCanSendMsgsToDriver()) {
                    addActionButton(LSReservationActionButton.ActionButtonType.SEND_MESSAGE_TO_DRIVER, false, onSendMessageToDriverClicked);
                }
                break;
            case ON_LOCATION:
                showPlaceHolderButton = true;
                if (initParam.isShowCancelCarOnLocation() && initParam.isShowCancelCurrentJob()) {
                    addActionButton(LSReservationActionButton.ActionButtonType.CANCEL_RIDE, true, cancelReservationOnClickListener);
                    showPlaceHolderButton = false;
                } else {
                    if (isDispatcherPhoneNumberExist(getContext(), reservation)) {
                        addActionButton(LSReservationActionButton.ActionButtonType.CANCEL_RIDE, false, cancelReservationOnClickListener);
                    }
                }

                if (initParam.isCustCanSendMsgsToDriver()) {
                    addActionButton(LSReservationActionButton.ActionButtonType.SEND_MESSAGE_TO_DRIVER, false, onSendMessageToDriverClicked);
                }
                break;
            case PICKED_UP:
                showPlaceHolderButton = true;
                break;
            default:
                break;
        }

        if (showPlaceHolderButton) {
            addActionButton(LSReservationActionButton.ActionButtonType.SHOW_PLACE_HOLDER, true, secondaryButtonOnClickListener, false, true);
        }
    }

    /**
     * True when a non-empty dispatcher number exists. A reservation with a job id above 0 is
     * looked up first. Otherwise, or when that lookup gives null, the init parameter's number is
     * used. Without a context it always returns false. An empty job-specific number does not fall
     * back and yields false.
     */
    private boolean isDispatcherPhoneNumberExist(Context context, Reservation mReservation) {
        boolean isExist = false;
        if (getContext() != null) {
            String dispatcherPhoneNumber = null;
            if (mReservation != null && mReservation.getJobId() > 0) {
                dispatcherPhoneNumber = ReservationUtils.getDispatchPhoneNumber(context, mReservation);
            }

            if (dispatcherPhoneNumber == null) {
                dispatcherPhoneNumber = initParam.getDispatchPhoneNumber();
            }

            if (dispatcherPhoneNumber != null && !dispatcherPhoneNumber.isEmpty()) {
                isExist = true;
            }

        }
        return isExist;
    }


    @Override
    public void reservationStatusChanged(Reservation reservation, Reservation.ReservationStatus status, Reservation.CallbackSource source) {
        if (reservation == null) {
            return;
        }
        if (reservation.getJobInfo() == null) {
            Logger.print(TAG, "onReservationChanged was called for " + reservation.getJobId() + " status = " + reservation.getStatus());
            return;
        }

        setUpCallDispatcherButton(reservation);

        // Map movement and panel animation run only on a real status transition. Repeated updates
        // with the same status skip them, but still rebuild buttons and panels below.
        if (previousStatusOfCurrentReservation != status) {
            // The map move is delayed by one second and posted on the main-thread handler. The
            // status change has already been handled by the time it runs.
            handler.postDelayed(() -> {
                if (reservation != null) {
                    moveToLocationOnMapAndDrawMarkers(reservation);
                }
            }, 1000);

            if (status == Reservation.ReservationStatus.CAR_ASSIGNED || status == Reservation.ReservationStatus.ON_LOCATION || status == Reservation.ReservationStatus.PICKED_UP) {
                if (getReservation() != null && (getReservation().getAddrList() != null)) {
                    animateDetailsPanelUp();
                }
            } else if (status == Reservation.ReservationStatus.FUTURE_SUBMITTED) {
                animateDetailsPanelUp();
            } else if (status == Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER) {
                mapView.setShowCarsOnMap(false);
                mapView.resetData("reservation->onStatusChanged for LOOKING_FOR_A_DRIVER");
                hideSlidingPanelWithAnimation();
            }
        }

        // Must be stored before the early returns below, so that a DROPPED_OFF or foreign-job
        // update still counts as the last seen status.
        this.previousStatusOfCurrentReservation = status;
        setCurrentActionButton(reservation);
        setEnableMapGestures(status != Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER);
        setUIElementsToBeEnableToEdit(getReservation());

        if (status != Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER) {
            showLookingForADriver(false);
        } else {
            showLookingForADriver(true);
        }

        if (status == Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER || status == Reservation.ReservationStatus.FUTURE_SUBMITTED) {
            showCashPopup();
        }

        // Once dropped off, the summary opens and the push popup is dismissed. The method then
        // returns, so no map, panel or ETA work runs for a finished ride.
        if (status == Reservation.ReservationStatus.DROPPED_OFF) {
            ((IReservationActivity) getActivity()).openSummary(getReservation());

            Intent pushNotificationIntent = new Intent(this.getString(R.string.firebase_message));
            pushNotificationIntent.putExtra(this.getString(R.string.firebase_message), this.getString(R.string.dismiss_push_popup));
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(pushNotificationIntent);

            return;
        }

        setDriverPanelAndRemarksPanelOnStatusChange(reservation);
        setTitleGen(reservation);


        // Ignore updates that belong to another registered job
        if (getReservation().getJobId() > 0) {
            if (getReservation().getJobId() != reservation.getJobId()) {
                return;
            }
        }

        switch (reservation.getStatus()) {
            case NEW:
            case FUTURE_SUBMITTED:
            case LOOKING_FOR_A_DRIVER:
                mapView.setShowOneCar(false);
                mapView.resetData("reservation->onStatusChanged status NEW");

                movingJobDetailsPanel.setCouponCodeVisible(true);
                break;
            case CAR_ASSIGNED:
                movingJobDetailsPanel.setCouponCodeVisible(false);
                break;
            case ON_LOCATION:
                movingJobDetailsPanel.setCouponCodeVisible(false);
                break;
            case PICKED_UP:
                movingJobDetailsPanel.setCouponCodeVisible(false);
                break;
            case CANCELLED:
                // If you changed the status to CANCELLED, you need to dismiss push popup
                Intent pushCNotificationIntent = new Intent(this.getString(R.string.firebase_message));
                pushCNotificationIntent.putExtra(this.getString(R.string.firebase_message), this.getString(R.string.dismiss_push_popup));
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(pushCNotificationIntent);

                // The cancel message is shown only when the cancellation came from the server and
                // the init parameter allows it. Local cancels and null sources show nothing.
                if (getContext() != null && source != null && source == Reservation.CallbackSource.FROM_SERVER
                        && initParam.isShowMsgAfterReservationWasCancelledFromServer()) {

                    // An empty status title falls back to the "no cars available" text before
                    // translation.
                    String typedString = status.getTitle(true).isEmpty() ? getContext().getString(R.string.no_cars_available) : status.getTitle(true);
                    String dialogMessageText = translationManager.getTranslation(AppState.getCurrentLangCode(getContext()), typedString);

                    String translatedString = translationManager.getTranslation(AppState.getCurrentLangCode(getContext()), "Cancelled");

                    new MessageDialog(getContext()).show(translatedString, dialogMessageText);
                }
                // The listener is removed before resetReservation(), while getReservation() still
                // returns the cancelled reservation.
                getReservation().removeReservationListener(reservationListener);
                mapView.setShowOneCar(false);
                mapView.resetData("reservationStatusChanged status CANCELLED");
                resetReservation();
                break;
            default:
                break;
        }

        if (reservation.getJobInfo().getCarInfo() != null &&
                (reservation.getStatus() == Reservation.ReservationStatus.CAR_ASSIGNED ||
                        reservation.getStatus() == Reservation.ReservationStatus.ON_LOCATION ||
                        reservation.getStatus() == Reservation.ReservationStatus.PICKED_UP)) {

            // A change between CAR_ASSIGNED, ON_LOCATION and PICKED_UP restarts the counter at 0.
            // That forces an ETA refresh and a path redraw on the first update of each new status.
            if (prevStatus != reservation.getStatus()) {
                prevStatus = reservation.getStatus();
                etaMonitorCount = 0;
            }

            if (mapView != null) {
                if (!mapView.isETAOnMap()) {
                    showETAOnMap(reservation);
                }

                // Directions are redrawn when no path is on the map, or on every sixth update
                // (counts 0 and 6) while the counter runs its 0..11 cycle.
                if (!mapView.isPathOnMap() || etaMonitorCount % 6 == 0) {
                    drawDirectionsOnMapForDifferentStatuses(reservation.getStatus());
                }
            }

            // The counter cycles 0..11. At 0 the ETA is shown and the counter goes to 1. Each
            // later update adds one, and reaching 12 resets it to 0. So the ETA is forced every 12
            // updates, e.g. the updates seen at counts 0, 12, 24 of the same status.
            if (etaMonitorCount == 0) {
                ++etaMonitorCount;
                showETAOnMap(reservation);
            } else {
                ++etaMonitorCount;
                if (etaMonitorCount == ETA_MONITOR_DELAY_INTERVAL) {
                    etaMonitorCount = 0;
                }
            }
        }


        // Finalized but not rated: reload the job from the server
        if (!reservation.isRated() && reservation.getJobInfo() != null && reservation.getJobInfo().isJobFinalized()) {
            ReservationUtils.GetJob(getActivity(), DeviceUtils.getDeviceId(getActivity()), reservation.getCustId(), reservation.getJobId(), new ReservationUtils.GetJobCallback() {
                @Override
                public void onSuccess(Ws_JobObj job) {
                    reservation.updateReservation(job);
                }

                @Override
                public void onError(String reason) {
                    Logger.print(TAG, "getJob error " + reason);
                }
            });
        }

        Logger.print(TAG, "onReservationChanged was called for " + reservation.getJobId() + " status = " + reservation.getStatus());
    }


    @Override
    public void onReservationInfoUpdate(Reservation reservation) {
        Logger.print(TAG, "onReservationTouched");

        // Animation is queued only when the map is loaded, the reservation is in progress with a
        // car assigned, and car info exists. The single car entry carries the previous and current
        // positions used for the move.
        if (isMapLoaded() && ReservationUtils.isReservationInProcessWithCarAssigned(reservation) && (reservation.getJobInfo() != null && reservation.getJobInfo().getCarInfo() != null)) {
            List<Ws_CarInfo> animateCars = new ArrayList<>();
            animateCars.add(reservation.getJobInfo().getCarInfo().createWsCarInfo());

            Logger.print(TAG, "adding car to animate " + reservation.getJobInfo().getCarInfo().getPrevLat() + " -> " + reservation.getJobInfo().getCarInfo().getLat() + ", " +
                    reservation.getJobInfo().getCarInfo().getPrevLon() + " -> " + reservation.getJobInfo().getCarInfo().getLon() + ", " +
                    reservation.getJobInfo().getCarInfo().getPrevLocationTimeStamp() + " -> " + reservation.getJobInfo().getCarInfo().getLocationTimeStamp());

            // Posted to the main thread because map and view changes must happen there.
            handler.post(() -> {
                showOneCarOnMapWithETA();
                mapView.addCarsToAnimate(animateCars);
            });

        }
    }

    @Override
    public boolean isAddressBarStateEditMap() {
        return getAddressBarView().getAddressBarState() == ILSMobileAddressBarView.LSAddressBarState.EDIT_ON_MAP;
    }

    @Override
    public boolean isAddressBarEditPickUpAddressItem() {
        return getAddressBarView().getAddressTypeOfCurrentSearchItem() == AddressItemView.AddressItemType.PICK_UP_ADDRESS_ITEM;
    }

    @Override
    public void setMapViewAnchorPoint(Location location) {
        if (location != null) {
            mapView.setAnchorLocationToShowClosestCars(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    @Override
    public void showSingleCar(boolean show) {
        mapView.setShowOneCar(show);
    }

    @Override
    public void animateCars(List<Ws_CarInfo> cars) {
        mapView.addCarsToAnimate(cars);
    }

    @Override
    public void setEtaToPin(int etaInMinutes) {
        handler.post(() -> getMapTargetView().setEta(etaInMinutes));
    }

    @Override
    public void drawMarkerOnMap(LatLng location, MobileMapView3.MapMarkerType type, int ETAToShow) {
        mapView.drawMarkerOnMap(location, type, ETAToShow);
    }

    @Override
    public void askToProlangateReservation() {
        handler.post(() -> {
            // A new dialog is created only if none exists or the last one is not visible, so
            // repeated timeout prompts don't stack.
            if (cancelTimeOutReservationDialog == null || !cancelTimeOutReservationDialog.isVisible()) {
                cancelTimeOutReservationDialog = new CancelTimeOutReservationDialog(getContext()).show((cancelReservationResponse) ->
                        getReservationActionManager().cancelReservation(getReservation(), this, reservationActionManagerCallback));
            }
        });
    }

    @Override
    public void refreshDefaultView() {
        checkCarClassOptions(getReservation());
        movingJobDetailsPanel.setMishChargeDetailsByReservation(getReservation());
    }

    @Override
    public void updateReservation(Ws_JobObj job) {
        // Applies the job only when it matches the current reservation's id. The first ride in
        // progress is also updated when its id matches, so both may receive the same job.
        if (reservation != null && reservation.getJobId() == job.getJobId()) {
            reservation.updateReservation(job);
            setReservation(reservation);
        }
        if (ridesInProgress.isEmpty() == false) {
            if (ridesInProgress.get(0) != null && ridesInProgress.get(0).getJobId() == job.getJobId()) {
                ridesInProgress.get(0).updateReservation(job);
            }
        }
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

    @Override
    public void startEditDOLocation() {
        if (getAddressBarView() != null
                && getAddressBarView().getSelectedItem() != null)
         {
            getAddressBarView().startEditingAddressBarItem(getAddressBarView().getSelectedItem());
        }
    }

    @Override
    public void callPhoneNumber(String phoneNum) {
        if (reservationFragmentNewUICallback != null) {
            reservationFragmentNewUICallback.callPhoneNumber(phoneNum);
        }
    }


    private void onAccountSelectedAsFop(Reservation res,
                                        PaymentObj p,
                                        Ws_MobileAccount acct,
                                        OpenPaymentOptionDialog callback) {
        if (initParam.isEnableMultipleProfiles() && p != null && p.getProfile() != null) {
            AppState.setCurrentProfile(getActivity(), p.getProfile());
        }

        if (res != null) {
            // isDefaultFop and isCallback are always opposites, so the ternary passed to
            // setPayment below always yields true exactly when no callback was supplied.
            boolean isDefaultFop = (callback == null);
            boolean isCallback = callback != null;
            boolean accountChanged = false;
            String accountDisplayId = res.getAccountDisplayId();

            // A reservation with no account yet counts as changed. Clearing its requirements here
            // means stale ones from a previous account are never carried over.
            if (accountDisplayId == null
                    || (acct != null && acct.getAccountDispId() != null
                    && !accountDisplayId.equals(acct.getAccountDispId()))) {
                accountChanged = true;
                res.setAcctReq(null);
            }

            // p is dereferenced unguarded from here on, even though the profile check above
            // tolerates a null p. Callers must pass a non-null PaymentObj.
            String displayStr = p.getDisplayStr();
            paymentHolder = new Ws_Payment();
            paymentHolder.setName(displayStr);
            paymentHolder.setDetails(displayStr);
            paymentHolder.setIsDefault(p.isDefault());
            // The stored FOP sequence number is narrowed to int. A value above Integer.MAX_VALUE
            // would wrap to a negative or other wrong number.
            paymentHolder.setSeq((int) p.getFopSeqNum());
            // acct is likewise dereferenced here without a null check, although the conditions
            // further down test acct != null.
            paymentHolder.setCompId(acct.getCompId());
            paymentHolder.setType(p.getPaymentType());
            if(p.getCreditCardInfo() != null){
                paymentHolder.setCreditCardInfo(p.getCreditCardInfo());
            }

            // Check Update Job Account Requirements
            // isCallback true - Show Account Requirements Page

            if ((res.getStatus() == Reservation.ReservationStatus.NEW || accountChanged)
                    && res.getJobObj() != null &&
                    (res.getJobObj().getAcctReq() == null || res.getJobObj().getAcctReq().isEmpty()) &&
                    (acct.getReqs() != null && !acct.getReqs().isEmpty())
                    && (getActivity() instanceof IReservationActivity)
            ) {
                // The method returns early on this path. The payment, account id and requirements
                // are not written to res, car class and coupon are not checked, and the callback
                // is not invoked here. That flow is left to the requirements page.
                showAccountRequirementsPage(acct.getAccountDispId(), isCallback);
                return;
            }

            // Mobile Company Icon
            if (getActivity() != null && (res.getStatus() == Reservation.ReservationStatus.NEW)
                    && getActivity() instanceof IReservationActivity && acct != null) {

                Drawable navigationIcon = IconUtils.getCompIconByType(getActivity(), IconUtils.CompIconType.LEFT_SIDE_TOOLBAR_ICON, acct.getCompId());
                Drawable menuIcon = IconUtils.getCompIconByType(getActivity(), IconUtils.CompIconType.TOOLBAR_ICON, acct.getCompId());
                Drawable menu = IconUtils.getCompIconByType(getActivity(), IconUtils.CompIconType.MENU_ICON, acct.getCompId());
                ((IReservationActivity) getActivity()).setToolbarCompanyIcons(navigationIcon, menuIcon, menu);
            }
            // Update account Payment
            res.setAccountDispId(acct.getAccountDispId());
            // Evaluates to true exactly when callback is null. A payment chosen through the dialog
            // is therefore never marked default by this call.
            res.setPayment(paymentHolder, callback == null ? true : isDefaultFop);
            res.setAcctReq(acct.getReqs());
            // Check car class auto change
            if (CompanyAccountUtils.checkAcctPaymentMatchCarClass(getContext(), res, acct)) {
                // Passing a null callback means the car-class adjustment result is not reported
                // back to anyone.
                handleAcctPaymentNotMatchCarClass(getContext(), res, null);
            }
            // The coupon is re-verified after every payment change, because its validity can
            // depend on the account.
            verifyCoupon();
            // Additional function
            if (callback != null) {
                callback.onPaymentSelected(res);
            }
            if (res.getStatus() == Reservation.ReservationStatus.NEW) {
                // The price is recalculated only for reservations not yet booked. Existing ones
                // keep their quoted price.
                recalculatePrice("FOP changed from dialog");
            }
        }
    }

    @Override
    public void openEnterActivationCodeDialog(Reservation reservation, RTCheckProfile.FragmentActivationCodeDialogCallback callback) {
        if (getContext() != null) {
            // A single dialog instance is reused while it exists. onCancel and onDismiss null it,
            // so the next request builds a fresh one.
            if (activationCodeDialog == null) {
                activationCodeDialog = new ActivateProfileDlg_v2(getContext());
            }
            activationCodeDialog.show(new ActivateProfileDlg_v2.ActivationDialogCallback() {
                @Override
                public void onShow() {

                }

                @Override
                public void onActivate(String activationCode) {
                    if (getContext() != null) {
                        ProfileUtils.activateProfile(getContext(), AppState.getCurrentProfile(getContext(), false), activationCode, new ProfileUtils.ActivateProfileCallback() {
                            @Override
                            public void onSuccess() {
                                // The caller is notified before the dialog is dismissed. The
                                // dialog's own dismiss callback then clears the field.
                                callback.onSuccess(reservation);
                                if (activationCodeDialog != null && activationCodeDialog.isOnScreen()) {
                                    activationCodeDialog.dismiss();
                                }

                            }

                            @Override
                            public void onError(String msg) {
                                if (getContext() != null) {
                                    if (activationCodeDialog != null && activationCodeDialog.isOnScreen()) {
                                        activationCodeDialog.activationFailed();
                                    }
                                    // Every activation error shows the same fixed text. The
                                    // server's msg is discarded.
                                    ToastUtils.showError(getContext(), "Invalid activation code", Toast.LENGTH_LONG);
                                }
                            }
                        });
                    }

                }

                @Override
                public void onResendCode() {
                    ProfileUtils.reqProfileActivation(getContext(), AppState.getCurrentProfile(getContext(), false), new ProfileUtils.ReqProfileActivationCallback() {
                        @Override
                        public void onSuccess(boolean isActive, boolean valentionCodeExists) {
                            if (getContext() != null) {
                                if (isActive) {
                                    new MessageDialog(getContext()).show("Activation", "Profile is activated");
                                } else {
                                    // When the profile is not yet active and no code exists,
                                    // nothing is shown to the user.
                                    if (valentionCodeExists) {
                                        ToastUtils.showNotification(getContext(), "New activation code has been sent.", Toast.LENGTH_LONG);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(String msg, Ws_Base.ErrorType errorType) {
                            if (getContext() != null) {
                                new MessageDialog(getContext()).show("Error", msg);
                            }
                        }
                    });

                }

                @Override
                public void onCancel() {
                    // Only cancel propagates to the caller. A plain dismiss just drops the dialog
                    // reference without notifying the callback.
                    activationCodeDialog = null;
                    callback.onCancel();
                }

                @Override
                public void onDismiss() {
                    activationCodeDialog = null;
                }
            });
        }
    }

    @Override
    public void showAirportASAPDialog(RTCheckAirportPickUp.FragmentShowAirportASAPDialogCallback callback) {
        if (getContext() != null) {
            new QuestionYesNoDlg(getContext()).show("Asap Airport Pick-up", "Did you arrive and pick up your luggage?",
                    new QuestionYesNoDlg.Callback() {
                        @Override
                        public void onOk() {
                            callback.onSuccess();
                        }

                        @Override
                        public void onCancel() {
                            callback.onCancel();

                        }
                    }
            );
        }
    }

    /**
     * Passing isNew=true discards any unrestored pending data and starts fresh. Otherwise the
     * existing holder is reused.
     */
    public ResChangesPendingObj getPendingObj(boolean isNew) {
        if (pendingObj == null || isNew) {
            pendingObj = new ResChangesPendingObj();
        }
        return pendingObj;
    }

    @Override
    public void openProfileEditFragment() {
        ((ReservationActivity) getActivity()).openEditProfile();
    }

    @Override
    public void showCallDispatcherOnErrorDialog(String title, String message, Reservation reservation) {
        // Its result is unused. The effective message text is built below.
        StringUtils.getTranslation(getContext(), "", "");
        if (getContext() != null && reservation != null) {
            if (isDispatcherPhoneNumberExist(getContext(), reservation)) {
                String dispatchNumber = ReservationUtils.getDispatchPhoneNumber(getContext(), reservation);
                String dispatcherName = initParam.getSystemCompany();
                if (AppState
                        .getInitParameters(getContext())
                        .isMobileShowPhoneNumberForAlterJob()) {
                    String displayNumber = dispatchNumber;
                    String dispatchNumCopia = dispatchNumber;
                    dispatchNumCopia = dispatchNumCopia.replace(".", "");
                    // Only exactly ten digits after removing dots are reformatted. For example,
                    // "212.555.1234" becomes "(212) 555-1234". Any other length is shown as-is.
                    if (dispatchNumCopia.length() == 10) {// US XXX-XXX-XXXX
                        displayNumber = dispatchNumCopia
                                .trim()
                                .replaceFirst("(\\d{3})(\\d{3})(\\d+)", "($1) $2-$3");
                    }

                    // In this mode the incoming message is replaced entirely rather than appended
                    // to.
                    message = "Please call us at " + displayNumber + " to alter any ride details";
                } else {
                    message = message + ", please contact our customer care center " + dispatchNumber;
                }
                new MessageOkDialog(getContext())
                        .setDialogTitle("Cancel")
                        .setDialogMessage(message)
                        .setDialogOkButtonText("Call %s", dispatcherName)
                        .show(new MessageOkDialog.Callback() {
                            @Override
                            public void onOk() {
                                // The number is re-checked before dialing, as the dialog may have
                                // been built with an empty number.
                                if (dispatchNumber != null && !dispatchNumber.isEmpty()) {
                                    callPhoneNumber(dispatchNumber);
                                }
                            }

                            @Override
                            public void onDismiss() {
                            }
                        });
            }
        }
    }


    @Override
    public void showYesNoDialog(String title, String message, boolean isyesNoDialog, QuestionYesNoDlg.Callback callback) {
        new QuestionYesNoDlg(getActivity()).show(title, message, isyesNoDialog, callback);
    }

    @Override
    public void showCustomizableDialog(String title, String desc, boolean customizable,
                                       String positiveMsg, String negativeMsg, QuestionYesNoDlg.Callback callback) {
        new QuestionYesNoDlg(getActivity()).show(title, desc, customizable,
                positiveMsg, negativeMsg, callback);
    }

    @Override
    public void showYesNoDialogWithSubMessage(String title, String message, String subMessage, boolean isyesNoDialog, QuestionYesNoDlg.Callback callback) {
        new QuestionYesNoDlg(getActivity()).show(title, message, subMessage, isyesNoDialog, callback);
    }

    @Override
    public void launchPayrixPaymentView(PayricAdditionalSecurityObj obj) {
        if (getContext() != null) {
            DbProvider dbProvider = new DbProvider(getContext());
            int profileId = AppState.getCurrentProfile(getContext(), false).getCustId();
            PaymentObj defaultPayment = dbProvider.getDefaultPayment(profileId);
            if (defaultPayment != null && defaultPayment.getJsonObj() != null) {
                Ws_MobileAccount account = GsonUtils.fromJson(defaultPayment.getJsonObj(), Ws_MobileAccount.class);
                if (account != null && getActivity() != null && (getActivity() instanceof IReservationActivity)) {
                    // The car class is snapshotted before leaving for the card editor, so it can
                    // be restored when the reservation screen resumes.
                    getPendingObj(true).saveReservationPendingData(reservation);

                    // The payment's details are preferred. Otherwise the card's display number is
                    // used, which requires getCreditCardInfo() to be non-null.
                    String invoiceCode = obj.getWsPayment().getDetails() != null &&
                            !obj.getWsPayment().getDetails().isEmpty() ?
                            obj.getWsPayment().getDetails() :
                            obj.getWsPayment().getCreditCardInfo().getDisplayNumber();
                    String type = obj.getWsPayment().getType() != null &&
                            !obj.getWsPayment().getType().isEmpty() ? obj.getWsPayment().getType() : "";
                    // Fallback order: the payment's own seq, then the default payment's FOP
                    // sequence if the card has a FOP id, else -1 as "no sequence".
                    long seq = obj.getWsPayment().getSeq() != null ? obj.getWsPayment()
                            .getSeq() :
                            (obj.getWsPayment().getCreditCardInfo().getFopId() != null
                                    ? defaultPayment.getFopSeqNum() : -1);
                    CCAmtVerify ccAmt = new CCAmtVerify(
                            obj.isVerificationRequired(),
                            defaultPayment.getCompId().isEmpty() && defaultPayment.getProfile() != null ? defaultPayment.getProfile().getCompId() :
                                    defaultPayment.getCompId(),
                            invoiceCode,
                            seq,
                            obj.isVerificationAuthExists(),
                            type,
                            obj.getWsPayment().getCreditCardInfo().getLastFourStr());
                    ((IReservationActivity) getActivity()).openCreditCardEditorForAccount(account, paymentOptionsCallback, ccAmt, obj);
                }
            }
        }
    }

    /**
     * Delivered on the main thread, so the presenter and views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushMessageReceived(PushNotificationEvent e) {
        int jobUniqueId = e.jobId;
        // Non-positive job ids skip the refetch, but trip info is still refreshed below for every
        // event.
        if (getActivity() != null && jobUniqueId > 0) {
            String deviceUid = DeviceUtils.getDeviceId(getContext());
            // getReservation() is assumed non-null here. Its custId scopes the fetch to the
            // current customer.
            int custId = getReservation()
                    .getCustId();
            presenter.fetchReservation(deviceUid, jobUniqueId, custId);
        }
        presenter.updateTripInfo();
    }

    public void pushAddressFromAutocompleteView(Ws_Address address) {
        addressBarView.pushAddressFromExternalAutocomplete(address);
    }

    public int getMovingPanelInitialHeight() {
        return MOVING_PANEL_HEIGHT_2_ROWS;
    }

    public static class ReservationMapFragmentArgs {
    }

    /**
     * Runs after the camera stops at (lat, lon). It first tries to match an airport polygon and
     * its nearest terminal, then falls back to reverse geocoding.
     */
    private class GeocoderRunnableAfterStop implements Runnable {
        private double lat;
        private double lon;

        GeocoderRunnableAfterStop(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
        }

        @Override
        public void run() {
            // Only geocode when the map is no longer moving.
            if (!(lat == mapView.getCameraPosition().latitude)
                    || !(lon == mapView.getCameraPosition().longitude) || mapView.isMapMoving()) {
                return;
            }
            try {
                // The camera position is read again here rather than from lat/lon; the check above
                // just proved they are equal, so either gives the same point.
                AirportUtils.getAirportByCoordCached(getActivity(), mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude,
                        new AirportUtils.GetAirportByCoordCallback() {
                            @Override
                            public void onSuccess(Ws_AirportInfoList res) {
                                // This starting value only has to exceed any real terminal
                                // distance so that the first terminal always wins.
                                double minTerminalDistance = 999999;
                                String airportCode = "";
                                for (Ws_AirportInfo airportInfo : res.getAirports()) {
                                    if (airportInfo.getPolygons() == null || airportInfo.getPolygons().size() <= 0) {
                                        continue;
                                    }
                                    for (List<Ws_LatLng> polygon : airportInfo.getPolygons()) {
                                        //check if we are inside that airport
                                        if (MathUtils.isPointInPolygon(
                                                new Ws_LatLng(mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude),
                                                polygon)) {
                                            airportCode = airportInfo.getCode();
                                            // A new address replaces the current one as soon as
                                            // any polygon matches, even if the airport has no
                                            // terminals. In that case only airportCode records the
                                            // match.
                                            setCurrentAddress(new Ws_Address());
                                            if (airportInfo.getTerminals() != null && airportInfo.getTerminals().size() > 0) {
                                                for (final String terminalCode : airportInfo.getTerminals().keySet()) {
                                                    final Ws_LatLng terminalPoint = airportInfo.getTerminals().get(terminalCode);
                                                    // Arguments go longitude first, then latitude, and
                                                    // measure from the stop position (lon, lat), not the
                                                    // camera, which was equal to it when the check ran.
                                                    final double currentDistance = MathUtils.calculateDistance(terminalPoint.getLon(),
                                                            terminalPoint.getLat(), lon, lat);
                                                    minTerminalDistance = Math.min(minTerminalDistance, currentDistance);
                                                    // The stored terminal changes only when this
                                                    // terminal ties or beats every earlier one.
                                                    // minTerminalDistance is shared across all airports
                                                    // and polygons, so a terminal of a later matching
                                                    // airport must beat the closest terminal seen so
                                                    // far.
                                                    if (minTerminalDistance == currentDistance) {
                                                        getCurrentAddress().setAirport(airportCode);
                                                        getCurrentAddress().setTerminal(terminalCode);
                                                        // The address takes the airport's own coordinates,
                                                        // not the terminal point or the map center.
                                                        getCurrentAddress().setLon(airportInfo.getLongitude());
                                                        getCurrentAddress().setLat(airportInfo.getLatitude());
                                                        getCurrentAddress().setPrecise(true);
                                                        getCurrentAddress().setNoInsidePickup(airportInfo.isNoInsidePickup());
                                                    }
                                                }
                                            }
                                            // A match in one polygon is enough for this airport,
                                            // so the remaining polygons are skipped. The outer
                                            // loop still checks later airports, and a later match
                                            // overwrites airportCode.
                                            break;
                                        }
                                    }
                                }
                                // An empty airportCode means no polygon contained the camera
                                // point, so the lookup falls back to a reverse geocode.
                                if (!"".equals(airportCode)) {
                                    //set the address
                                    getAddressBarView().setCurrentLocationToDisplayWhileSearchingOnMap(getCurrentAddress());
                                    getAddressBarView().showAddressBar(false);
                                } else {
                                    // The airport lookup is asynchronous, so the map may have
                                    // moved or the fragment may have detached since the request.
                                    // The geocoder is started only if the camera is still at the
                                    // stop point.
                                    if (lat == mapView.getCameraPosition().latitude && lon == mapView.getCameraPosition().longitude &&
                                            !mapView.isMapMoving() && getActivity() != null) {
                                        DeviceUtils.executeAsyncTask(new GeocoderTask(getActivity(), mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude,
                                                new GeocoderCallback(mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude)));
                                    }
                                }
                            }

                            @Override
                            public void onError(String err) {
                                // An airport lookup failure falls back to a plain reverse geocode,
                                // under the same stillness and attachment checks.
                                if (lat == mapView.getCameraPosition().latitude && lon == mapView.getCameraPosition().longitude &&
                                        !mapView.isMapMoving() && getActivity() != null) {
                                    DeviceUtils.executeAsyncTask(new GeocoderTask(getActivity(), mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude,
                                            new GeocoderCallback(mapView.getCameraPosition().latitude, mapView.getCameraPosition().longitude)));
                                }
                            }
                        }
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class GeocoderCallback implements GeocoderTask.Callback {

        /**
         * These keep the coordinates the request was made for, so processGeocoderResponse can
         * compare them with where the map is when the reply arrives.
         */
        final private double requestLat;
        final private double requestLon;

        public GeocoderCallback(double requestLat, double requestLon) {
            this.requestLat = requestLat;
            this.requestLon = requestLon;
        }

        @Override
        public void onSuccess(final Ws_Address address) {
            processGeocoderResponse(address, requestLat, requestLon);
        }

        @Override
        public void onError(String error) {
            Logger.print(TAG, "Geocoder task error " + error);
        }
    }
    }
