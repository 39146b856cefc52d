package com.sellarel.jlimomapprototype.fragment.reservation;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.IReservationActivity;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.dialog.ActivateProfileDlg;
import com.sellarel.jlimomapprototype.dialog.CarByHoursDlg2;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.fragment.reservation.view.JLimoBottomSlidingJobDetailsPanelView;
import com.sellarel.jlimomapprototype.utils.GPSUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.SmsReceiver;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.jlimomapprototype.view.addressbar.AddressItemView;
import com.sellarel.jlimomapprototype.view.addressbar.ILSMobileAddressBarView;
import com.sellarel.jlimomapprototype.view.mainscreen.IMapTargetView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.IMobileMapView;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_BTHTownList;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.car.Ws_CarClass;
import com.sellarel.ws.obj.car.Ws_CarPrices;
import com.sellarel.ws.obj.profile.Ws_Profile;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class ReservationMapFragment extends Fragment implements ReservationMapFragmentContract.View,
        BackButtonEventHandler,
        IReservationMapFragment {
    public static final String TAG;

    @Inject
    ReservationMapFragmentContract.Presenter presenter;

    @Inject
    AppLocalDataSource appLocalDataSource;

    @BindView(R.id.map_target_view)
    IMapTargetView mapTargetView;

    @BindView(R.id.fragment_reservation_map_moving_panel_view)
    JLimoBottomSlidingJobDetailsPanelView movingJobDetailsPanel;

    @BindView(R.id.reservation_address_bar_view)
    ILSMobileAddressBarView addressBarView;

    @BindView(R.id.mapView)
    IMobileMapView mapView;

    @Inject
    Ws_InitParam initParam;

    private Handler handler = new Handler();
    private Reservation reservation = null;
    private Reservation.ReservationStatus previousStatusOfCurrentReservation = Reservation.ReservationStatus.NEW;

    private ActivateProfileDlg activateProfileDialog = null;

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
                mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 120), 600, null);

            } else if (locationList.size() > 1) {
                mapView.drawAddressMarkersOnMap(list);

                // extend map area to include current location
                LatLngBounds.Builder viewingAreaBuilder = getBuilderForCoordinates(locationList, new LatLng(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude()));
                LatLngBounds bounds = GPSUtils.createBoundsWithMinDiagonal(viewingAreaBuilder, 2000, 1000, -1000, -1000);
                mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 120), 600, null);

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
}
