/*
 * A payment-method list row that slides its content panel left to reveal action buttons for
 * delete, edit, set default or verify, and back. setData stores the PaymentObj and position, then
 * fills the icons and text by payment kind. showActionPanel first runs beforeShowActionPanel to
 * choose which buttons to show, flashes the background, and animates the panel's left margin by
 * 60dp per visible button. closePanel animates the margin back to 0, and the animation's end
 * handler then calls afterHideActionPanel to hide the buttons. Every click goes to the
 * SwipePaymentViewListener with the stored position, and setData must run before showActionPanel
 * because the show path reads item without a null check.
 */
package com.sellarel.jlimomapprototype.view;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

public class SwipePaymentView extends LinearLayout {

    PaymentObj item;
    View movingPanel;

    /**
     * Stays null until setData stores the row's index; getPosition returns it as is.
     */
    Integer position=null;

    /**
     * A no-op default, so clicks before setSwipePaymentViewListener is called do nothing.
     */
    private SwipePaymentViewListener listener = new SwipePaymentViewListener() {
        @Override
        public void onActionButtonClicked(SwipePaymentView view, SwipeButtonType type, int position) {
        }

        @Override
        public void onSwipeViewClicked(SwipePaymentView view, int position) {
        }
    };

    ImageView acctIcon;
    IconView ccIcon;
    TrTextView displayNumberTV;
    TrTextView defaultTV;
    TrTextView corpAcctTV;
    TrTextView fraudTextView;
    View deleteView;
    View editView;
    View setDefaultView;
    TextView setDefaultTextView;
    View backArrowtView;

    /**
     * When true, beforeShowActionPanel offers set-default only to account-type payments.
     */
    boolean isOnlyAccountCanBeSetToDefault;

    private final int ICON_TYPE_OF_PAYMENT_SIZE_DP = 24;
    /**
     * Computed once per instance: 24dp converted to pixels for the current display density.
     */
    private final int ICON_TYPE_OF_PAYMENT_SIZE_PX = (int) DisplayUtils.dp2pixel(getContext(), ICON_TYPE_OF_PAYMENT_SIZE_DP);


    public SwipePaymentView(Context context) {
        super(context);
        init();
    }

    public SwipePaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipePaymentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Resets the action buttons to their closed state. The set-default slot stays visible only for
     * a card whose amount verification is pending and that does not need a CVV re-entry, because
     * setData relabels that slot as "verify card". It is called from init, where item is still
     * null so the slot is hidden, and at the end of a close animation.
     */
    public void afterHideActionPanel(){
        deleteView.setVisibility(View.GONE);
        editView.setVisibility(View.GONE);
        if (item!=null && item.isCcAuthAmtVerificationPending() && !item.isReenterCvv()) {
            setDefaultView.setVisibility(View.VISIBLE);
        }else{
            setDefaultView.setVisibility(View.GONE);
        }
        backArrowtView.setVisibility(View.GONE);
    }

    public void setSwipePaymentViewListener(SwipePaymentViewListener listener){
        this.listener = listener;
    }

