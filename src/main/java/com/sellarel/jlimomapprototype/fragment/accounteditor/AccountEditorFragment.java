/*
 * Builds one input field per requirement of a company account and offers server-made completions
 * while the user types. On save, all values go to the server for checking before the account is
 * handed on. The account comes from the PaymentObj's JSON; without it, an empty account named
 * after the PaymentObj is used and no fields appear. A server answer with options is matched back
 * to its field by requirement seq. The listener receives the account with the entered
 * requirements, the PaymentObj id (0 without one) and the mode.
 */
package com.sellarel.jlimomapprototype.fragment.accounteditor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.view.AcctReqView;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.ws.obj.payment.account.Ws_AcctReq;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the requirements of a company account (cost centre, project, ...) for the user to fill in.
 * The values are checked on the server before the account goes back to the listener: to be saved
 * (EDIT) or to pay a ride with (CHECK).
 */
public class AccountEditorFragment extends Fragment {
    public static final String TAG = AccountEditorFragment.class.getCanonicalName();
    private static final String PAYMENT_OBJ_JSON = "PAYMENT_OBJ_JSON";
    private static final String PROFILE_JSON = "PROFILE_JSON";
    private static final String MODE = "MODE";

    public enum AccountEditorFragmentMode {
        EDIT, CHECK
    }

    public interface AccountEditorFragmentListener {
        void onSaveButtonPressed(Ws_MobileAccount acct, long paymentObjId, AccountEditorFragmentMode mode);
    }

    /**
     * What a requirement field reports while its value is typed, for the server to offer values.
     */
    public interface ReqViewAutocompleteCallback {
        void onTextChanged(Ws_AcctReq req, String text);

        void onSearchFieldEmpty(Ws_AcctReq req);
    }

    private PaymentObj paymentObj;
    private AccountEditorFragmentListener listener;
    /**
     * Stays EDIT unless getInstance or the saved arguments set another mode.
     */
    private AccountEditorFragmentMode mode = AccountEditorFragmentMode.EDIT;
    private Ws_MobileAccount account;
    /**
     * The fields, in the order of the account's requirements; save reads them in this order.
     */
    private final List<AcctReqView> reqViews = new ArrayList<>();
    private TrButton saveButton;

