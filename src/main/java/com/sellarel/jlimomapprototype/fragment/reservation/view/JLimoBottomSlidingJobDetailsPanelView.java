/*
 * Shows a ride's details in the sliding panel and turns taps into callback requests. The panel
 * inflates its layout into itself, looks up each row and wires every tap through getCallback.
 * getCallback drops taps from disabled rows and taps made before a callback is set. A few fields
 * (the date, the car class, the Access-A-Ride flag and the PCA flag) are kept so their rows can be
 * redrawn or combined in any call order. setViewsEnabledByReservationDetails decides which rows
 * react. reInitPanelData refills every row and clears what belonged to the previous ride, and most
 * other setters only forward to the child views.
 */
package com.sellarel.jlimomapprototype.fragment.reservation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.databinding.TimeOrDateMovingPanelViewBinding;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.IconView;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.jlimomapprototype.view.driverpanel.DriverPanelViewImpl_v2;
import com.sellarel.jlimomapprototype.view.movingpanelviews.MiscChargeOptionsMovingPanelView;
import com.sellarel.jlimomapprototype.view.movingpanelviews.PaymentOptionsMovingPanelView;
import com.sellarel.jlimomapprototype.view.movingpanelviews.PromoCodeMovingPanelView;
import com.sellarel.ws.obj.Ws_Coupon;
import com.sellarel.ws.obj.Ws_Fare;
import com.sellarel.ws.obj.car.Ws_CarClass;
import com.sellarel.ws.obj.car.Ws_CarPrice;
import com.sellarel.ws.obj.car.Ws_FareItem;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The details of the ride in the sliding panel of the main screen
 * (jlimo_bottom_sliding_job_details_panel_view): the driver once a car is on its way, an airport
 * remark, date, car class, payment and price, coupon, car options, the Access-A-Ride fare,
 * companions and PCAs, comments, pick-up instructions, preferred driver and passenger info. A tap
 * on a detail asks the callback to change it; details of a ride that can no longer change do not
 * react.
 */
public class JLimoBottomSlidingJobDetailsPanelView extends LinearLayout {

    /**
     * Also a payment-view listener, so setCallback can hand the same object to the payment view.
     */
    public interface JLimoBottomSlidingJobDetailsPanelViewCallback extends PaymentOptionsMovingPanelView.PaymentMovingViewInterface {
        void onMiscChargeClicked();

        void onPromoCodeViewClicked();

        void onDateViewClicked();

        void onAddCommentViewClicked();

        void onPreferredDriverViewClicked();

        void onAddPickUpViewClicked();

        void onCarClassViewClicked();

        void onChangeCustomerInfoViewClicked();

        /**
         * No code in this panel calls it; the no-op callback only has to implement it.
         */
        void onCarPriceChanged(boolean isPriceGreaterThanParam);

        void onCompanionClicked();

        void onPcaClicked();

        /**
         * Fired instead of onMiscChargeClicked when the panel is in Access-A-Ride mode.
         */
        void mtaReservationOptionsClicked();
    }

    /**
     * Null until setCallback is called; until then taps go to NO_CALLBACK and do nothing.
     */
    private JLimoBottomSlidingJobDetailsPanelViewCallback callback;

    private DriverPanelViewImpl_v2 driverView;
    private TrTextView remarkView;
    /**
     * A binding rather than a view: getRoot() is the date row that is tapped and enabled.
     */
    private TimeOrDateMovingPanelViewBinding dateView;
    private View carClassView;
    private IconView carClassIcon;
    private TrTextView carClassText;
    private PaymentOptionsMovingPanelView paymentView;
    private PromoCodeMovingPanelView promoCodeView;
    private MiscChargeOptionsMovingPanelView miscChargeView;
    private TrTextView mtaFareView;
    private TrTextView companionView;
    private TrTextView pcaView;
    private TrTextView commentView;
    private TrTextView pickUpOnView;
    private TrTextView preferredDriverView;
    private TrTextView customerInfoView;

    /**
     * Null means as soon as possible; invalidateDateView draws the row from this value.
     */
    private Date date;
    private Ws_CarClass carClass;
    /**
     * Decides which callback the car-options row fires and, together with showPcaField, whether
     * PCAs are shown.
     */
    private boolean isMTA = false;
    /**
     * Remembered so setIsMTA and showPcaField can be called in either order.
     */
    private boolean showPcaField = false;

