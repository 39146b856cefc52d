package com.sellarel.jlimomapprototype.fragment.reservation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.location.Location;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.IReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.AddLimitedLengthTextDlg;
import com.sellarel.jlimomapprototype.dialog.CouponDlg;
import com.sellarel.jlimomapprototype.dialog.CustomerInfoDialog;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.dialog.QuestionDlg;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.fragment.reservation.view.JLimoBottomSlidingJobDetailsPanelView;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.AddressUtils;
import com.sellarel.jlimomapprototype.utils.AirportUtils;
import com.sellarel.jlimomapprototype.utils.CouponUtils;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.MainActionButtonContainer;
import com.sellarel.jlimomapprototype.view.addressbar.ILSMobileAddressBarView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.IMobileMapView;
import com.sellarel.ws.obj.Ws_AddressList;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_Coupon;
import com.sellarel.ws.obj.airport.Ws_AirportInfoList;
import com.sellarel.ws.obj.car.Ws_CarPrices;
import com.sellarel.ws.obj.job.Ws_JobObj;
import com.sellarel.ws.obj.payment.Ws_Payments;
import com.sellarel.ws.obj.profile.Ws_Profile;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;

public class ReservationMapFragment extends Fragment implements ReservationMapFragmentContract.View,
        BackButtonEventHandler, IReservationMapFragment {
    public static final String TAG;

    @BindView(R.id.reservation_address_bar_view)
    ILSMobileAddressBarView addressBarView;
    @BindView(R.id.mapView)
    IMobileMapView mapView;
    @BindView(R.id.main_action_button_container)
    MainActionButtonContainer mainActionButtonContainer;
    @BindView(R.id.fragment_reservation_map_moving_panel_view)
    JLimoBottomSlidingJobDetailsPanelView movingJobDetailsPanel;

    private Location myLocation = null;
    private boolean lockLocationAutoChange = false;

    private CustomerInfoDialog custInfoDlg;

    private List<Reservation> ridesInProgress = new ArrayList<>();
    private Reservation reservation = null;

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
}
