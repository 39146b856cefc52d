package com.sellarel.jlimomapprototype.fragment.reservation;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.PermissionActivity;
import com.sellarel.jlimomapprototype.activity.jetpackcompose.activities.PayrixAnnouncement;
import com.sellarel.jlimomapprototype.activity.reservation.IReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.ActivateProfileDlg;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.font.RobotoTypefaceManager;
import com.sellarel.jlimomapprototype.fragment.AppFragmentFactory;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.fragment.reservation.model.ReservationFragmentState;
import com.sellarel.jlimomapprototype.fragment.reservation.view.JLimoBottomSlidingJobDetailsPanelView;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.GPSUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.SmsReceiver;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.reservation.IReservationActionManager;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationActionManager;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.jlimomapprototype.utils.verification.VerifyProfile;
import com.sellarel.jlimomapprototype.utils.verification.VerifyProfileStatus;
import com.sellarel.jlimomapprototype.view.LSReservationActionButton;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.addressbar.AddressItemView;
import com.sellarel.jlimomapprototype.view.addressbar.ILSMobileAddressBarView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.IMobileMapView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.MobileMapView3;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.car.Ws_CarClass;
import com.sellarel.ws.obj.car.Ws_CarInfo;
import com.sellarel.ws.obj.profile.Ws_Profile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Reservation map screen. Google map, address bar and the sliding job-details panel are kept in
 * step with the current reservation. Lifecycle calls are passed on to the map view by hand.
 */
public class ReservationMapFragment extends Fragment implements ReservationMapFragmentContract.View, BackButtonEventHandler, IReservationMapFragment {
    public static final String TAG = ReservationMapFragment.class.getSimpleName();
    private boolean isDisableDialogForLongWaiting = false;
    private WeakLocationListener weakLocationListener = new WeakLocationListener(locationListener);
    private TrButton covidConfirmBtn;
    private TextView covid19Subtitle;
    private TextView covid19Check;
    private MaterialCheckBox covid19CheckBox;
    private LocationManager locationManager;
    @BindView(R.id.mapView)
    IMobileMapView mapView;
    @BindView(R.id.fragment_reservation_map_moving_panel_view)
    JLimoBottomSlidingJobDetailsPanelView movingJobDetailsPanel;
    private Location myLocation = null;
    private long pauseTime = 0L;
    private Reservation reservation = null;
    private ActivateProfileDlg activateProfileDialog = null;
    private boolean isSmsReceiverRegistered = false;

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


    @Inject
    ReservationMapFragmentContract.Presenter presenter;
    private ReservationFragmentState fragmentState = ReservationFragmentState.NEW_JOB;
    private Activity mActivity;

    private void resetReservation() {
        if (mActivity != null) {
            ((IReservationActivity) mActivity).resetReservation();
        }
    }

    private void setViews() {
        assertNull(getReservation());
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

    private IReservationActionManager reservationCheckManager;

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
                            mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 70), 600, null);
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


}
