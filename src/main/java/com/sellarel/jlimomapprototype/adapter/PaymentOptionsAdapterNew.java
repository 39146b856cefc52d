/*
 * Binds payment options to rows showing a main icon, an account name, an optional secondary card
 * icon, an optional detail line and an optional profile name. getView picks a layout by payment
 * category: plain accounts, cards or cash linked to a parent account, and then standalone cash,
 * credit card, card in car, Google Pay and manage payments. Any other type throws. Because each
 * category changes icon size, visibility and text differently, every bind resets or sets each view
 * so recycled rows carry nothing over.
 */
package com.sellarel.jlimomapprototype.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

import java.util.List;

public class PaymentOptionsAdapterNew extends ArrayAdapter<PaymentObj> {

    private boolean isMoreThenOneProfileOnDevice = false;
    private LayoutInflater inflater;

    public PaymentOptionsAdapterNew(Context context, List<PaymentObj> ccInfoObjList, boolean isMoreThenOneProfileOnDevice) {
        super(context, 0, ccInfoObjList);
        inflater = LayoutInflater.from(context);
        this.isMoreThenOneProfileOnDevice = true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        ImageView iconIV;
        TrTextView displayNumberTV;
        TrTextView corpAcctTV;
        ImageView secondaryPaymentIconIV;
        TextView profileTextTV;
        // A new row finds and caches its child views in a ViewHolder; a recycled row reads them
        // from its tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.list_item_payment_options_layout_new, null);

            iconIV = (ImageView) view.findViewById(R.id.payment_options_layout_new_li_cc_icon_IV);
            displayNumberTV = (TrTextView) view.findViewById(R.id.payment_options_layout_new_li_cc_display_number_TV);
            corpAcctTV = (TrTextView) view.findViewById(R.id.payment_options_layout_new_li_corp_acct_TV);
            secondaryPaymentIconIV = (ImageView) view.findViewById(R.id.payment_options_layout_new_li_secondary_payment_icon_IV);
            profileTextTV = (TextView) view.findViewById(R.id.payment_options_layout_new_profile_text);

            view.setTag(new ViewHolder(iconIV, displayNumberTV, corpAcctTV, secondaryPaymentIconIV, profileTextTV));
        } else {
            view = convertView;
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            iconIV = viewHolder.icon;
            displayNumberTV = viewHolder.displayNumberTV;
            corpAcctTV = viewHolder.corpAcctTV;
            secondaryPaymentIconIV = viewHolder.secondaryPaymentOptionIcon;
            profileTextTV = viewHolder.profileText;
        }
        // Resets the icon to 30 dp with FIT_CENTER on every bind, because the Google Pay branch
        // enlarges it to 54 dp with CENTER_INSIDE and a recycled row would keep that size. Any
        // error while resizing is ignored and the icon keeps its current size.
        try {
            ViewGroup.LayoutParams params = iconIV.getLayoutParams();
            int sizeInDp = 30;
            int dimensionInDp = (int) DisplayUtils.dp2pixel(getContext(), sizeInDp);
            if (params != null) {
                params.width = dimensionInDp;
                params.height = dimensionInDp;
                iconIV.setLayoutParams(params);
            }
            iconIV.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iconIV.setAdjustViewBounds(false);
        } catch (Throwable t) {
        }

        String secondaryIconFileName = null;
        String accountName = null;
        String creditCardInfo = null;

