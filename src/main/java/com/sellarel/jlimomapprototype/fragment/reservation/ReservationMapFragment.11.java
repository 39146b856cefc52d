package com.sellarel.jlimomapprototype.fragment.reservation;
import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.google.android.gms.maps.model.LatLng;
import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.IReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.dialog.CarClassDlg_v2;
import com.sellarel.jlimomapprototype.dialog.DateTimeDlg;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.fragment.reservation.view.JLimoBottomSlidingJobDetailsPanelView;
import com.sellarel.jlimomapprototype.utils.AirportUtils;
import com.sellarel.jlimomapprototype.utils.AnalyticUtils;
import com.sellarel.jlimomapprototype.utils.CouponUtils;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.MathUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.database.obj.JobFareObj;
import com.sellarel.jlimomapprototype.utils.google.GeocoderTask;
import com.sellarel.jlimomapprototype.view.MainActionButtonContainer;
import com.sellarel.jlimomapprototype.view.addressbar.AddressItemView;
import com.sellarel.jlimomapprototype.view.addressbar.ILSMobileAddressBarView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.IMobileMapView;
import com.sellarel.ws.obj.EventType;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_Coupon;
import com.sellarel.ws.obj.Ws_Fare;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.Ws_LatLng;
import com.sellarel.ws.obj.Ws_MiscCharge;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;
import com.sellarel.ws.obj.airport.Ws_AirportInfoList;
import com.sellarel.ws.obj.airport.Ws_TerminalByGpsList;
import com.sellarel.ws.obj.car.Ws_CarPrice;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import org.json.JSONException;

import timber.log.Timber;


public class ReservationMapFragment extends Fragment  implements ReservationMapFragmentContract.View, BackButtonEventHandler, IReservationMapFragment{

    public static final  String TAG;


    private Handler handler = new Handler();
    private boolean lockLocationAutoChange = false;


    //====================================Create Reservation=Section=Start===================================================
    private boolean isMakingReservation = false;
    //====================================Create Reservation=Section=End===================================================


    //====================================Components=Section=Start===================================================

    @BindView(R.id.main_action_button_container)
    MainActionButtonContainer mainActionButtonContainer;
    @BindView(R.id.mapView)
    IMobileMapView mapView;
    @BindView(R.id.fragment_reservation_map_moving_panel_view)
    JLimoBottomSlidingJobDetailsPanelView movingJobDetailsPanel;
    @BindView(R.id.secondary_action_button_container)
    CardView secondaryActionButtonContainer;

    private Ws_Address currentAddress = null;
    private boolean isRideFromTheList = false;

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
        // Despite its name, this throws when r is null; it works as a precondition guard.
        assertNull(r);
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
        assertNull(r);
        if (getContext() != null) {
            AnalyticUtils.logEvent(getContext(), EventType.CLICK_CAR_CLASS);
            getCarClassDialog(r.getSelectedMiscChargeList()).show(r.getCarClass(), false, r.getJobObj().getPassengers(),
                    r.getJobObj().getLuggage(), true,r, carClassDlgCallback);
        }

    }

    /**
     * Throws when obj is null, so callers fail fast instead of dereferencing it later.
     */
    private void assertNull(Object obj){
        if(obj == null)
            throw new RuntimeException("Null object found");
    }

    //====================================Create Reservation=Section=End===================================================

    public interface HandleAcctPaymentMatchCarClassCallback {
        void onCarClassChanged(Reservation reservation);
        void onCancel();
    }


    private boolean markersPinGoogleMapBordersShouldBeModifide = false;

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


    @Inject
    AppLocalDataSource appLocalDataSource;

    @Inject
    Ws_InitParam initParam;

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
}
