package com.sellarel.jlimomapprototype.fragment.reservation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.google.android.gms.maps.model.LatLng;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.fragment.reservation.view.JLimoBottomSlidingJobDetailsPanelView;
import com.sellarel.jlimomapprototype.utils.AddressUtils;
import com.sellarel.jlimomapprototype.utils.AnalyticUtils;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.GPSUtils;
import com.sellarel.jlimomapprototype.utils.SellarelUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.view.InterruptRelativeLayout;
import com.sellarel.jlimomapprototype.view.MainActionButtonContainer;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.jlimomapprototype.view.addressbar.ILSMobileAddressBarView;
import com.sellarel.jlimomapprototype.view.mainscreen.IMapTargetView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.IMobileMapView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.MobileMapView3;
import com.sellarel.ws.obj.EventType;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.Ws_LatLng;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.car.Ws_CarInfoExt;
import com.sellarel.ws.obj.geo.Ws_GetDirsResult;
import com.sellarel.ws.obj.geo.Ws_GoogleDirResponse;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class ReservationMapFragment extends Fragment implements ReservationMapFragmentContract.View, BackButtonEventHandler, IReservationMapFragment {

    public static final String TAG = ReservationMapFragment.class.getSimpleName();

    @Inject
    Ws_InitParam initParam;

    @Inject
    AppLocalDataSource appLocalDataSource;

    @BindView(R.id.mapView) IMobileMapView mapView;

    @BindView(R.id.wheel_chair_car_class_card_view)
    CardView wheelChairCarClassCardView;

    @BindView(R.id.fragment_reservation_map_moving_panel_view)
    JLimoBottomSlidingJobDetailsPanelView movingJobDetailsPanel;

    @BindView(R.id.main_action_button_container)
    MainActionButtonContainer mainActionButtonContainer;

    @BindView(R.id.map_progress_background)
    View mapProgressBackground;

    @BindView(R.id.map_progress_explain)
    TrTextView mapProgressExplain;

    @BindView(R.id.map_interrupter_layout)
    InterruptRelativeLayout mapInterruptLayout;

    private ReservationMapViewModel viewModel;

    private Reservation reservation = null;

    private void showLookingForADriver(boolean show) {
        if (getProgressActivity() != null) {

            Logger.print("LSPanel", "showLookingForADriver " + show);

            // While the driver search is shown, the overlay takes all touches so the map cannot be
            // moved.
            mapInterruptLayout.setInterruptTouchEvents(show);

            // Access-a-ride WC reservations show the wheelchair card with the company-coloured
            // progress indicator instead of the explanation text and background overlay.
            if (appLocalDataSource.isAccessARide() && getReservation().getCarClass().getCarClass().getCarClassId().equals("WC")) {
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

    private Handler handler = new Handler();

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
                if (!needWheelChairs && "WC".equalsIgnoreCase(getReservation().getCarClass().getCarClass().getCarClassId())) {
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
        assertNull(getReservation());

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


}
