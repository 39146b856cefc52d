package com.sellarel.jlimomapprototype.fragment.reservation;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.IFOPActivity;
import com.sellarel.jlimomapprototype.activity.reservation.IReservationActivity;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.PaymentOptionsDialogNew;
import com.sellarel.jlimomapprototype.fragment.BackButtonEventHandler;
import com.sellarel.jlimomapprototype.fragment.reservation.view.JLimoBottomSlidingJobDetailsPanelView;
import com.sellarel.jlimomapprototype.googlepay.GooglePayViewModel;
import com.sellarel.jlimomapprototype.utils.CompanyAccountUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.view.InterruptRelativeLayout;
import com.sellarel.jlimomapprototype.view.mainscreen.mapview.IMobileMapView;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import dagger.android.support.AndroidSupportInjection;

import timber.log.Timber;

public class ReservationMapFragment extends Fragment implements ReservationMapFragmentContract.View,
        BackButtonEventHandler, IReservationMapFragment {

    public static final String TAG = ReservationMapFragment.class.getName();

    @BindView(R.id.mapView)
    IMobileMapView mapView;

    @BindView(R.id.map_interrupter_layout)
    InterruptRelativeLayout mapInterruptLayout;

    @BindView(R.id.hide_show_arrow_icon_down)
    ImageView hideShowSlidingPanelArrowIconDown;

    @BindView(R.id.hide_show_arrow_icon_up)
    ImageView hideShowSlidingPanelArrowIconUp;

    @BindView(R.id.fragment_reservation_map_moving_panel_view)
    JLimoBottomSlidingJobDetailsPanelView movingJobDetailsPanel;

    private boolean mapLoaded = false;
    private Handler handler = new Handler();
    private boolean isMovingPanelPreparedForShowing = false;
    /**
     * The state the panel is meant to rest in. Unrequested changes are set back to it in
     * onPanelStateChanged.
     */
    private SlidingUpPanelLayout.PanelState slidingPanelState = SlidingUpPanelLayout.PanelState.DRAGGING;

    public static Fragment getInstance() {
        Fragment fragment = new ReservationMapFragment();
        Bundle bundle = new Bundle();
        bundle.putString("RESERVATION_MAP_FRAGMENT_ARGS", null);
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

    private SlidingUpPanelLayout.PanelState prevSolidState = null;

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

    private ReservationFragmentNewUICallback reservationFragmentNewUICallback;

    private Activity mActivity;
    private GooglePayViewModel googlePayViewModel;
    private ReservationMapViewModel viewModel;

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


    public interface ReservationFragmentNewUICallback {

        void callPhoneNumber(String number);

    }

}
