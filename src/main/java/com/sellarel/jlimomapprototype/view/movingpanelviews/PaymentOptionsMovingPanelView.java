/*
 * Shows a reservation's chosen form of payment, its coupon code and its price inside a sliding
 * panel, and passes taps on those areas to a registered callback. setPaymentInfo reads the
 * reservation's payment and account fields, picks one PaymentType and hands it to setFopToView.
 * setFopToView toggles the select prompt, the account row and the payment row, and sizes the
 * payment icon that all types share. setPriceToDisplay picks a fare from the reservation, applies
 * any coupon, notifies car-price observers and formats the result through the two setPriceToView
 * overloads. Calls to showProgressBar and hideProgressBar must be paired, because their shared
 * counter keeps the price hidden while any load is pending.
 */
package com.sellarel.jlimomapprototype.view.movingpanelviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation.ReservationStatus;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSummaryItemType;
import com.sellarel.jlimomapprototype.googlepay.GooglePayConfig;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.ICarPriceObservable;
import com.sellarel.jlimomapprototype.view.ICarPriceObserver;
import com.sellarel.jlimomapprototype.view.IReservationOptionChangeView;
import com.sellarel.jlimomapprototype.view.IconView;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.Ws_Coupon;
import com.sellarel.ws.obj.Ws_Fare;
import com.sellarel.ws.obj.car.Ws_CarPrice;
import com.sellarel.ws.obj.car.Ws_FareItem;
import com.sellarel.ws.obj.payment.Ws_Payment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * As an ICarPriceObservable it keeps observers in a raw list created in init, and it notifies them
 * only from setPriceToDisplay, when a non-legend fare is present.
 */
public class PaymentOptionsMovingPanelView extends RelativeLayout implements IReservationOptionChangeView, ICarPriceObservable {

    public static final String TAG = "com.sellarel.jlimomapprototype.view.movingpanelviews.PaymentOptionsMovingPanelView";

    /**
     * Receives every tap handled by onClickListener. Each use is null-checked, so taps do nothing
     * until setPaymentFareDialogListener has been called.
     */
    private PaymentMovingViewInterface callback;
    private CarPriceBehaviorInterface carPriceBehaviorCallback;
    private LinearLayout ccCashAccountLayoutWrapper;
    @BindView(R.id.payment_option_icon)
    ImageView paymentOptionDollarIcon;
    @BindView(R.id.payment_options_icon_moving_panel_view)
    ImageView paymentOptionIcon;
    @BindView(R.id.payment_options_text_view_moving_panel_view)
    TrTextView paymentOptionsTextView;
    @BindView(R.id.prices_text_view_payment_options)
    TrTextView priceTextView;
    @BindView(R.id.info_icon_payment_view)
    IconView infoIconView;
    private final int ICON_TYPE_OF_PAYMENT_SIZE_DP = 24;
    /**
     * This is a field initializer, so it runs after the superclass constructor has set the context
     * and before init, which makes getContext usable here; the same holds for
     * WALLET_ICON_HEIGHT_PX.
     */
    private final int ICON_TYPE_OF_PAYMENT_SIZE_PX = (int) DisplayUtils.dp2pixel(getContext(), ICON_TYPE_OF_PAYMENT_SIZE_DP);
    /**
     * Holds the last price passed to setPriceToView(double, double) while prices are shown,
     * including the -1 used for no price. hideProgressBar and the price tap read it to decide
     * whether the info icon and fare dialog apply.
     */
    private double priceToDisplay = 0;
    @BindView(R.id.select_payment_wrapper)
    LinearLayout selectPaymentViewsWrapper;
    @BindView(R.id.fop_views_wrapper)
    LinearLayout fopViewsWrapper;
    @BindView(R.id.payment_options_wrapper)
    LinearLayout paymentOptionsViewsWrapper;
    @BindView(R.id.account_payment_option_views_wrapper)
    LinearLayout acountOptionsViewsWrapper;
    @BindView(R.id.payment_options_account_text_view_moving_panel_view)
    TrTextView accountOptionsTextView;
    @BindView(R.id.payment_options_icon_account_moving_panel_view)
    ImageView accountOptionIcon;
    @BindView(R.id.payment_options_amount_progressbar)
    ProgressBar progressBar;
    @BindView(R.id.coupon_code_views_wrapper)
    LinearLayout couponWrapper;
    @BindView(R.id.coupon_code_text_view)
    TrTextView couponCodeTextView;
    @BindView(R.id.coupon_icon)
    ImageView couponIcon;
    private boolean isShowPrice = true;
    private boolean isShowCouponCode = true;
    /**
     * Rebuilt on every setPriceToDisplay call and handed, together with fareItems, to
     * openFareDescDialog. A null value means there are no price details to open.
     */
    private Ws_Fare fare = null;
    /**
     * Unlike fare, this is not cleared at the start of setPriceToDisplay, so it can still hold
     * items from an earlier fare.
     */
    private List<Ws_FareItem> fareItems = null;
    /**
     * True only in the legend company-account case set by setLegendAndFOPCompAccount. In that case
     * the price, the info icon and the price-based fare dialog stay off.
     */
    private boolean legendsAndFOPCompAccount = false;
    /**
     * Counts pending showProgressBar calls, and the setter clamps it at zero. Example: show, show,
     * hide leaves 1, so the spinner stays; a second hide reaches 0 and brings the price back.
     */
    private int callCounterForProgressBar = 0;
    /**
     * Mirrors setEnabled. Only the payment-options tap reads it.
     */
    private boolean isShowPaymentOptionsDialog = true;
    private final int WALLET_ICON_HEIGHT_DP = 28;
    private final int WALLET_ICON_HEIGHT_PX = (int) DisplayUtils.dp2pixel(getContext(), WALLET_ICON_HEIGHT_DP);