        PaymentObj ccInfoObj = getItem(position);
        // For an account, a requires-credit-card flag changes the detail line to "Credit Card
        // Required", which is later shown in red. Otherwise the line reads "Bill my account" over
        // the account type description in lower case, shown in gray.
        if (PaymentUtils.isAccount(ccInfoObj.getPaymentType())) {
            accountName = getPaymentName(ccInfoObj.getDisplayStr());
            iconIV.setImageBitmap(IconUtils.getCompIconByType(getContext(), IconUtils.CompIconType.ACCOUNT_ICON, ccInfoObj.getCompId()));
            if (!ccInfoObj.isRequiresCreditCard()) {
                creditCardInfo = "Bill my account"
                        + "\n" + "(" + PaymentUtils.getAccountTypeDescription(ccInfoObj.getPaymentType()).toLowerCase() + ")";
            } else {
                creditCardInfo = "Credit Card Required";
            }
        } else {
            // A payment linked to a parent account with both a display id and a company id shows
            // that account's name and company icon. The card type or cash then moves to the
            // secondary icon.
            if (ccInfoObj.getParentAcctDispId() != null && !ccInfoObj.getParentAcctDispId().isEmpty() && ccInfoObj.getCompId() != null && !ccInfoObj.getCompId().isEmpty()) {
                accountName = getPaymentName(ccInfoObj.getParentAcctDispId());
                iconIV.setImageBitmap(IconUtils.getCompIconByType(getContext(), IconUtils.CompIconType.ACCOUNT_ICON, ccInfoObj.getCompId()));
                if (PaymentUtils.isCash(ccInfoObj.getPaymentType())) {
                    creditCardInfo = "Cash";
                    secondaryIconFileName = "cash.png";
                } else {
                    secondaryIconFileName = ccInfoObj.getPaymentType() + ".png";
                    creditCardInfo = generateCreditCardName(ccInfoObj.getDisplayStr());
                }
            } else if (PaymentUtils.isCash(ccInfoObj.getPaymentType())) {
                accountName = "Cash";
                iconIV.setImageResource(R.drawable.ic_cash_black);
                creditCardInfo = null;
            } else if (PaymentUtils.isCreditCard(ccInfoObj.getPaymentType())) {
                accountName = "Personal";
                iconIV.setImageResource(R.drawable.ic_user_black);
                creditCardInfo = generateCreditCardName(ccInfoObj.getDisplayStr());
                secondaryIconFileName = ccInfoObj.getPaymentType() + ".png";
            } else if (PaymentUtils.isCCInCar(ccInfoObj.getPaymentType())) {
                accountName = "Credit Card in Car";
                creditCardInfo = null;
                // A missing or failing icon for card in car is ignored, leaving the icon view
                // unchanged.
                try {
                    iconIV.setImageBitmap(IconUtils.loadIcon(getContext(), ccInfoObj.getPaymentType() + ".png"));
                } catch (Throwable thr) {
                }
            } else if (PaymentUtils.isGooglePay(ccInfoObj.getPaymentType())) {
                accountName = "";
                creditCardInfo = null;
                try {
                    ViewGroup.LayoutParams params = iconIV.getLayoutParams();
                    int sizeInDp = 54;
                    int dimensionInDp = (int) DisplayUtils.dp2pixel(getContext(), sizeInDp);
                    if (params != null) {
                        params.width = dimensionInDp;
                        params.height = dimensionInDp;
                        iconIV.setLayoutParams(params);
                    }
                    iconIV.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    iconIV.setAdjustViewBounds(true);

                    iconIV.setImageResource(R.drawable.google_pay);
                } catch (Exception e) {
                    iconIV.setImageResource(R.drawable.ic_payment_summary);
                }

            } else if ("MP".equals(ccInfoObj.getPaymentType())) {//Manage Payments
                accountName = "Manage Payments";
                creditCardInfo = null;
                iconIV.setImageBitmap(IconUtils.loadIcon(getContext(), "MP.png"));
            } else {
                throw new RuntimeException("Invalid payment in adapter!!!!!!");
            }
        }

