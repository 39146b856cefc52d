/*
 * Carries its inputs as JSON strings in the fragment arguments, rebuilds them in onCreate, and
 * fills the form from a pending card once the view exists. On save it checks, in order, the fraud
 * block, card number, expiry, security code and owning profile, then sends one payment to the
 * server. On success the payments screen goes back and the profile screen refreshes. It runs under
 * either screen, but only the payments screen gets the scanner and the no-profile handling.
 */
package com.sellarel.jlimomapprototype.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.IFOPActivity;
import com.sellarel.jlimomapprototype.activity.profile.IProfileActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.utils.CreditCardUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.CreditCardInfoObj;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrEditText;
import com.sellarel.ws.obj.payment.Ws_CCFraudStatusResult;
import com.sellarel.ws.obj.payment.Ws_CreditCardInfo;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.payment.Ws_SavePaymentResult;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

/**
 * Adds a credit card to a profile, or to one of its company accounts: the card is typed in or
 * scanned, checked here and saved on the server.
 */
public class CCEditorFragment extends FOPFragment {
    public static final String TAG = CCEditorFragment.class.getCanonicalName();

    /**
     * The keys are prefixed with TAG so they cannot clash with other keys in the same Bundle.
     */
    private static final String PROFILE_JSON = TAG + ".PROFILE_JSON";
    private static final String ACCOUNT_JSON = TAG + ".ACCOUNT_JSON";
    private static final String CC_INFO_JSON = TAG + ".CC_INFO_JSON";
    private static final String FRAUD_STATUS_JSON = TAG + ".FRAUD_STATUS_JSON";

    private TrEditText numberET;
    private TrEditText expireET;
    private TrEditText cvvET;
    private TrButton saveButton;
    private Ws_Profile profile;
    private Ws_MobileAccount account;
    private Ws_CCFraudStatusResult fraudStatus;
    /**
     * A card waiting to be shown, set from the arguments or by setCreditCardInfoObj before the
     * view exists. It is cleared once its values are in the fields.
     */
    private CreditCardInfoObj pendingCardInfo;