    // icon price
    @BindView(R.id.price_touch_area_payment_view)
    LinearLayout priceTouchArea;

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The branches are tested in order: the payment row first, then the coupon wrapper,
            // then the pricing-policy flag, then the price area.
            if (v.getId() == R.id.fop_views_wrapper) {
                if (isShowPaymentOptionsDialog && callback != null) {
                    callback.onPaymentOptionsSelected();
                }
            } else if (v.getId() == R.id.coupon_code_views_wrapper) {
                if (callback != null) {
                    callback.openCouponDialog();
                }
            } else if (AppState.getInitParameters(getContext()).isShowPricingPolicy()) {
                AppState.getInitParameters(getContext()).getExtraPercentagesOnCarPrice();
                if (callback != null) {
                    callback.onShowPricingPolicy();
                }

            } else if (v.getId() == R.id.price_touch_area_payment_view) {
                // Because && binds tighter than ||, the dialog opens either for a positive,
                // non-legend price backed by a fare, or whenever the fare carries conditions text.
                if (fare != null && priceToDisplay > 0 && !isLegendsAndFOPCompanyAccount()||
                        (fare!= null && fare.getSubjectToConditions() != null)){
                    if (callback != null) {
                        callback.openFareDescDialog(fareItems, fare);
                    }
                }
            }
        }

    };

    public PaymentOptionsMovingPanelView(Context context) {
        super(context);
        // Both constructors run init, so the bound views and the observers list exist as soon as
        // construction ends.
        init();
    }

    public PaymentOptionsMovingPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setPaymentFareDialogListener(PaymentMovingViewInterface callback) {
        this.callback = callback;
    }

    public void setCarPriceListener(CarPriceBehaviorInterface callback) {
        this.carPriceBehaviorCallback = callback;
    }

    private ArrayList observers;

    @Override
    public void registerObserver(ICarPriceObserver observer) {
        // The list is created in init, so registering works from construction on. The same
        // observer can be added twice, and it is then updated twice.
        observers.add(observer);
    }

    @Override
    public void removeObserver(ICarPriceObserver observer) {
        // Removes only the first matching entry. An observer that was never registered is ignored.
        int pos = observers.indexOf(observer);
        if (pos >= 0) {
            observers.remove(pos);
        }
    }

    @Override
    public void notifyObserver() {
        if (observers != null) {
            for (int i = 0; i < observers.size(); i++) {
                ICarPriceObserver observer = (ICarPriceObserver) observers.get(i);
                // With two or more observers, the last one gets false and all earlier ones get
                // true; a single observer gets true. Example: three observers receive true, true,
                // false.
                if (observers.size() >= 2 && i + 1 == observers.size()) {
                    observer.update(false);
                } else {
                    observer.update(true);
                }
            }
        }
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children here, and ButterKnife
        // then fills the annotated fields. Every later method relies on those fields being bound.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.payment_options_moving_panel_view, this);
        ButterKnife.bind(this, layout);
        Drawable d = IconUtils.recolorIcon(getContext(), "dollar_icon.png");
        paymentOptionDollarIcon.setImageDrawable(d);
        paymentOptionsTextView.setTrHint("Select payment");
        paymentOptionsTextView.setTextColor(Color.BLACK);
        paymentOptionsTextView.setAlpha(1.0f);
        accountOptionsTextView.setTrText("Select payment");
        accountOptionsTextView.setTextColor(Color.BLACK);
        accountOptionsTextView.setAlpha(1.0f);
        // Only the payment row and the price area listen from the start. The coupon wrapper gets
        // its listener from setShowCouponCode(true).
        fopViewsWrapper.setOnClickListener(onClickListener);
        priceTouchArea.setOnClickListener(onClickListener);
        // The price, info icon and spinner all start hidden. setPriceToView or hideProgressBar
        // reveals them later.
        progressBar.setVisibility(GONE);
        infoIconView.setIcon("rs_more_info.png");
        priceTextView.setVisibility(View.GONE);
        priceTextView.setTextColor(Color.BLACK);
        couponIcon.setImageDrawable(IconUtils.recolorIcon(getContext(), "ic_coupon.png"));
        couponIcon.invalidate();
        infoIconView.setVisibility(View.GONE);
        observers = new ArrayList();
    }

    @Override
    public ReservationSummaryItemType getReservationType() {
        return ReservationSummaryItemType.PAYMENT_OPTIONS;
    }

    public void setHidePrice(boolean isHidePrice) {
        isShowPrice = !isHidePrice;
    }

    public void setPaymentInfo(Reservation res) {

        // When the reservation or its job object is null, the view keeps whatever payment it
        // showed before.
        if (res != null && res.getJobObj() != null) {
            if (res.getPayment() != null && res.getPayment().getType() != null) {
                // A non-empty display id other than "WEBCLIENT" or "VISA", with no card info, is
                // shown as an account. So is any non-empty id whose card info carries a company id
                // and a billing id above zero.
                if (res.getAccountDisplayId() != null && !res.getAccountDisplayId().isEmpty() && !"WEBCLIENT".equals(res.getAccountDisplayId()) && !"VISA".equals(res.getAccountDisplayId()) && res.getPayment().getCreditCardInfo() == null) {
                    setFopToView(PaymentType.Account, res.getPayment(), res.getAccountDisplayId());
                } else if (res.getAccountDisplayId() != null && !res.getAccountDisplayId().isEmpty() && res.getPayment().getCreditCardInfo() != null
                        && res.getPayment().getCreditCardInfo().getAcctCompId() != null && res.getPayment().getCreditCardInfo().getAcctBlngId() > 0) {
                    setFopToView(PaymentType.Account, res.getPayment(), res.getAccountDisplayId());
                } else if (PaymentUtils.isGooglePay(res.getPayment().getType())) {
                    if(GooglePayConfig.INSTANCE.isGooglePayEnabled(getContext())){
                        setFopToView(PaymentType.WALLET, res.getPayment(), null);
                    }else{
                        setFopToView(PaymentType.NONE, null, null);
                    }
                } else if (PaymentUtils.isCash(res.getPayment().getType())) {
                    if (AppState.getInitParameters(getContext()).isEnableCashFOP()) {
                        setFopToView(PaymentType.Cash, res.getPayment(), null);
                    } else {
                        setFopToView(PaymentType.NONE, null, null);
                    }
                } else {
                    // Any payment type not matched above is drawn as a credit card.
                    setFopToView(PaymentType.CreditCard, res.getPayment(), null);
                }
            } else {
                // A reservation with no payment, or with a payment that has no type, shows the
                // select-payment prompt.
                setFopToView(PaymentType.NONE, null, null);
            }

        }
    }


    /**
     * Chosen by setPaymentInfo. Each value selects one case in setFopToView, and NONE is the one
     * that shows the select-payment prompt.
     */
    public enum PaymentType {
        CreditCard,
        Account,
        Cash, WALLET,
        NONE
    }

    private void setFopToView(PaymentType fop_type, Ws_Payment payment, String accountDisplayId) {

        // clear views
        if (fop_type != PaymentType.Account) {
            acountOptionsViewsWrapper.setVisibility(GONE);
        }
        // NONE is the only type that keeps the select prompt; every other case hides it before
        // drawing its own row.
        if (fop_type != PaymentType.NONE) {
            selectPaymentViewsWrapper.setVisibility(GONE);
        }

        switch (fop_type) {
            case CreditCard:
                // The icon view is shared by all types, so the wide sizing left by a wallet logo
                // is undone before a card icon is drawn.
                resetPaymentIconViewForNonWallet();

                paymentOptionsTextView.setVisibility(VISIBLE);
                // The details string is shortened through getLastNumOfSymbols with a count of 7.
                paymentOptionsTextView.setTrText(StringUtils.getLastNumOfSymbols(payment.getDetails(), 7));

                // The icon file name is the payment type plus ".png". For example, a type of visa
                // loads visa.png at the square icon size.
                paymentOptionIcon.setImageBitmap(IconUtils.loadIcon(getContext(), payment.getType() + ".png", ICON_TYPE_OF_PAYMENT_SIZE_PX));
                paymentOptionsViewsWrapper.setVisibility(VISIBLE);
                break;
            case Account:
                acountOptionsViewsWrapper.setVisibility(VISIBLE);
                // The company icon is requested at a fixed 24, not ICON_TYPE_OF_PAYMENT_SIZE_PX,
                // both here and for the payment icon of an account-type payment below.
                accountOptionIcon.setImageBitmap(IconUtils.getCompIconByType(getContext(), IconUtils.CompIconType.ACCOUNT_ICON, payment.getCompId(), 24));

                // The trailing " : " joins the account label to the payment row beside it. The
                // check after the type branches may replace it with the bare id.
                accountOptionsTextView.setTrText(accountDisplayId + " : ");
                if (PaymentUtils.isAccount(payment.getType())) {
                    resetPaymentIconViewForNonWallet();
                    paymentOptionIcon.setImageBitmap(IconUtils.getCompIconByType(getContext(), IconUtils.CompIconType.ACCOUNT_ICON, payment.getCompId(), 24));
                } else if (PaymentUtils.isCash(payment.getType())) {
                    paymentOptionsTextView.setVisibility(VISIBLE);
                    paymentOptionsTextView.setTrText("CASH");

                    resetPaymentIconViewForNonWallet();
                    paymentOptionIcon.setImageDrawable(IconUtils.recolorSquareIconWithSize(getContext(), "cash.png", ICON_TYPE_OF_PAYMENT_SIZE_PX));

                } else if (payment.getDetails() != null) {
                    paymentOptionsTextView.setVisibility(VISIBLE);
                    paymentOptionsTextView.setTrText(payment.getDetails());

                    // Google Pay used under an account hides the text and shows the wide wallet
                    // logo instead, using the same fallback chain as the WALLET case.
                    if(PaymentUtils.isGooglePay(payment.getType())){

                        paymentOptionsTextView.setVisibility(View.GONE);

                        Bitmap walletIcon = IconUtils.loadIcon(getContext(), "google_pay.png", ICON_TYPE_OF_PAYMENT_SIZE_PX);

                        // A null result from loadIcon falls back to the bundled drawable.
                        if(walletIcon == null) {
                            try {
                                walletIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.google_pay);
                                if(walletIcon != null){
                                    // Scales the bitmap to the wallet height and keeps its aspect
                                    // ratio with integer math. Example: a 200x80 bitmap with a
                                    // height of 56 px gets a width of 56*200/80 = 140.
                                    walletIcon = Bitmap.createScaledBitmap(walletIcon, WALLET_ICON_HEIGHT_PX * walletIcon.getWidth() / walletIcon.getHeight(), WALLET_ICON_HEIGHT_PX, true);
                                }
                            } catch (Exception x) {
                                // If decoding or scaling throws, the generic payment summary icon
                                // is used instead.
                                walletIcon = IconUtils.loadIcon(getContext(), "payment_summary.png", ICON_TYPE_OF_PAYMENT_SIZE_PX);
                            }
                        }


                        paymentOptionIcon.setImageBitmap(walletIcon);
                        // Wallet sizing uses a fixed height and a width that wraps the bitmap
                        // through adjustViewBounds, capped at 96dp. The cast assumes a
                        // LinearLayout parent, and any Throwable here is swallowed, which leaves
                        // the bitmap with its previous layout.
                        try{
                            int maxWidthDP = 96;
                            int maxWidthPX = (int) DisplayUtils.dp2pixel(getContext(), maxWidthDP);
                            paymentOptionIcon.setAdjustViewBounds(true);
                            paymentOptionIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)paymentOptionIcon.getLayoutParams();
                            if (layoutParams != null) {
                                layoutParams.height = WALLET_ICON_HEIGHT_PX;
                                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                paymentOptionIcon.setLayoutParams(layoutParams);
                            }
                            paymentOptionIcon.setMaxWidth(maxWidthPX);
                        } catch (Throwable t) {
                        }



                    }else{
                        resetPaymentIconViewForNonWallet();
                        paymentOptionIcon.setImageBitmap(IconUtils.loadIcon(getContext(), payment.getType() + ".png", ICON_TYPE_OF_PAYMENT_SIZE_PX));
                    }

                }

                // When the details repeat the account id or contain "Charge", the payment row is
                // hidden and the account label shows the bare id without " : ".
                if (payment.getDetails() != null && (payment.getDetails().equals(accountDisplayId) || payment.getDetails().contains("Charge"))) {
                    paymentOptionsViewsWrapper.setVisibility(GONE);
                    accountOptionsTextView.setTrText(accountDisplayId);
                } else {
                    paymentOptionsViewsWrapper.setVisibility(VISIBLE);
                }
                break;
            case NONE:
                // Both rows are hidden so that only the select prompt remains.
                paymentOptionsViewsWrapper.setVisibility(GONE);
                acountOptionsViewsWrapper.setVisibility(GONE);
                selectPaymentViewsWrapper.setVisibility(VISIBLE);
                break;
            case WALLET:
                // Unlike the Google Pay path under an account, the logo here is requested at the
                // wallet height rather than the square icon size.
                Bitmap walletIcon = IconUtils.loadIcon(getContext(), "google_pay.png", WALLET_ICON_HEIGHT_PX);

                if(walletIcon == null) {
                    try {
                        walletIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.google_pay);
                        if(walletIcon != null){
                           walletIcon = Bitmap.createScaledBitmap(walletIcon, WALLET_ICON_HEIGHT_PX * walletIcon.getWidth() / walletIcon.getHeight(), WALLET_ICON_HEIGHT_PX, true);
                        }
                    } catch (Exception x) {
                        walletIcon = IconUtils.loadIcon(getContext(), "payment_summary.png", WALLET_ICON_HEIGHT_PX);
                    }
                }


                paymentOptionsTextView.setVisibility(View.GONE);
                paymentOptionIcon.setImageBitmap(walletIcon);
                try{
                    int maxWidthDP = 96;
                    int maxWidthPX = (int) DisplayUtils.dp2pixel(getContext(), maxWidthDP);
                    paymentOptionIcon.setAdjustViewBounds(true);
                    paymentOptionIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)paymentOptionIcon.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = WALLET_ICON_HEIGHT_PX;
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        paymentOptionIcon.setLayoutParams(layoutParams);
                    }
                    paymentOptionIcon.setMaxWidth(maxWidthPX);
                } catch (Throwable t) {
                }

                paymentOptionsViewsWrapper.setVisibility(VISIBLE);
                break;
            case Cash:
                // Cash uses the square icon layout with a recolored cash icon and the translated
                // "CASH" label.
                resetPaymentIconViewForNonWallet();

                paymentOptionsTextView.setVisibility(VISIBLE);
                paymentOptionIcon.setImageDrawable(IconUtils.recolorSquareIconWithSize(getContext(), "cash.png", ICON_TYPE_OF_PAYMENT_SIZE_PX));
                paymentOptionsTextView.setTrText("CASH");
                paymentOptionsViewsWrapper.setVisibility(VISIBLE);
                break;
        }

    }

    /**
     * Restores the square ICON_TYPE_OF_PAYMENT_SIZE_PX layout and turns off adjustViewBounds,
     * undoing the wallet sizing on the shared icon view. Without this, a card shown after Google
     * Pay would keep the wide bounds. Any Throwable, such as a failed layout-params cast, is
     * swallowed.
     */
    private void resetPaymentIconViewForNonWallet(){
        try{
            paymentOptionIcon.setAdjustViewBounds(false);
            paymentOptionIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)paymentOptionIcon.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = ICON_TYPE_OF_PAYMENT_SIZE_PX;
                layoutParams.height = ICON_TYPE_OF_PAYMENT_SIZE_PX;
                paymentOptionIcon.setLayoutParams(layoutParams);
            }
            paymentOptionIcon.setMaxWidth(ICON_TYPE_OF_PAYMENT_SIZE_PX);
        } catch (Throwable t) {
        }
    }

    /**
     * Fades the coupon row as the panel slides. An offset of 0 gives alpha 1, 0.25 gives 0.75, and
     * 1 or more gives 0.
     */
    public void setCouponCodeAlpha(float slideOffset) {
        slideOffset = Math.max(0, 1 - slideOffset);
        couponWrapper.setAlpha(slideOffset);
    }

    public void setCouponCodeVisibility(int visibility) {
        // Requests are ignored while coupons are turned off, so the row cannot be brought back
        // from here.
        if (isShowCouponCode()) {
            couponWrapper.setVisibility(visibility);
        }
    }

    private boolean isShowCouponCode() {
        return isShowCouponCode;
    }

    /**
     * Turning coupons off hides the row. Turning them on only attaches the click listener and
     * leaves visibility to setCouponCodeVisibility.
     */
    public void setShowCouponCode(boolean isShowCouponCode) {
        this.isShowCouponCode = isShowCouponCode;
        if (!isShowCouponCode()) {
            couponWrapper.setVisibility(GONE);
        } else {
            couponWrapper.setOnClickListener(onClickListener);
        }
    }

    /**
     * Shows the coupon's code when it has one and the translated "Coupon" label otherwise. A null
     * coupon resets the label and asks for the row to be visible, subject to the coupon switch.
     */
    public void refreshPromoCodeCouponView(final Ws_Coupon ws_couponObj) {
        if (ws_couponObj != null) {
            if(ws_couponObj.getCouponCd() != null) {
                // The code is set as plain text rather than through setTrText, so it is not
                // translated.
                couponCodeTextView.setText(ws_couponObj.getCouponCd());
            }else {
                couponCodeTextView.setTrText("Coupon");
            }
        } else {
            // reset promocode
            setCouponCodeVisibility(VISIBLE);
            couponCodeTextView.setTrText("Coupon");
        }
    }


    /**
     * Formats a numeric price, optionally followed by the struck-through pre-coupon price, and
     * drives the info icon. It does nothing but hide the price and icon while prices are turned
     * off.
     */
    private void setPriceToView(double price, double couponAmt) {
        if (isShowPrice) {
            // A zero or negative value is stored too, which makes the info-icon and fare-dialog
            // checks elsewhere fail.
            this.priceToDisplay = price;
            if (price > 0) {
                // The text view is revealed here only when no load is pending. Otherwise
                // hideProgressBar reveals it once the counter returns to zero.
                if (callCounterForProgressBar == 0 && priceTextView.getVisibility() == View.GONE) {
                    priceTextView.setVisibility(VISIBLE);
                    infoIconView.setVisibility(VISIBLE);
                }
                String priceText;

                // Shows at most two decimals and drops trailing zeros: 40 shows as "40", 40.5 as
                // "40.5".
                DecimalFormat df = new DecimalFormat("0.##");
                if (AppState.getInitParameters(getContext()).getExtraPercentagesOnCarPrice() > 0) {
                    // Shows a range from the price to the price plus the configured share.
                    // Example: price 40 and extra 0.25 show "$40 - $50". This branch leaves the
                    // text size set by the previous call.
                    priceTextView.setTrText("$" + df.format(price) + " - " + df.format((price + price * AppState.getInitParameters(getContext()).getExtraPercentagesOnCarPrice())));
                } else {
                    // The single-price branch always resets the size to 20dip, undoing the 10dip
                    // used for conditions text.
                    priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    priceText = "$" + df.format(price);

                    SpannableStringBuilder builder = new SpannableStringBuilder(priceText);
                    if (couponAmt > 0) {
                        // append the pre-coupon price, struck through
                        String originalText = "$" + df.format(price + couponAmt);
                        // Example: a price of 30 and a coupon of 5 give "$30$35". The spans start
                        // at the last "$", so only "$35" is struck through, shrunk to 70% and
                        // grayed.
                        builder.append(originalText);
                        int start = builder.toString().lastIndexOf("$");
                        int end = builder.length();
                        StrikethroughSpan strike = new StrikethroughSpan();
                        builder.setSpan(strike, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new RelativeSizeSpan(0.7f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new ForegroundColorSpan(Color.GRAY), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }



                    priceTextView.setText(builder);
                    // Runs after the text is applied. With a coupon, the second "$" sits past
                    // index 1 (index 3 in "$30$35"), so the info icon is hidden; without a coupon
                    // it is shown.
                    priceTextView.post(() -> {
                        if(couponAmt > 0 && priceTextView.getText().toString().lastIndexOf("$")>1){
                            infoIconView.setVisibility(GONE);
                        }else {
                            infoIconView.setVisibility(VISIBLE);
                        }
                    });
                }
            } else {
                // A zero or negative price, including the -1 used for no price, blanks the text
                // but leaves the text view's visibility unchanged.
                priceTextView.setTrText("");
                infoIconView.setVisibility(GONE);
            }
        } else {
            // priceToDisplay is not updated here, so it keeps the value from the last call made
            // while prices were shown.
            priceTextView.setVisibility(View.GONE);
            infoIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the fare's conditions text instead of a number, in a small 10dip size and with the
     * info icon hidden. priceToDisplay is left unchanged.
     */
    private void setPriceToView(String conditionPrice) {
        if (callCounterForProgressBar == 0 && priceTextView.getVisibility() == View.GONE) {
            priceTextView.setVisibility(VISIBLE);
        }
        infoIconView.setVisibility(GONE);
        priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        priceTextView.setTrText(conditionPrice);
    }

    /**
     * Chooses the fare for the reservation, then shows an hourly price, conditions text, a price
     * with its coupon, or no price. The fare and fareItems it sets are what the price tap and
     * hideProgressBar later read.
     */
    public void setPriceToDisplay(Reservation res) {

        if (res != null) {
            // No car price is looked up for a reservation without a car class.
            Ws_CarPrice carPriceObj = (res.getCarClass() != null && res.getCarClass().getCarClass() != null)
                    ? res.getPrice(res.getCarClass().getCarClass().getCarClassId()) : null;
            // fare is reset on every call, so a stale fare never survives a change to the
            // reservation.
            fare = null;
            setLegendAndFOPCompAccount(res.isFOPCompanyAcct());
            // A NEW reservation with a non-hourly drop-off builds its fare from the car price map
            // entry for the selected car class, if that entry exists.
            if (res.getDOAddress() != null && !res.getDOAddress().isBthAddress() && res.getCarPriceMap() != null) {
                if (res.getCarClass() != null && res.getCarClass().getCarClass() != null) {
                if (res.getStatus() == ReservationStatus.NEW && res.getCarPriceMap().containsKey(res.getCarClass().getCarClass().getCarClassId())) {
                    fare = ReservationUtils.carPrice2Fare(res.getCarPriceMap().get(res.getCarClass().getCarClass().getCarClassId()));
                    fareItems = res.getCarPriceMap().get(res.getCarClass().getCarClass().getCarClassId()).getFareItems();
                    }
                }
            }


            // For any status other than NEW or DROPPED_OFF, the reservation's own fare replaces
            // the one built above.
            if (res.getStatus() != ReservationStatus.NEW && res.getStatus() != ReservationStatus.DROPPED_OFF && res.getFare() != null) {
                fare = res.getFare();
                // keep the previous fare items when the fare has none
                if(res.getFare().getFareItems() != null) {
                    fareItems = res.getFare().getFareItems();
                }
            }


            // Hourly price equals rate times hours, for example 60 * 3 = 180. fare stays null
            // here, so hideProgressBar and the price tap will not offer the fare dialog.
            if (res.getStatus() == ReservationStatus.NEW && carPriceObj != null && res.getDOAddress() != null && res.getDOAddress().isBthAddress()) {
                setPriceToView(carPriceObj.getHourlyRate() * res.getDOAddress().getHours(), 0);
                infoIconView.setVisibility(VISIBLE);

            } else {

                if (fare != null) {

                    // A positive coupon amount is written into the fare, and the price below then
                    // shows the pre-coupon price struck through.
                    if ( res.getCoupon() != null && res.getCoupon().getCouponAmt() > 0) {
                        fare.setCouponAmount(res.getCoupon().getCouponAmt());
                    }

                    double total;
                    // The init parameters choose whether the subtotal or the full total is
                    // displayed.
                    if (AppState.getInitParameters(getContext()).isShowSubTotalOnUnfinishedJob()) {
                        total = fare.getSubTotal();
                    } else {
                        total = fare.getTotal();
                    }
                    if(isLegendsAndFOPCompanyAccount()){
                        // In the legend company-account case no price is shown; the fare dialog
                        // and info icon stay disabled for this case.
                        setPriceToView(-1d, 0d);
                        infoIconView.setVisibility(GONE);
                    } else {
                        // While a load is pending the icon stays hidden. hideProgressBar makes
                        // that decision again when the counter reaches zero.
                        if (getCallCounterForProgressBar() == 0 && total > 0) {
                            infoIconView.setVisibility(VISIBLE);
                        }
                        // Observers are notified only in this branch, which is the one with a fare
                        // outside the legend company-account case.
                        notifyObserver();
                        // Conditions text takes precedence over the numeric total.
                        if(fare.getSubjectToConditions() != null){
                            setPriceToView(fare.getSubjectToConditions());
                        } else {
                            setPriceToView(total, fare.getCouponAmount());
                        }

                    }

                } else {
                    // Without a fare, -1 blanks the price and records that there is nothing to
                    // open.
                    setPriceToView(-1, 0);
                    infoIconView.setVisibility(GONE);
                }
            }

        } else {
            setPriceToView(-1, 0);
        }
    }

    private void setCallCounterForProgressBar(int val) {
        // Clamping means an extra hide call cannot push the counter below zero.
        this.callCounterForProgressBar = Math.max(val, 0);
    }

    private int getCallCounterForProgressBar() {
        return this.callCounterForProgressBar;
    }

    /**
     * Each call adds one pending load and hides the price and info icon. While prices are turned
     * off, everything stays hidden and the counter is untouched.
     */
    public void showProgressBar() {
        if (isShowPrice) {
            setCallCounterForProgressBar(getCallCounterForProgressBar() + 1);
            progressBar.setVisibility(View.VISIBLE);

            infoIconView.setVisibility(GONE);
            priceTextView.setVisibility(GONE);
        } else {
            infoIconView.setVisibility(GONE);
            priceTextView.setVisibility(GONE);
            progressBar.setVisibility(GONE);
        }
    }

    public void hideProgressBar() {
        if (isShowPrice) {
            // The price returns only when the last pending load ends. A surplus call stays at zero
            // after the clamp and simply reapplies the reveal.
            setCallCounterForProgressBar(getCallCounterForProgressBar() - 1);
            if (getCallCounterForProgressBar() == 0) {
                progressBar.setVisibility(GONE);
                priceTextView.setVisibility(VISIBLE);
                // Uses the same test as the price tap's first condition, so the icon appears only
                // where tapping the price would open the dialog.
                if (fare != null && priceToDisplay > 0 && !isLegendsAndFOPCompanyAccount()) {
                    infoIconView.setVisibility(View.VISIBLE);
                } else {
                    infoIconView.setVisibility(View.GONE);
                }
            }
        } else {
            infoIconView.setVisibility(GONE);
            priceTextView.setVisibility(GONE);
            progressBar.setVisibility(GONE);
        }
    }

    private boolean isLegendsAndFOPCompanyAccount() {
        return legendsAndFOPCompAccount;
    }

    private void setLegendAndFOPCompAccount(boolean isFOPCompAccount) {
        // True only when the app runs with the legend parameter and the reservation's payment is a
        // company account.
        legendsAndFOPCompAccount = (getContext() != null && AppState.getInitParameters(getContext()).isLegend() && isFOPCompAccount);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Besides the normal enabled state, this stops the payment-options tap from reaching the
        // callback. The coupon and price taps do not read this flag.
        isShowPaymentOptionsDialog = enabled;
        super.setEnabled(enabled);
    }


    /**
     * Callback interface used for interaction from a {@link PaymentOptionsMovingPanelView}
     */
    public interface PaymentMovingViewInterface {
        void onPaymentOptionsSelected();
        /**
         * Receives the fare and fareItems fields as they stand at the moment of the tap.
         */
        void openFareDescDialog(List<Ws_FareItem> fareItems, Ws_Fare fareObj);
        void onShowPricingPolicy();
        void openCouponDialog();
    }

    /**
     * The listener passed to setCarPriceListener is stored in carPriceBehaviorCallback.
     */
    public interface CarPriceBehaviorInterface {
        void onCarPriceChange(boolean isVisible);
    }
}