    /**
     * Chooses which action buttons to show before the panel slides open. It only switches buttons
     * to VISIBLE and never hides one, so it relies on afterHideActionPanel having reset them.
     */
    public void beforeShowActionPanel(){
        Ws_MobileAccount acct = null;
        // Only account types carry an account JSON. For any other type acct stays null, which lets
        // the charge-account test below pass.
        if (PaymentUtils.isAccount(item.getPaymentType())) {
            acct = GsonUtils.fromJson(item.getJsonObj(),  Ws_MobileAccount.class);
        }


        // Set-default is shown only if the payment is not a card in car, is a charge account or
        // not an account at all, is not blocked for fraud and not already default, passes the
        // account-only rule, and is not an inactive account. Inactive means the raw JSON text
        // contains exactly "activeForUser":false.
        if (!PaymentUtils.isCCInCar(item.getPaymentType()) && (acct==null || acct.isChargeAccount()) && !item.isBlockedForFraud() && !item.isDefault() && (!isOnlyAccountCanBeSetToDefault || PaymentUtils.isAccount(item.getPaymentType())) && !(PaymentUtils.isAccount(item.getPaymentType()) && item.getJsonObj().contains("\"activeForUser\":false"))){
            setDefaultView.setVisibility(View.VISIBLE);
            backArrowtView.setVisibility(View.VISIBLE);
        }

        // Cash and Google Pay get no edit or delete. Accounts get edit only when they have a
        // non-empty reqs list. Credit cards get edit unless they are pending amount verification
        // without a CVV re-entry.
        if (!PaymentUtils.isCash(item.getPaymentType()) && !PaymentUtils.isGooglePay(item.getPaymentType()) ){
            if( acct != null && acct.getReqs()!=null && !acct.getReqs().isEmpty()) {
                editView.setVisibility(View.VISIBLE);
            }else if (PaymentUtils.isCreditCard(item.getPaymentType())){
                if (item!=null && item.isCcAuthAmtVerificationPending() && !item.isReenterCvv()) {
                    editView.setVisibility(View.GONE);
                }else{
                    editView.setVisibility(View.VISIBLE);
                }
            }
            // Delete and back are always shown for every non-cash, non-Google-Pay type.
            deleteView.setVisibility(View.VISIBLE);
            backArrowtView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Inflates the row layout into this view and caches its children. All four buttons and the
     * panel share one click dispatcher, and init ends by hiding the buttons.
     */
    private void init(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout and returns the root, so the cast to
        // SwipePaymentView holds.
        SwipePaymentView wrapperView = (SwipePaymentView) inflater.inflate(R.layout.fop_list_fragment_adapter_alyout, this);
        acctIcon = (ImageView) wrapperView.findViewById(R.id.fop_list_adapter_account_icon_view);
        ccIcon = (IconView) wrapperView.findViewById(R.id.fop_list_adapter_cc_icon_view);
        displayNumberTV = (TrTextView) wrapperView.findViewById(R.id.li_cc_display_number_TV);
        defaultTV = (TrTextView) wrapperView.findViewById(R.id.li_cc_is_default_TV);
        corpAcctTV = (TrTextView) wrapperView.findViewById(R.id.li_corp_acct_TV);
        fraudTextView = (TrTextView) wrapperView.findViewById(R.id.fraud_cc_text_view);
        movingPanel = wrapperView.findViewById(R.id.moving_platform);
        // The listener field is declared further down but is already set here, because instance
        // field initializers run before the constructor body calls init.
        movingPanel.setOnClickListener(actionPanelOnClickListener);
        deleteView = wrapperView.findViewById(R.id.swipe_delete);
        editView = wrapperView.findViewById(R.id.swipe_edit);
        setDefaultView = wrapperView.findViewById(R.id.swipe_set_default);
        setDefaultTextView = (TextView) wrapperView.findViewById(R.id.swipte_set_default_text_id);
        backArrowtView = wrapperView.findViewById(R.id.swipe_back);

        deleteView.setOnClickListener(actionPanelOnClickListener);
        editView.setOnClickListener(actionPanelOnClickListener);
        setDefaultView.setOnClickListener(actionPanelOnClickListener);
        backArrowtView.setOnClickListener(actionPanelOnClickListener);

        afterHideActionPanel();
    }



    /**
     * Binds one payment to the row. It stores the state used by the show and click paths, resets
     * the icon size, then takes exactly one branch by payment type to set the icons and text.
     */
    public void setData(final PaymentObj item, final int position,boolean isOnlyAccountCanBeSetToDefault){
        this.item=item;
        this.position=position;
        this.isOnlyAccountCanBeSetToDefault=isOnlyAccountCanBeSetToDefault;


        try {
            // Each bind resets the icon to 28dp, so a view rebound from a Google Pay item, whose
            // icon is enlarged to 54dp, goes back to the normal size. Any failure here is
            // swallowed.
            final ViewGroup.LayoutParams params = acctIcon.getLayoutParams();
            final int propSizeDp = 28;
            final int size = (int) DisplayUtils.dp2pixel(getContext(), propSizeDp);
            if (params != null) {
                params.width = size;
                params.height = size;
                acctIcon.setLayoutParams(params);
            }
            acctIcon.setScaleType(ImageView.ScaleType.FIT_START);
            acctIcon.setAdjustViewBounds(true);
        }catch(Throwable e){}

        // For a card whose amount verification is pending and that needs no CVV re-entry, the
        // set-default slot becomes a visible "verify card" button. Otherwise the slot is hidden
        // and its label restored.
        if (item.isCcAuthAmtVerificationPending() && !item.isReenterCvv()) {
            if(setDefaultView.getVisibility() ==View.GONE) {
                setDefaultView.setVisibility(View.VISIBLE);
            }
            setDefaultTextView.setText(getContext().getString(R.string.verify_card));
        }else{
            setDefaultView.setVisibility(View.GONE);
            setDefaultTextView.setText(this.getContext().getString(R.string.set_npreferred_n_default));
        }

        // The default badge appears only for default items not pending verification. The fraud
        // check at the end can hide it again.
        defaultTV.setVisibility(item.isDefault()&& !item.isCcAuthAmtVerificationPending()?View.VISIBLE:View.GONE);
        // A fully transparent colour, alpha 00, so no paint shows behind the card icon.
        ccIcon.setBackPaintColor(Color.parseColor("#00ffffff"));
        ccIcon.setVisibility(View.VISIBLE);
        displayNumberTV.setVisibility(View.VISIBLE);

        // Account row: company icon when a compId exists, otherwise a bitmap decoded from the
        // relative path "CH.png". The account type is shown as the main line, and the display
        // string gets " (INACTIVE)" when the JSON marks the account inactive.
        if (PaymentUtils.isAccount(item.getPaymentType())) {
            if (item.getCompId() != null) {
                acctIcon.setImageBitmap( IconUtils.getCompIconByType(SwipePaymentView.this.getContext(), IconUtils.CompIconType.ACCOUNT_ICON, item.getCompId()) );
            }
            else {
                acctIcon.setImageBitmap(BitmapFactory.decodeFile("CH.png"));
            }
            displayNumberTV.setTrText(PaymentUtils.getAccountTypeDescription(item.getPaymentType()));
            corpAcctTV.setTrText(
                    	item.getDisplayStr() +
                            (PaymentUtils.isAccount(item.getPaymentType())&&    item.getJsonObj().contains("\"activeForUser\":false")?" (INACTIVE)":"")
                        );
            ccIcon.setVisibility(View.GONE);

        }else if((PaymentUtils.isCreditCard(item.getPaymentType()) || PaymentUtils.isCash(item.getPaymentType())) && !StringUtils.isNullOrEmpty(item.getParentAcctDispId())){
            if (item.getCompId() != null) {
                acctIcon.setImageBitmap( IconUtils.getCompIconByType(SwipePaymentView.this.getContext(), IconUtils.CompIconType.ACCOUNT_ICON, item.getCompId()) );
            }
            else
                acctIcon.setImageBitmap(BitmapFactory.decodeFile("CH.png"));

            if (PaymentUtils.isCreditCard(item.getPaymentType())) {

                ccIcon.setIcon(item.getPaymentType()+".png");
            }else{
                ccIcon.setIcon(IconUtils.recolorIconBitmap(this.getContext(),"cash.png"));
            }

            // The parent id is shown as is when it contains digits, otherwise it goes through
            // makeFirstWord.
            corpAcctTV.setTrText(
                     StringUtils.containsDigits(item.getParentAcctDispId())?item.getParentAcctDispId():StringUtils.makeFirstWord(item.getParentAcctDispId())
            );
            if(item.getDisplayStr()!=null) {
                // Shows only the last 7 characters. For "Visa **** 1234" (length 14) this gives
                // substring(7, 14) = "** 1234". For strings shorter than 7, Math.max keeps the
                // start at 0, so the whole string shows.
                displayNumberTV.setTrText(
                        (item.getDisplayStr().substring(Math.max(0, item.getDisplayStr().length() - 7), item.getDisplayStr().length()))
                );
            }
        }else if (PaymentUtils.isCreditCard(item.getPaymentType())
                &&  (item.isBusinessCard() ||
                (item.getParentAcctDispId() == null || item.getParentAcctDispId().isEmpty()) )){
            // Personal card row. A card with a non-empty parent id is already taken by the branch
            // above, so only cards whose parent id is null or empty reach this point.
            acctIcon.setImageResource(R.drawable.ic_user_black);
            ccIcon.setIcon(item.getPaymentType() + ".png");
            corpAcctTV.setTrText("Personal");
            if(item.getDisplayStr()!=null) {
                displayNumberTV.setTrText(
                        (item.getDisplayStr().substring(Math.max(0, item.getDisplayStr().length() - 7), item.getDisplayStr().length()))
                );
            }
        }
        else if (PaymentUtils.isCash(item.getPaymentType())) {
            // Cash without a parent account shows only the label, with no card icon and no number.
            acctIcon.setImageResource(R.drawable.ic_cash_black);
            corpAcctTV.setTrText("Cash");
            ccIcon.setVisibility(View.GONE);
            displayNumberTV.setVisibility(View.GONE);
        } else if (PaymentUtils.isCCInCar(item.getPaymentType())) {
            try {
                // The card-in-car icon is decoded from a file named after the payment type, and
                // any decode error is swallowed.
                acctIcon.setImageBitmap(BitmapFactory.decodeFile(item.getPaymentType() + ".png"));
            }catch(Throwable e){};
            corpAcctTV.setTrText("Credit Card in Car");
            ccIcon.setVisibility(View.GONE);
            displayNumberTV.setVisibility(View.GONE);
        }else if (PaymentUtils.isGooglePay(item.getPaymentType())) {
            try {
                // Google Pay uses a larger 54dp centered icon. If setting it throws an Exception,
                // the generic payment icon is used instead.
                final ViewGroup.LayoutParams params1 = acctIcon.getLayoutParams();
                final int propSizeDp1 = 54;
                final int size1 = (int) DisplayUtils.dp2pixel(getContext(), propSizeDp1);
                if (params1 != null) {
                    params1.width = size1;
                    params1.height = size1;
                    acctIcon.setLayoutParams(params1);
                }
                acctIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                acctIcon.setAdjustViewBounds(true);
                acctIcon.setImageResource(R.drawable.google_pay);

            }catch(Exception e) {
                acctIcon.setImageResource(R.drawable.ic_payment_summary);

            }
            corpAcctTV.setTrText("");
            ccIcon.setVisibility(View.GONE);
            displayNumberTV.setVisibility(View.GONE);
        }  //Check if object is blocked to use for fraud issue
        // A fraud block shows its warning and hides the default badge, overriding the earlier
        // badge decision.
        if (getContext()!=null && item.isBlockedForFraud()) {
            fraudTextView.setVisibility(View.VISIBLE);
            defaultTV.setVisibility(View.GONE);
        } else {
            fraudTextView.setVisibility(View.GONE);

        }

    }


    /**
     * Slides the panel back to margin 0. The buttons are hidden only when the animation ends,
     * through afterHideActionPanel.
     */
    public void closePanel(){
        animateMovingPanel(0,movingPanel).start();
    }

    /**
     * Maps the clicked view's id to a listener call, always passing this view and the stored
     * position. Ids not listed are ignored.
     */
    private OnClickListener actionPanelOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch(view.getId()){
                case R.id.moving_platform:
                    listener.onSwipeViewClicked(SwipePaymentView.this,position);
                    break;
                case R.id.swipe_delete:
                    listener.onActionButtonClicked(SwipePaymentView.this,SwipeButtonType.DELETE,position);
                    break;
                case R.id.swipe_edit:
                    listener.onActionButtonClicked(SwipePaymentView.this,SwipeButtonType.EDIT,position);
                    break;
                case R.id.swipe_set_default:
                    listener.onActionButtonClicked(SwipePaymentView.this,SwipeButtonType.SET_DEFAULT,position);
                    break;
                case R.id.swipe_back:
                    listener.onActionButtonClicked(SwipePaymentView.this,SwipeButtonType.CLOSE,position);
                    break;
            }
        }
    };

