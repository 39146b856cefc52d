package com.sellarel.jlimomapprototype.fragment.reservation;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.WebViewActivity;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.data.model.NetworkResult;
import com.sellarel.jlimomapprototype.data.model.weblogin.WebLoginResObj;
import com.sellarel.jlimomapprototype.data.remote.JlimoApiService;
import com.sellarel.jlimomapprototype.data.remote.SellarelApiService;
import com.sellarel.jlimomapprototype.data.remote.WsjsonApiService;
import com.sellarel.jlimomapprototype.dialog.FareDescriptionDialog;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.dialog.SingleValueWheelPickerDialog;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.fragment.reservation.view.JLimoBottomSlidingJobDetailsPanelView;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.google.GoogleApiUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.RTCheckCarSeats;
import com.sellarel.jlimomapprototype.view.InterruptRelativeLayout;
import com.sellarel.jlimomapprototype.view.MainActionButtonContainer;
import com.sellarel.jlimomapprototype.view.addressbar.ILSMobileAddressBarView;
import com.sellarel.jlimomapprototype.view.mainscreen.IMapTargetView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.IMobileMapView;
import com.sellarel.jlimomapprototype.view.viewmodels.LauncherActivityViewModel;
import com.sellarel.ws.obj.Ws_Fare;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.car.Ws_FareItem;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import dagger.Lazy;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

public class ReservationMapFragment extends Fragment implements ReservationMapFragmentContract.View, BackButtonEventHandler, IReservationMapFragment {

    private Location                                                    currentLocation                         = null;
    private Handler                                                     handler                                 = new Handler();
    private LocationManager                                             locationManager;
    private boolean                                                     isUIReady                               = false;
    private boolean                                                     restartProcessRunning                   = false;
    private long                                                        pauseTime                               = 0;
    private boolean                                                     slidingPanelExpanded                = false;
    private QuestionYesNoDlg                                            dlg;
    private PanelState                                                  slidingPanelState=PanelState.DRAGGING;
    private Reservation                                                 reservation=null;

    private int                                                         maxPCA=1;
    private int                                                         maxCompanions=2;

    private IMapTargetView.TouchListener                                mapTargetViewTouchListener = new IMapTargetView.TouchListener() {
        @Override
        public void onTouch(IMapTargetView view, IMapTargetView.ViewState currentState) {
            startAddressVerification(view, currentState, true);
        }
    };

    @Inject ViewModelProvider.Factory                                   viewModelFactory;
    @Inject Ws_InitParam                                                initParam;
    @Inject JlimoApiService jlimoApiService;
    @Inject
    SellarelApiService sellarelApiService;
    @Inject
    Lazy<WsjsonApiService> lazyWsjsonPlaceApi;
    @Inject
    ReservationMapFragmentContract.Presenter                            presenter;

    @BindView(R.id.hide_show_arrow_wrapper)
    RelativeLayout                                                      arrowUpDownWrapper;
    @BindView(R.id.hide_show_arrow_icon_up)
    ImageView                                                           hideShowSlidingPanelArrowIconUp;
    @BindView(R.id.hide_show_arrow_icon_down)
    ImageView                                                           hideShowSlidingPanelArrowIconDown;
    @BindView(R.id.sliding_layout)
    SlidingUpPanelLayout                                                panelLayout;
    @BindView(R.id.mapView)
    IMobileMapView mapView;
    @BindView(R.id.map_target_view)
    IMapTargetView                                                      mapTargetView;
    @BindView(R.id.reservation_address_bar_view)
    ILSMobileAddressBarView                                             addressBarView;
    @BindView(R.id.fragment_reservation_map_moving_panel_view)
    JLimoBottomSlidingJobDetailsPanelView movingJobDetailsPanel;
    @BindView(R.id.main_action_button_container)
    MainActionButtonContainer                                           mainActionButtonContainer;
    @BindView(R.id.map_interrupter_layout)
    InterruptRelativeLayout                                             mapInterruptLayout;
    @BindView(R.id.main_relative_layout)
    InterruptRelativeLayout                                             mainRelativeLayout;
    @BindView(R.id.go_to_my_location_button)
    ImageButton                                                         myLocationBtn;
    @BindView(R.id.secondary_action_button_container)
    CardView                                                            secondaryActionButtonContainer;
    @Inject
    UserDataSource userDataSource;
    @Inject
    AppLocalDataSource appLocalDataSource;
    private LauncherActivityViewModel launcherActivityViewModel;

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
}