    public JLimoBottomSlidingJobDetailsPanelView(Context context) {
        super(context);
        init();
    }

    public JLimoBottomSlidingJobDetailsPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from both constructors. It inflates the layout with this panel as parent, looks up each
     * row, then wires the taps.
     */
    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.jlimo_bottom_sliding_job_details_panel_view, this);
        driverView = findViewById(R.id.job_details_driver_view);
        remarkView = findViewById(R.id.job_details_remark_text);
        dateView = TimeOrDateMovingPanelViewBinding.bind(findViewById(R.id.job_details_date_view));
        carClassView = findViewById(R.id.job_details_car_class_view);
        carClassIcon = findViewById(R.id.job_details_car_class_icon);
        carClassText = findViewById(R.id.job_details_car_class_text);
        paymentView = findViewById(R.id.job_details_payment_view);
        promoCodeView = findViewById(R.id.job_details_promo_code_view);
        miscChargeView = findViewById(R.id.job_details_misc_charge_view);
        mtaFareView = findViewById(R.id.job_details_mta_fare_text);
        companionView = findViewById(R.id.job_details_companion_text);
        pcaView = findViewById(R.id.job_details_pca_text);
        commentView = findViewById(R.id.job_details_comment_text);
        pickUpOnView = findViewById(R.id.job_details_pickup_on_text);
        preferredDriverView = findViewById(R.id.job_details_preferred_driver_text);
        customerInfoView = findViewById(R.id.job_details_customer_info_text);

        dateView.leftIconTimeOrDateMovingPanelView.setImageDrawable(IconUtils.recolorIcon(getContext(), "time.png"));
        // Each listener looks up the callback at tap time, so setCallback may come after
        // construction.
        dateView.getRoot().setOnClickListener(v -> getCallback(v).onDateViewClicked());
        carClassIcon.setBackPaintColor(0);
        carClassView.setOnClickListener(v -> getCallback(v).onCarClassViewClicked());
        promoCodeView.setOnClickListener(v -> getCallback(v).onPromoCodeViewClicked());
        miscChargeView.setOnClickListener(v -> {
            if (isMTA) {
                getCallback(v).mtaReservationOptionsClicked();
            } else {
                getCallback(v).onMiscChargeClicked();
            }
        });
        companionView.setOnClickListener(v -> getCallback(v).onCompanionClicked());
        pcaView.setOnClickListener(v -> getCallback(v).onPcaClicked());
        commentView.setOnClickListener(v -> getCallback(v).onAddCommentViewClicked());
        pickUpOnView.setOnClickListener(v -> getCallback(v).onAddPickUpViewClicked());
        preferredDriverView.setOnClickListener(v -> getCallback(v).onPreferredDriverViewClicked());
        customerInfoView.setOnClickListener(v -> getCallback(v).onChangeCustomerInfoViewClicked());
        // The row starts in the "Now" state until a ride date is set.
        setDate(null);
    }

    /**
     * Taps reach the callback only from an enabled detail and once a callback is set.
     */
    private JLimoBottomSlidingJobDetailsPanelViewCallback getCallback(View clicked) {
        // Rows disabled by setViewsEnabledByReservationDetails end here, so a locked ride ignores
        // taps. Returning the do-nothing callback spares every listener a null check.
        if (callback == null || !clicked.isEnabled()) {
            return NO_CALLBACK;
        }
        return callback;
    }

    public void setCallback(JLimoBottomSlidingJobDetailsPanelViewCallback callback) {
        this.callback = callback;
        // The payment view gets the same callback for its own payment, coupon and fare events.
        paymentView.setPaymentFareDialogListener(callback);
    }

    // Driver

    public void setDriverViewVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the rest of the panel moves up into its space.
        driverView.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isDriverViewVisible() {
        return driverView.getVisibility() == VISIBLE;
    }

    /**
     * In pixels.
     */
    public int getDriverViewHeight() {
        // Zero until the panel has been laid out.
        return driverView.getHeight();
    }

    /**
     * Reported in dp by the driver panel itself, unlike getDriverViewHeight.
     */
    public int getDriverViewExpandedSizeDP() {
        return driverView.getDriverPanelSize_DP();
    }

    public int getCollapsedDriverViewSizeDP() {
        return driverView.getCollapsedPanelSizeDP();
    }

    public void setDriverViewInfo(Reservation reservation) {
        // The car details are set only when the server sent them; the picture is set either way.
        if (reservation.getJobInfo() != null && reservation.getJobInfo().getCarInfo() != null) {
            driverView.setData(reservation.getJobInfo().getCarInfo());
        }
        driverView.setDriverPicture(reservation);
    }

    public void setDriverPicture(Reservation reservation) {
        driverView.setDriverPicture(reservation);
    }

    public void setETA(int eta) {
        driverView.setETAToShow(eta);
    }

    /**
     * 0 shows the driver panel expanded, 1 collapsed.
     */
    public void setDriverViewlCollapsing(float offset) {
        driverView.collapsing(offset);
    }

    // Airport remark

    /**
     * Null or empty hides the remark.
     */
    public void setRemarkText(String remark) {
        if (StringUtils.isNullOrEmpty(remark)) {
            remarkView.setText("");
            remarkView.setVisibility(GONE);
        } else {
            remarkView.setText(remark);
            remarkView.setVisibility(VISIBLE);
        }
    }

    public boolean isRemarkViewVisible() {
        return remarkView.getVisibility() == VISIBLE;
    }

    /**
     * The remark's height in dp at the panel's width.
     */
    public int getRemarkViewSize() {
        // getWidth() is 0 before layout, so the screen width is used instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // An exact width with an unbounded height makes the view report the height its wrapped
        // text needs.
        remarkView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Converts pixels to dp and truncates: 97 px at density 2.0 gives 48.5, which is returned
        // as 48.
        return (int) (remarkView.getMeasuredHeight() / getResources().getDisplayMetrics().density);
    }

    // Date

    /**
     * Null is a ride as soon as possible, which offers to choose a later time.
     */
    public void setDate(Date date) {
        this.date = date;
        invalidateDateView();
    }

    /**
     * Redraws from the stored date without changing it. The later-time option is shown only in the
     * "Now" state.
     */
    public void invalidateDateView() {
        if (date == null) {
            dateView.singleTextMovingPanelView.setTrText("Now");
            dateView.singleTextMovingPanelView.setVisibility(VISIBLE);
            dateView.doubleDateTextMovingPanel.setVisibility(GONE);
            dateView.doubleTimeTextMovingPanelView.setVisibility(GONE);
            dateView.dateTimeViewLaterContainer.setVisibility(VISIBLE);
        } else {
            dateView.doubleDateTextMovingPanel.setText(StringUtils.date2StringDate(getContext(), date));
            dateView.doubleTimeTextMovingPanelView.setText(StringUtils.date2StringTime(getContext(), date));
            dateView.singleTextMovingPanelView.setVisibility(GONE);
            dateView.doubleDateTextMovingPanel.setVisibility(VISIBLE);
            dateView.doubleTimeTextMovingPanelView.setVisibility(VISIBLE);
            dateView.dateTimeViewLaterContainer.setVisibility(GONE);
        }
    }

    // Car class

    public void setCarClass(Ws_CarClass carClass) {
        this.carClass = carClass;
        invalidateCarClassView();
    }

    /**
     * Redraws from the stored class without changing it.
     */
    public void invalidateCarClassView() {
        if (carClass == null) {
            carClassText.setText("");
            carClassIcon.setIcon("cc_default.png");
        } else {
            carClassText.setText(carClass.getCarClassDesc());
            // Falls back to cc_default.png when the class has no icon or its icon name is empty;
            // no class at all gives that icon with empty text.
            carClassIcon.setIcon(carClass.getIcon() == null || StringUtils.isNullOrEmpty(carClass.getIcon().getName()) ? "cc_default.png" : carClass.getIcon().getName());
        }
    }

    // Payment, price and coupon

    public PaymentOptionsMovingPanelView getPaymentView() {
        return paymentView;
    }

    public void setPaymentInfo(Reservation reservation) {
        paymentView.setPaymentInfo(reservation);
    }

    /**
     * Null clears the price.
     */
    public void setPriceToDisplay(Reservation reservation) {
        paymentView.setPriceToDisplay(reservation);
    }

    public void hidePrice(boolean hide) {
        paymentView.setHidePrice(hide);
    }

    public void showPaymentViewProgressBar() {
        paymentView.showProgressBar();
    }

    public void hidePaymentViewProgressBar() {
        paymentView.hideProgressBar();
    }

    public void showCouponCode(boolean show) {
        paymentView.setShowCouponCode(show);
    }

    public void setCouponCodeVisible(boolean visible) {
        paymentView.setCouponCodeVisibility(visible ? VISIBLE : GONE);
    }

    public void setCouponCodeViewAlpha(float slideOffset) {
        paymentView.setCouponCodeAlpha(slideOffset);
    }

    /**
     * Sent to both the payment row and the promo row so they show the same coupon.
     */
    public void refreshPromoCode(Ws_Coupon coupon) {
        paymentView.refreshPromoCodeCouponView(coupon);
        promoCodeView.refreshPromoCodeCouponView(coupon);
    }

    public void showPromoCodeView(boolean show) {
        promoCodeView.setVisibility(show ? VISIBLE : GONE);
    }

    public void showPromoCodeHint(boolean show) {
        promoCodeView.setShowAddPromoCodeHint(show);
    }

    public void showOnlyVerificationCodeOnPromoView(boolean show) {
        promoCodeView.showOnlyVerificationCode(show);
    }

    public void showCouponCodePaymentView(boolean show) {
        promoCodeView.setShowCouponCodeOnPaymentView(show);
    }

    // Car options; for Access-A-Ride they are the ride's access options

    public void setMiscChargeViewVisible(boolean visible) {
        miscChargeView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMishChargeDetailsByReservation(Reservation reservation) {
        miscChargeView.setReservation(reservation);
    }

    public boolean isMiscChargeViewEnabled() {
        return miscChargeView.isEnabled();
    }

    /**
     * True only in Access-A-Ride mode with the row enabled.
     */
    public boolean isMtaReservationOptionsEnabled() {
        return isMTA && miscChargeView.isEnabled();
    }

    /**
     * An Access-A-Ride ride shows companions and its access options instead of the car options.
     */
    public void setIsMTA(boolean isMTA) {
        this.isMTA = isMTA;
        // The same row switches to its Access-A-Ride form.
        miscChargeView.setMta(isMTA);
        companionView.setVisibility(isMTA ? VISIBLE : GONE);
        // Example: setIsMTA(true) while showPcaField is false keeps PCAs hidden until
        // showPcaField(true) is called.
        pcaView.setVisibility(isMTA && showPcaField ? VISIBLE : GONE);
    }

    public void setCompanionCount(int count) {
        // %d is filled with the count, so 2 gives "Companions: 2".
        companionView.setFormatTrText("Companions: %d", count);
    }

    public void setPcaCount(int count) {
        pcaView.setFormatTrText("PCA's: %d", count);
    }

    public void showPcaField(boolean show) {
        showPcaField = show;
        pcaView.setVisibility(isMTA && show ? VISIBLE : GONE);
    }

    // Access-A-Ride fare

    public void setMTAFare(Double fare) {
        // Locale.US fixes a dot and two decimals, so 12.5 becomes "$12.50", which then fills %s in
        // the "Fare: %s" translation.
        mtaFareView.setText(StringUtils.getTranslation(getContext(), "Fare: %s", String.format(Locale.US, "$%.2f", fare)));
        mtaFareView.setVisibility(VISIBLE);
    }

    public void clearMTAFare() {
        mtaFareView.setText("");
        // Hidden when cleared, so the empty row takes no space.
        mtaFareView.setVisibility(GONE);
    }

    /**
     * A tap on the fare then shows its description. isMedi does not change it.
     */
    public void setMTAFareDialogListener(final Ws_Fare fare, boolean isMedi) {
        // A null fare removes the listener. Otherwise a tap passes the fare's items and the fare
        // itself through getCallback, so with no callback set the tap does nothing.
        mtaFareView.setOnClickListener(fare == null ? null : v -> getCallback(v).openFareDescDialog(fare.getFareItems(), fare));
    }

    public void setMTAFareDialogListener(Ws_CarPrice carPrice, boolean isMedi) {
        // The car price is first turned into a fare; null stays null and so removes the listener.
        setMTAFareDialogListener(carPrice == null ? null : ReservationUtils.carPrice2Fare(carPrice), isMedi);
    }

    public void removeMtaFareListener() {
        mtaFareView.setOnClickListener(null);
        // On Android, setting a listener makes a view clickable, but removing it does not make the
        // view unclickable, hence the explicit call.
        mtaFareView.setClickable(false);
    }

    // Texts for the driver

    public void setTextComment(String comment) {
        commentView.setText(comment);
    }

    public void setPickUpOn(String pickUpOn) {
        pickUpOnView.setText(pickUpOn);
    }

    public void setPreferredDriverViewVisible(boolean visible) {
        preferredDriverView.setVisibility(visible ? VISIBLE : GONE);
    }

    // The whole panel

    /**
     * Only a new ride, or a future one the company still lets change, can have its details
     * changed.
     */
    public void setViewsEnabledByReservationDetails(Reservation reservation) {
        // Example: a FUTURE_SUBMITTED ride with no job info yet counts as editable, but once its
        // job info says it cannot be edited every row locks. Any status other than these two also
        // locks the rows.
        boolean editable = reservation.getStatus() == Reservation.ReservationStatus.NEW
                || (reservation.getStatus() == Reservation.ReservationStatus.FUTURE_SUBMITTED
                && (reservation.getJobInfo() == null || reservation.getJobInfo().isCanBeEditted()));
        dateView.getRoot().setEnabled(editable);
        carClassView.setEnabled(editable);
        paymentView.setEnabled(editable);
        promoCodeView.setEnabled(editable);
        miscChargeView.setEnabled(editable);
        companionView.setEnabled(editable);
        pcaView.setEnabled(editable);
        commentView.setEnabled(editable);
        pickUpOnView.setEnabled(editable);
        preferredDriverView.setEnabled(editable);
        customerInfoView.setEnabled(editable);
        if (!editable) {
            // Beyond setEnabled, the car-options row gets two more locking calls when the ride is
            // locked.
            miscChargeView.disableMiscChargeText();
            miscChargeView.disableMiscChargeSettingView();
        }
    }

    /**
     * Fills every detail from a new ride.
     */
    public void reInitPanelData(Reservation reservation) {
        // A ride as soon as possible maps to a null date, which shows "Now".
        setDate(reservation.isASAP() ? null : reservation.getReqDatetime());
        setCarClass(reservation.getCarClass() != null ? reservation.getCarClass().getCarClass() : null);
        setTextComment(reservation.getComments());
        setPickUpOn(reservation.getPickupOn());
        setCompanionCount(reservation.getCompanionCount());
        setPcaCount(reservation.getPcaCount());
        // Clears what belonged to the previous ride: the remark, the driver, the fare and its
        // listener, and the price.
        setRemarkText(null);
        setDriverViewVisible(false);
        clearMTAFare();
        removeMtaFareListener();
        setPriceToDisplay(null);
        setPaymentInfo(reservation);
        setMishChargeDetailsByReservation(reservation);
        // Enabling comes last, so the rows lock or unlock according to the new ride's status.
        setViewsEnabledByReservationDetails(reservation);
    }

    /**
     * Does nothing for every call, the payment ones included; getCallback returns it whenever a
     * tap should be ignored.
     */
    private static final JLimoBottomSlidingJobDetailsPanelViewCallback NO_CALLBACK = new JLimoBottomSlidingJobDetailsPanelViewCallback() {
        @Override
        public void onMiscChargeClicked() {
        }

        @Override
        public void onPromoCodeViewClicked() {
        }

        @Override
        public void onDateViewClicked() {
        }

        @Override
        public void onAddCommentViewClicked() {
        }

        @Override
        public void onPreferredDriverViewClicked() {
        }

        @Override
        public void onAddPickUpViewClicked() {
        }

        @Override
        public void onCarClassViewClicked() {
        }

        @Override
        public void onChangeCustomerInfoViewClicked() {
        }

        @Override
        public void onCarPriceChanged(boolean isPriceGreaterThanParam) {
        }

        @Override
        public void onCompanionClicked() {
        }

        @Override
        public void onPcaClicked() {
        }

        @Override
        public void mtaReservationOptionsClicked() {
        }

        @Override
        public void onPaymentOptionsSelected() {
        }

        @Override
        public void openFareDescDialog(List<Ws_FareItem> fareItems, Ws_Fare fareObj) {
        }

        @Override
        public void onShowPricingPolicy() {
        }

        @Override
        public void openCouponDialog() {
        }
    };
}