        corpAcctTV.setTrText(accountName);
        // The secondary icon is shown only when a file name was chosen above. "cash.png" maps to
        // the bundled cash drawable; other names are loaded through IconUtils, and a failed load
        // keeps the view visible with its previous image.
        if (secondaryIconFileName != null) {
            secondaryPaymentIconIV.setVisibility(View.VISIBLE);
            try {
                if (!StringUtils.isNullOrEmpty(secondaryIconFileName)) {
                    if ("cash.png".equals(secondaryIconFileName)) {
                        secondaryPaymentIconIV.setImageResource(R.drawable.ic_cash_black);

                    } else {
                        secondaryPaymentIconIV.setImageBitmap(IconUtils.loadIcon(getContext(), secondaryIconFileName));
                    }
                }
            } catch (Throwable t1) {
            }
        } else {
            secondaryPaymentIconIV.setVisibility(View.GONE);
        }
        // A null detail line hides the view; this is the case for standalone cash, card in car,
        // Google Pay and manage payments.
        if (creditCardInfo != null) {
            displayNumberTV.setText(creditCardInfo);
            displayNumberTV.setVisibility(View.VISIBLE);
            if (ccInfoObj.isRequiresCreditCard()) {
                displayNumberTV.setTextColor(Color.RED);
            } else {
                displayNumberTV.setTextColor(Color.GRAY);
            }
        } else {
            displayNumberTV.setVisibility(View.GONE);
        }

        // The profile line appears only when multiple profiles are enabled in the init parameters
        // and the adapter's flag is set. For an item with a profile it shows the first and last
        // name, plus an employee id in parentheses when one is found.
        if (!AppState.getInitParameters(getContext()).isEnableMultipleProfiles() || !isMoreThenOneProfileOnDevice) {
            profileTextTV.setVisibility(View.GONE);
        } else {
            if (ccInfoObj.getProfile() != null) {
                String text = ccInfoObj.getProfile().getNameFirst() + " " + ccInfoObj.getProfile().getNameLast();
                if (PaymentUtils.isAccount(ccInfoObj.getPaymentType())){
                    try {
                        // For account types, the employee id comes from the item's stored JSON; a
                        // parse failure is printed and the name is shown without an id.
                        Ws_MobileAccount mobileAccount = GsonUtils.fromGsonString(ccInfoObj.getJsonObj(), Ws_MobileAccount.class);
                        if (mobileAccount != null){
                            if (!StringUtils.isNullOrEmpty(mobileAccount.getEmployeeId())){
                                text = text + " (" + mobileAccount.getEmployeeId() + ")";
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    if (ccInfoObj.getParentAccount() != null &&
                            !StringUtils.isNullOrEmpty(ccInfoObj.getParentAccount().getEmployeeId())){
                        text = text + " (" + ccInfoObj.getParentAccount().getEmployeeId() + ")";
                    }
                }
                profileTextTV.setText(text);
                profileTextTV.setVisibility(View.VISIBLE);
            } else {
                profileTextTV.setVisibility(View.GONE);
            }
        }
        return view;
    }


    /**
     * Keeps the last six characters of the display string, so a 16-character string
     * "************1234" becomes "**1234". A string of six or fewer characters is returned
     * unchanged, and null gives an empty string.
     */
    private String generateCreditCardName(String creditCard) {
        if (creditCard == null) {
            return "";
        }
        String acctNumber = creditCard;
        if (creditCard.length() > 6) {
            acctNumber = creditCard.substring(creditCard.length() - 6, creditCard.length());
        }
        return acctNumber;
    }

    /**
     * Names that contain a digit are returned as they are; all others go through
     * StringUtils.makeFirstWord.
     */
    private String getPaymentName(String paymentName) {

        if (StringUtils.containsDigits(paymentName)) {
            return paymentName;
        }
        return StringUtils.makeFirstWord(paymentName);
    }

    /**
     * This override and getItem below only delegate to ArrayAdapter.
     */
    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public PaymentObj getItem(int position) {
        return super.getItem(position);
    }

    class ViewHolder {
        ImageView icon;
        TrTextView displayNumberTV;
        TrTextView corpAcctTV;
        ImageView secondaryPaymentOptionIcon;
        TextView profileText;

        ViewHolder(ImageView icon, TrTextView displayNumberTV,
                   TrTextView corpAcctTV, ImageView secondaryPaymentOptionIcon,
                   TextView profileTextView) {
            this.icon = icon;
            this.displayNumberTV = displayNumberTV;
            this.corpAcctTV = corpAcctTV;
            this.secondaryPaymentOptionIcon = secondaryPaymentOptionIcon;
            this.profileText = profileTextView;
        }
    }
}
