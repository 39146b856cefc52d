package com.sellarel.jlimomapprototype.fragment.reservation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import com.google.android.gms.maps.model.LatLng;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.IReservationActivity;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.CancelTimeOutReservationDialog;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.fragment.reservation.view.ActionButtonWrapper;
import com.sellarel.jlimomapprototype.fragment.reservation.view.JLimoBottomSlidingJobDetailsPanelView;
import com.sellarel.jlimomapprototype.googlepay.GooglePayConfig;
import com.sellarel.jlimomapprototype.translator.TranslationManager;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.OnAnimationEndListener;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.InterruptRelativeLayout;
import com.sellarel.jlimomapprototype.view.LSReservationActionButton;
import com.sellarel.jlimomapprototype.view.MainActionButtonContainer;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.addressbar.AddressItemView;
import com.sellarel.jlimomapprototype.view.addressbar.ILSMobileAddressBarView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.IMobileMapView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.MobileMapView3;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.car.Ws_CarInfo;
import com.sellarel.ws.obj.job.Ws_JobObj;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class ReservationMapFragment extends Fragment implements ReservationMapFragmentContract.View,
        BackButtonEventHandler, IReservationMapFragment {

    public static final String TAG = ReservationMapFragment.class.getSimpleName();

    @Inject
    Ws_InitParam initParam;

    @BindView(R.id.mapView)
    IMobileMapView mapView;

    @BindView(R.id.fragment_reservation_map_moving_panel_view)
    JLimoBottomSlidingJobDetailsPanelView movingJobDetailsPanel;

    @BindView(R.id.main_relative_layout)
    InterruptRelativeLayout mainRelativeLayout;

    @BindView(R.id.secondary_action_button_container)
    CardView secondaryActionButtonContainer;

    @BindView(R.id.main_action_button_container)
    MainActionButtonContainer mainActionButtonContainer;

    @BindView(R.id.secondary_action_button_rl)
    LinearLayout secondaryActionButtonLinearLayout;

    private CancelTimeOutReservationDialog cancelTimeOutReservationDialog;

    private TranslationManager translationManager = TranslatorFactory.getTranslationManager();
    private Handler handler = new Handler();

    /**
     * Static, so the count is shared by every instance of this fragment and survives its
     * recreation. It is reset only when the tracked status changes below.
     */
    private static int etaMonitorCount = 0;
    private List<Reservation> ridesInProgress = new ArrayList<>();

    private Set<ActionButtonWrapper> actionButtonSet = new HashSet<>();
    private Reservation reservation = null;

    private View.OnClickListener onSendMessageToDriverClicked = view -> ((ReservationActivity) getActivity()).sendMessageToDriver();
    private Reservation.ReservationStatus previousStatusOfCurrentReservation = Reservation.ReservationStatus.NEW;
    private Reservation.ReservationStatus prevStatus = null;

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
        assertNull(reservation);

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
                if (etaMonitorCount == 12) {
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


}
