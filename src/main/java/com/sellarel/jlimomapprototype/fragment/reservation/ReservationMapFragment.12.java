package com.sellarel.jlimomapprototype.fragment.reservation;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.IReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.dialog.AddressCheckDlg;
import com.sellarel.jlimomapprototype.dialog.CarClassDlg_v2;
import com.sellarel.jlimomapprototype.dialog.ConfirmAddressDlg;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.fragment.reservation.view.ActionButtonWrapper;
import com.sellarel.jlimomapprototype.fragment.reservation.view.JLimoBottomSlidingJobDetailsPanelView;
import com.sellarel.jlimomapprototype.utils.AddressUtils;
import com.sellarel.jlimomapprototype.utils.Common;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.google.GeocoderTask;
import com.sellarel.jlimomapprototype.view.InterruptRelativeLayout;
import com.sellarel.jlimomapprototype.view.LSReservationActionButton;
import com.sellarel.jlimomapprototype.view.MainActionButtonContainer;
import com.sellarel.jlimomapprototype.view.mainscreen.IMapTargetView;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_Coupon;
import com.sellarel.ws.obj.Ws_Fare;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.Ws_MiscCharge;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.car.Ws_CarPrice;
import com.sellarel.ws.obj.car.Ws_CarPrices;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

public class ReservationMapFragment extends Fragment implements ReservationMapFragmentContract.View,
        BackButtonEventHandler, IReservationMapFragment {

    public final static String TAG = ReservationMapFragment.class.getSimpleName();
    private ConfirmAddressDlg confirmAddressDlg;

    private Ws_Address currentAddress = null;

    @Inject
    AppLocalDataSource appLocalDataSource;
    @Inject
    Ws_InitParam initParam;

    @BindView(R.id.main_action_button_container)
    MainActionButtonContainer mainActionButtonContainer;
    @BindView(R.id.main_relative_layout)
    InterruptRelativeLayout mainRelativeLayout;
    @BindView(R.id.fragment_reservation_map_moving_panel_view)
    JLimoBottomSlidingJobDetailsPanelView movingJobDetailsPanel;
    @BindView(R.id.secondary_action_button_container)
    CardView secondaryActionButtonContainer;
    @BindView(R.id.secondary_action_button_rl)
    LinearLayout secondaryActionButtonLinearLayout;

    private Handler handler = new Handler();
    private boolean isMakingReservation = false;
    private Set<ActionButtonWrapper> actionButtonSet = new HashSet<>();
    private Reservation reservation = null;
    private MessageDialog wrongPUAddressDialog = null;

    public interface ShowAddressCheckDialog {
        void onSuccess(Ws_Address addrToSave);

        void onCancel();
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

}