    /**
     * A null profile means the current one; a null account a card of the profile itself. The card
     * is always a new one; createNew is kept for the callers that pass it.
     */
    public static CCEditorFragment getInstance(Ws_Profile profile, Ws_MobileAccount account, CreditCardInfoObj ccInfoObj,
                                               boolean createNew, Ws_CCFraudStatusResult fraudStatus) {
        CCEditorFragment fragment = new CCEditorFragment();
        Bundle args = new Bundle();
        args.putString(PROFILE_JSON, profile != null ? GsonUtils.toJson(profile) : null);
        args.putString(ACCOUNT_JSON, account != null ? GsonUtils.toJson(account) : null);
        // Only the inner Ws_CreditCardInfo is stored; onCreate wraps it back into a new
        // CreditCardInfoObj.
        args.putString(CC_INFO_JSON, ccInfoObj != null ? GsonUtils.toJson(ccInfoObj.getCreditCardInfo()) : null);
        args.putString(FRAUD_STATUS_JSON, fraudStatus != null ? GsonUtils.toJson(fraudStatus) : null);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            profile = fromJson(args.getString(PROFILE_JSON), Ws_Profile.class);
            account = fromJson(args.getString(ACCOUNT_JSON), Ws_MobileAccount.class);
            fraudStatus = fromJson(args.getString(FRAUD_STATUS_JSON), Ws_CCFraudStatusResult.class);
            Ws_CreditCardInfo info = fromJson(args.getString(CC_INFO_JSON), Ws_CreditCardInfo.class);
            if (info != null) {
                pendingCardInfo = new CreditCardInfoObj(info);
            }
        }
    }

    /**
     * A missing argument gives null instead of a parse call.
     */
    private static <T> T fromJson(String json, Class<T> type) {
        return json == null ? null : GsonUtils.fromJson(json, type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cc_editor, container, false);
        numberET = view.findViewById(R.id.cc_editor_number_et);
        expireET = view.findViewById(R.id.cc_editor_expire_et);
        cvvET = view.findViewById(R.id.cc_editor_cvv_et);
        saveButton = view.findViewById(R.id.cc_editor_save_button);
        saveButton.setOnClickListener(v -> saveCard());
        TrButton scanButton = view.findViewById(R.id.cc_editor_scan_button);
        // Only the payments screen runs the card scanner.
        if (getActivity() instanceof IFOPActivity) {
            scanButton.setOnClickListener(v -> getFOPActivity().startCardIOActivity());
        } else {
            scanButton.setVisibility(View.GONE);
        }
        // Applies a card that was given before the view existed, from the arguments or from an
        // earlier scan.
        if (pendingCardInfo != null) {
            setCreditCardInfoObj(pendingCardInfo);
        }
        return view;
    }

    /**
     * Fills the fields with a scanned card; before the view exists the card waits for it.
     */
    public void setCreditCardInfoObj(CreditCardInfoObj ccInfoObj) {
        pendingCardInfo = ccInfoObj;
        // numberET is null until onCreateView runs, so this early return keeps the card pending;
        // passing null clears what was pending.
        if (numberET == null || ccInfoObj == null || ccInfoObj.getCreditCardInfo() == null) {
            return;
        }
        Ws_CreditCardInfo info = ccInfoObj.getCreditCardInfo();
        numberET.setText(info.getNumber());
        expireET.setText(info.getExpire());
        cvvET.setText(info.getCvv());
        pendingCardInfo = null;
    }

    @Override
    public void continueAfterProfileActivity() {
        // Runs the whole save again, checks included, now that a profile may exist.
        saveCard();
    }

    private Ws_Profile getProfile() {
        // A passed-in profile counts only if its customer id is above 0. Otherwise the stored
        // current profile is used, which can be null.
        return profile != null && profile.getCustId() > 0 ? profile : AppState.getCurrentProfile(getContext(), false);
    }

    private void saveCard() {
        if (getContext() == null) {
            return;
        }
        // The fraud block is checked first, so a blocked user sees its message even with an empty
        // form.
        if (fraudStatus != null && fraudStatus.isBlockedFromAddingCC()) {
            showError(fraudStatus.getCcBlockMsg());
            return;
        }
        // All non-digits are dropped, so "4111 1111-1111 1111" becomes "4111111111111111". The
        // type is guessed from these digits and must both exist and validate.
        String number = numberET.getText().toString().replaceAll("[^0-9]", "");
        String expire = expireET.getText().toString().trim();
        String cvv = cvvET.getText().toString().trim();
        String type = CreditCardUtils.predictCCType(number);
        if (type == null || !CreditCardUtils.isCCNumberValid(type, number)) {
            showError("Invalid credit card number");
            return;
        }
        // This only checks that the text parses; the trimmed text itself is what gets sent.
        if (CreditCardUtils.getMonthYear(expire) == null) {
            showError("Enter the expiration date as MM/YY");
            return;
        }
        if (cvv.isEmpty()) {
            showError("Enter the security code");
            return;
        }
        Ws_Profile owner = getProfile();
        // Without a profile that has a customer id, nothing is sent. The payments screen is told
        // to handle the missing profile, while under the profile screen the tap just ends.
        if (owner == null || owner.getCustId() <= 0) {
            if (getActivity() instanceof IFOPActivity) {
                getFOPActivity().handleNoProfileOnDevice();
            }
            return;
        }

        Ws_CreditCardInfo info = new Ws_CreditCardInfo();
        info.setNumber(number);
        info.setExpire(expire);
        info.setCvv(cvv);
        Ws_Payment payment = new Ws_Payment();
        payment.setType(type);
        payment.setCreditCardInfo(info);
        if (account != null) {
            // For an account card, the account's display id and company id go on the card, and the
            // company id also goes on the payment.
            info.setAcctDispId(account.getAccountDispId());
            info.setAcctCompId(account.getCompId());
            payment.setCompId(account.getCompId());
        }

        // Disabled so a second tap cannot send the card twice. Only onError turns it back on,
        // since success leaves or refreshes the screen.
        saveButton.setEnabled(false);
        PaymentUtils.savePayment(getContext(), owner.getCustId(), payment, new PaymentUtils.SavePaymentCallback() {
            @Override
            public void onSuccess(Ws_SavePaymentResult savePaymentResult) {
                // If the page is detached, getActivity is null and neither branch runs.
                if (getActivity() instanceof IFOPActivity) {
                    getFOPActivity().onBackPressed(true);
                } else if (getActivity() instanceof IProfileActivity) {
                    ((IProfileActivity) getActivity()).refreshActivity(true);
                }
            }

            @Override
            public void onError(String errorMsg) {
                saveButton.setEnabled(true);
                // The error dialog needs a context, so it is skipped once the page is detached.
                if (getContext() != null) {
                    showError(errorMsg);
                }
            }
        });
    }

    private void showError(String message) {
        new MessageDialog(getContext()).show("Error", message);
    }
}
