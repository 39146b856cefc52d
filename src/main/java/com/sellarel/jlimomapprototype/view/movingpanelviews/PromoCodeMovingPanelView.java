/*
 * Shows the coupon on a reservation in a summary panel. When a coupon is present, the panel shows
 * its code and verification. When there is no coupon, it shows a placeholder hint.
 * refreshPromoCodeCouponView switches between these two states. The two boolean flags are settings
 * that callers can read and write.
 */
package com.sellarel.jlimomapprototype.view.movingpanelviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.reservation.ReservationSummaryItemType;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.view.IReservationOptionChangeView;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.Ws_Coupon;

public class PromoCodeMovingPanelView extends LinearLayout implements IReservationOptionChangeView {
    private ImageView giftCardIcon;
    private TrTextView promoCodeAmountTextView;
    private TrTextView verificationTextView;
    private TrTextView promoCode;
    private TrTextView placeholderTextView;
    private LinearLayout promoCodeDetailsWrapper;
    private boolean showAddPromoCodeHint = false;
    /**
     * Starts true and is not read inside this class; it is exposed only through its getter.
     */
    private boolean showCouponCodeOnPaymentView = true;

    public PromoCodeMovingPanelView(Context context) {
        super(context);
        init();
    }

    public PromoCodeMovingPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * A null coupon shows the placeholder and hides the details. The old coupon text stays in the
     * hidden views until the next non-null refresh overwrites it.
     */
    public void refreshPromoCodeCouponView(Ws_Coupon coupon) {
        if(coupon!=null) {
            placeholderTextView.setVisibility(GONE);
            promoCodeDetailsWrapper.setVisibility(View.VISIBLE);
            promoCode.setFormatTrText("Coupon: %s",coupon.getCouponCd());
            // A missing verification clears the field, so a previous coupon's verification is not
            // left showing.
            if(coupon.getCouponVerification() != null) {
                verificationTextView.setFormatTrText("Verification: %s", coupon.getCouponVerification());
            }else{
                verificationTextView.setText("");
            }
        }else {
            placeholderTextView.setVisibility(VISIBLE);
            promoCodeDetailsWrapper.setVisibility(GONE);
        }
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.promo_code_moving_panel_view, this);
        giftCardIcon = (ImageView) layout.findViewById(R.id.gift_card_icon_moving_panel);
        giftCardIcon.setImageDrawable(IconUtils.recolorIcon(getContext(), "ic_coupon.png"));
        promoCodeDetailsWrapper = (LinearLayout) layout.findViewById(R.id.prono_code_details_wrapper);
        promoCodeAmountTextView = (TrTextView) layout.findViewById(R.id.promo_code_amount_moving_panel);
        verificationTextView = (TrTextView) layout.findViewById(R.id.promo_code_verification_moving_panel);
        promoCode = (TrTextView) layout.findViewById(R.id.promo_code_moving_panel);
        promoCode.setTextColor(Color.BLACK);
        placeholderTextView = (TrTextView) layout.findViewById(R.id.promo_code_place_holder);
        // This runs from the constructors while the flag still holds its initial false, so the
        // hint is "Add coupon". A later setShowAddPromoCodeHint call does not change this text.
        placeholderTextView.setTrHint(showAddPromoCodeHint ? "Add promo code" : "Add coupon");

    }

    public void setShowAddPromoCodeHint(boolean showAddPromoCodeHint) {
        this.showAddPromoCodeHint = showAddPromoCodeHint;
    }

    public ReservationSummaryItemType getReservationType() {
        return ReservationSummaryItemType.COUPON_CODE;
    }

    /**
     * Writes the same flag as setShowCouponCodeOnPaymentView.
     */
    public void showOnlyVerificationCode(boolean show) {
        this.showCouponCodeOnPaymentView = show;
    }

    public boolean isShowCouponCodeOnPaymentView() {
        return showCouponCodeOnPaymentView;
    }

    public void setShowCouponCodeOnPaymentView(boolean showCouponCodeOnPaymentView) {
        this.showCouponCodeOnPaymentView = showCouponCodeOnPaymentView;
    }
}