    public static AccountEditorFragment getInstance(PaymentObj pObj, AccountEditorFragmentListener listener, AccountEditorFragmentMode mode) {
        AccountEditorFragment fragment = new AccountEditorFragment();
        fragment.paymentObj = pObj;
        fragment.listener = listener;
        fragment.mode = mode;
        // Kept in the arguments too, for the fragment that the framework rebuilds after a
        // recreation; its host hands the listener on again.
        Bundle args = new Bundle();
        args.putString(PAYMENT_OBJ_JSON, pObj != null ? GsonUtils.toJson(pObj) : null);
        // The profile is stored under its own key, and onCreate sets it back onto the restored
        // PaymentObj.
        args.putString(PROFILE_JSON, pObj != null && pObj.getProfile() != null ? GsonUtils.toJson(pObj.getProfile()) : null);
        args.putSerializable(MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(AccountEditorFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The fields are empty only in a fragment the framework rebuilt; then the PaymentObj, its
        // profile and the mode come back from the arguments. Without a stored PaymentObj, nothing
        // is restored and the mode stays EDIT.
        if (paymentObj == null && args != null && args.getString(PAYMENT_OBJ_JSON) != null) {
            paymentObj = GsonUtils.fromJson(args.getString(PAYMENT_OBJ_JSON), PaymentObj.class);
            if (args.getString(PROFILE_JSON) != null) {
                paymentObj.setProfile(GsonUtils.fromJson(args.getString(PROFILE_JSON), Ws_Profile.class));
            }
            mode = (AccountEditorFragmentMode) args.getSerializable(MODE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_editor, container, false);
        // Cleared because the view can be created again for the same fragment, for example on
        // return from the back stack. Stale fields would otherwise be saved as well.
        reqViews.clear();
        LinearLayout reqContainer = view.findViewById(R.id.account_editor_reqs_container);
        saveButton = view.findViewById(R.id.account_editor_save_button);
        saveButton.setOnClickListener(v -> save());

        // The account and its requirements are parsed from the PaymentObj's JSON each time the
        // view is built, so edits not yet saved are not kept.
        account = paymentObj != null && paymentObj.getJsonObj() != null ? GsonUtils.fromJson(paymentObj.getJsonObj(), Ws_MobileAccount.class) : null;
        if (account == null) {
            account = new Ws_MobileAccount();
            account.setAccountDispId(paymentObj != null ? paymentObj.getDisplayStr() : null);
            account.setCompId(paymentObj != null ? paymentObj.getCompId() : null);
        }
        // No requirements means no fields, and save then sends an empty set of values.
        if (account.getReqs() != null) {
            for (Ws_AcctReq req : account.getReqs()) {
                AcctReqView reqView = new AcctReqView(getContext());
                reqView.setReq(req);
                reqView.setReqViewAutocompleteCallback(autocompleteCallback);
                reqViews.add(reqView);
                reqContainer.addView(reqView);
            }
        }
        return view;
    }

    private Ws_Profile getProfile() {
        // The PaymentObj's own profile wins over the current one.
        return paymentObj != null && paymentObj.getProfile() != null ? paymentObj.getProfile() : AppState.getCurrentProfile(getContext(), false);
    }

    private AcctReqView findReqView(Integer seq) {
        for (AcctReqView reqView : reqViews) {
            Ws_AcctReq req = reqView.getReq(false);
            // Requirements without a seq never match, and the first match wins.
            if (req != null && req.getSeq() != null && req.getSeq().equals(seq)) {
                return reqView;
            }
        }
        return null;
    }

    private final PaymentUtils.AcctAutocompleteOptionsBySearchTextCallback optionsCallback = new PaymentUtils.AcctAutocompleteOptionsBySearchTextCallback() {
        @Override
        public void onSuccess(short seq, String accountId, List<String> options) {
            // Widened to int so it boxes to an Integer. Integer.equals is false for a boxed Short,
            // even with the same number, such as 3.
            AcctReqView reqView = findReqView((int) seq);
            if (reqView != null) {
                reqView.setAutocompleteOptionsToShow(options);
            }
        }

        // A failed lookup leaves the field's options as they were.
        @Override
        public void onError(String errorMsg) {
        }
    };

    private final ReqViewAutocompleteCallback autocompleteCallback = new ReqViewAutocompleteCallback() {
        @Override
        public void onTextChanged(Ws_AcctReq req, String text) {
            // No context means the fragment is detached, so the keystroke asks for nothing.
            if (getContext() == null) return;
            PaymentUtils.getAcctAutocompleteOptionsBySearchText(DeviceUtils.getDeviceId(getContext()), getProfile().getCustId(),
                    account.getCompId(), account.getAccountDispId(), text, req.getSeq(), optionsCallback);
        }

        @Override
        public void onSearchFieldEmpty(Ws_AcctReq req) {
            if (getContext() == null) return;
            // An empty field asks for every option of its requirement instead of running a search.
            PaymentUtils.getAcctAutocompleteAllOptions(DeviceUtils.getDeviceId(getContext()), getProfile().getCustId(),
                    account.getCompId(), account.getAccountDispId(), req.getSeq(), optionsCallback);
        }
    };

    private void save() {
        if (getContext() == null) {
            return;
        }
        final List<Ws_AcctReq> reqs = new ArrayList<>();
        HashMap<Integer, String> values = new HashMap<>();
        for (AcctReqView reqView : reqViews) {
            Ws_AcctReq req = reqView.getReq(false);
            reqs.add(req);
            // Keyed by seq; if two fields share a seq, only the later value is sent.
            values.put(req.getSeq(), req.getValue());
        }
        // Disabled while the check runs and enabled again on either answer, so a second tap cannot
        // start another check meanwhile.
        saveButton.setEnabled(false);
        PaymentUtils.validateAcctReqsOnServer(getProfile().getCustId(), DeviceUtils.getDeviceId(getContext()), account.getCompId(),
                account.getAccountDispId(), values, new PaymentUtils.ValidateAcctReqsOnServerCallback() {
                    @Override
                    public void onSuccess(String accDispId, HashMap<Integer, Boolean> reqSeqAndValResult, List<String> notValidFields) {
                        saveButton.setEnabled(true);
                        // Any field the server rejects stops the save; the account keeps its
                        // previous requirements.
                        if (notValidFields != null && !notValidFields.isEmpty()) {
                            new MessageDialog(getContext()).show("Error", "Please check: " + String.join(", ", notValidFields));
                            return;
                        }
                        // Only requirements that passed the check reach the account that the
                        // listener receives.
                        account.setReqs(reqs);
                        if (listener != null) {
                            listener.onSaveButtonPressed(account, paymentObj != null ? paymentObj.getId() : 0, mode);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        saveButton.setEnabled(true);
                        if (getContext() != null) {
                            new MessageDialog(getContext()).show("Error", errorMsg);
                        }
                    }
                });
    }
}
