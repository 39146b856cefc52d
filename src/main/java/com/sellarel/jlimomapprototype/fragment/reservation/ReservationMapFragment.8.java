package com.sellarel.jlimomapprototype.fragment.reservation;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.contract.ApiTaskResult;
import com.google.android.gms.wallet.contract.TaskResultContracts;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationDataType;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.fragment.reservation.view.JLimoBottomSlidingJobDetailsPanelView;
import com.sellarel.jlimomapprototype.googlepay.GooglePayViewModel;
import com.sellarel.jlimomapprototype.utils.GPSUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.view.addressbar.ILSMobileAddressBarView;
import com.sellarel.jlimomapprototype.view.mainscreen.IMapTargetView;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.IMobileMapView;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.job.Ws_Confirmation;
import com.sellarel.ws.obj.payment.Ws_Payment;
import java.util.List;

public class ReservationMapFragment extends Fragment implements ReservationMapFragmentContract.View, BackButtonEventHandler, IReservationMapFragment {
    public static final String TAG;
    @BindView(R.id.mapView) IMobileMapView mapView;
    @BindView(R.id.fragment_reservation_map_moving_panel_view) JLimoBottomSlidingJobDetailsPanelView movingJobDetailsPanel;

    // Handler of UI thread
    private Handler handler = new Handler();

    private int ETAToShow = -1;

    private Reservation reservation = null;

    private Reservation initialReservationToReset = null;

    private GooglePayViewModel googlePayViewModel;
    private ActivityResultLauncher<Task<PaymentData>> paymentDataLauncher = registerForActivityResult(new TaskResultContracts.GetPaymentDataResult(),
            result -> handleGooglePayResult(result));

    private Reservation pendingGooglePayReservation = null;
    private IReservationMapFragment.GooglePayCallback pendingGooglePaySuccessCallback = null;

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

    private Location myLocation = null;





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
            mapView.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 600, new GoogleMap.CancelableCallback() {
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
        assertNull(getReservation());
        assertNull(addrListSize);
        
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
}