    /**
     * Builds, but does not start, a 200ms animator that interpolates between two parsed hex
     * colours in ARGB space and writes each frame as the view's background colour.
     */
    private ValueAnimator animateColorChange(String colorFrom,String colorTo,final View anmtView){
        ValueAnimator colorAnimation = new ValueAnimator();
        colorAnimation.setIntValues(Color.parseColor(colorFrom), Color.parseColor(colorTo));
        colorAnimation.setEvaluator(new ArgbEvaluator());
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                anmtView.setBackgroundColor((int)animator.getAnimatedValue());
            }

        });
        colorAnimation.setDuration(200);
        return colorAnimation;
    }

    /**
     * Builds an animator from the view's current left margin to toValue over 200ms. The view must
     * sit in a RelativeLayout because its params are cast to RelativeLayout.LayoutParams.
     */
    private ValueAnimator animateMovingPanel(final int toValue, final View anmtView) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) anmtView.getLayoutParams();
        ValueAnimator anim = ValueAnimator.ofInt(layoutParams.leftMargin, toValue);
        anim.setDuration(200);
        anim.addUpdateListener(new SimpleAnimatorUpdateListener(anmtView,layoutParams));
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Both end and cancel re-arrange the inner text blocks, but only a finished close,
                // with toValue 0, hides the buttons, so they stay visible after opening.
                setListElementsForOpenState();
                if (toValue==0){
                    afterHideActionPanel();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setListElementsForOpenState();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            // Acts only on the moving panel, and only when the number line is visible, which
            // leaves cash, card-in-car and Google Pay rows unchanged. addRule with 0 removes a
            // rule. When closed, the card info is vertically centered at the right and the account
            // info is centered with a 15dp left margin. When open, the card info moves to the
            // bottom left and the account info to the top.
            private void setListElementsForOpenState(){
                if (anmtView.getId() == R.id.moving_platform && anmtView.findViewById(R.id.li_cc_display_number_TV).getVisibility() == View.VISIBLE){
                    if (toValue==0){
                        RelativeLayout.LayoutParams locLayoutParams = (RelativeLayout.LayoutParams) anmtView.findViewById(R.id.fop_list_wrapper_cc_info_wrapper).getLayoutParams();
                        locLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,0);
                        locLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
                        locLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
                        locLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,0);
                        anmtView.findViewById(R.id.fop_list_wrapper_cc_info_wrapper).setLayoutParams(locLayoutParams);
                        locLayoutParams = (RelativeLayout.LayoutParams) anmtView.findViewById(R.id.fop_list_adapter_account_info_wrapper).getLayoutParams();
                        locLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,0);
                        locLayoutParams.setMargins((int) DisplayUtils.dp2pixel(getContext(), 15), 0, 0, 0);
                        locLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
                        anmtView.findViewById(R.id.fop_list_adapter_account_info_wrapper).setLayoutParams(locLayoutParams);
                    }else {
                        RelativeLayout.LayoutParams locLayoutParams = (RelativeLayout.LayoutParams) anmtView.findViewById(R.id.fop_list_wrapper_cc_info_wrapper).getLayoutParams();
                        locLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        locLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
                        locLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
                        locLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,0);
                        anmtView.findViewById(R.id.fop_list_wrapper_cc_info_wrapper).setLayoutParams(locLayoutParams);
                        locLayoutParams = (RelativeLayout.LayoutParams) anmtView.findViewById(R.id.fop_list_adapter_account_info_wrapper).getLayoutParams();
                        locLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        locLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,0);
                        locLayoutParams.setMargins((int) DisplayUtils.dp2pixel(getContext(), 15), 0, 0, 0);
                        anmtView.findViewById(R.id.fop_list_adapter_account_info_wrapper).setLayoutParams(locLayoutParams);

                    }
                }
            }
        });
        return anim;
    }

    /**
     * Picks the buttons, then flashes the background from white to light grey and back. The second
     * animator waits for the first one's 200ms through its start delay. The panel then slides left
     * by 60dp per visible button: with delete, edit and back visible that is 180dp, which at
     * density 2 becomes a target left margin of -360px.
     */
    public void showActionPanel(){
        beforeShowActionPanel();
        ValueAnimator anmt1 = animateColorChange("#ffffff","#F5F5F5",movingPanel);

        anmt1.start();
        ValueAnimator anmt = animateColorChange("#F5F5F5","#ffffff",movingPanel);
        anmt.setStartDelay(anmt1.getDuration());
        anmt.start();
        float price=DisplayUtils.dp2pixel(getContext(), 60);
        float backPrice=0;
        backPrice+=deleteView.getVisibility()==View.VISIBLE?price:0;
        backPrice+=editView.getVisibility()==View.VISIBLE?price:0;
        backPrice+=setDefaultView.getVisibility()==View.VISIBLE?price:0;
        backPrice+=backArrowtView.getVisibility()==View.VISIBLE?price:0;
        backPrice=-backPrice;
        animateMovingPanel((int) backPrice,movingPanel).start();

    }

    /**
     * Receives the row's clicks, with the position that was given to setData.
     */
    public interface SwipePaymentViewListener {
        void onActionButtonClicked(SwipePaymentView view,SwipeButtonType type,int position);
        void onSwipeViewClicked(SwipePaymentView view,int position);
    }

    /**
     * CLOSE is sent by the back-arrow button.
     */
    public enum SwipeButtonType {DELETE,EDIT,SET_DEFAULT,CLOSE}

    /**
     * Moves a view horizontally by setting its left margin to the animated value and its right
     * margin to the negative value, so its width stays the same. For the moving panel, it also
     * sets the inner panel's left margin to the negative value, so that panel appears to stay in
     * place. The shared params are changed directly, then reassigned to request a layout.
     */
    public static class SimpleAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        View view;
        RelativeLayout.LayoutParams relativeParams;

        public SimpleAnimatorUpdateListener(View view, RelativeLayout.LayoutParams relativeParams) {
            this.view = view;
            this.relativeParams = relativeParams;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int value = (int)animation.getAnimatedValue();
            relativeParams.setMargins( value, 0, -value, 0);
            if (view.getId() == R.id.moving_platform){
                ((RelativeLayout.LayoutParams)view.findViewById(R.id.panel_that_should_stay_on_same_place).getLayoutParams()).leftMargin = -value;
            }
            view.setLayoutParams(relativeParams);
        }
    }
    /**
     * Returns null until setData has run.
     */
    public Integer getPosition(){
        return position;
    }

}
