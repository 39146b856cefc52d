/*
 * Shows the saved forms of payment in a list whose rows are swiped to set a default, delete or
 * edit, and offers an add button that opens a credit-card or company-account editor. The list
 * covers the current profile, or every stored customer when multiple profiles are enabled. Each
 * onResume or refresh starts a background thread that loads payments through PaymentUtils, filters
 * and enriches them per customer, and fills the shared paymentObjList. setAdapter then binds that
 * list and posts the view work through handler. Default and delete actions call the server, update
 * the local database on success and then refresh again, while the add path first fetches the card
 * fraud status into ccFraudStatusResult. An unverified profile is activated through a dialog plus
 * an SMS receiver whose registration state is tracked so that it is only toggled on a real change.
 */
package com.sellarel.jlimomapprototype.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.button.PayButton;
import com.google.android.gms.wallet.contract.TaskResultContracts;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.IFOPActivity;
import com.sellarel.jlimomapprototype.activity.PermissionActivity;
import com.sellarel.jlimomapprototype.adapter.paymentlist.PaymentFilter;
import com.sellarel.jlimomapprototype.adapter.paymentlist.PaymentInfoAdapter;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.ActivateProfileDlg;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.dialog.QuestionYesNoDlg;
import com.sellarel.jlimomapprototype.dialog.StringListDlg;
import com.sellarel.jlimomapprototype.dialog.profilelist.ProfileListDialog;
import com.sellarel.jlimomapprototype.fragment.accounteditor.AccountEditorFragment;
import com.sellarel.jlimomapprototype.fragment.payrixgateway.model.CCAmtVerify;
import com.sellarel.jlimomapprototype.googlepay.GooglePayConfig;
import com.sellarel.jlimomapprototype.googlepay.GooglePayViewModel;
import com.sellarel.jlimomapprototype.utils.CCVerificationUtil;
import com.sellarel.jlimomapprototype.utils.CompanyAccountUtils;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.SmsReceiver;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.jlimomapprototype.utils.state.JsonRpcState;
import com.sellarel.jlimomapprototype.utils.verification.VerifyProfile;
import com.sellarel.jlimomapprototype.utils.verification.VerifyProfileStatus;
import com.sellarel.jlimomapprototype.view.SwipePaymentView;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.param.Ws_GetProfileInfoParam;
import com.sellarel.ws.obj.payment.Ws_CCFraudStatusResult;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.payment.Ws_Payments;
import com.sellarel.ws.obj.payment.Ws_SavePaymentResult;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;
import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

public class FOPListFragment extends FOPFragment {
    /**
     * Fully qualified class name, used as the log tag in onResume.
     */
    public static final String TAG = FOPListFragment.class.getName();


    /**
     * True when credit-card forms of payment or corporate accounts are enabled. It is computed in
     * onCreateView and decides whether showProgress touches the add button at all.
     */
    private boolean showAddPayment = true;
    private TrButton addPaymentBtn;
    private ProgressBar progressBar;
    private ListView listView;
    private AppCompatSpinner profileSpinner;
    private RelativeLayout profileSpinnerContainer;
    private PaymentInfoAdapter adapter;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment. View updates from the loading thread and from server callbacks all
     * go through it.
     */
    private Handler handler = new Handler();
    /**
     * One list instance kept for the fragment's life and handed to the adapter itself. Clearing
     * and refilling it, then calling notifyDataSetChanged, updates the rows without building a new
     * adapter.
     */
    private List<PaymentObj> paymentObjList = new ArrayList<>();
    /**
     * Set by getPaymentsPerCustomer to an eligible account that has no linked card. While it is
     * non-null, setAdapter asks whether to add a card to it. Answering the question clears it
     * together with acctKeeperProfile and acctNoCcDialog.
     */
    private Ws_MobileAccount acctKeeper = null;
    private Ws_Profile acctKeeperProfile = null;
    /**
     * Created in onCreateView and set to null after either answer, so the add-card question
     * appears at most once per created view.
     */
    private QuestionYesNoDlg acctNoCcDialog;
    private ActivateProfileDlg activationCodeDialog = null;
    /**
     * Holds the last requested state, even when registration was skipped because the host is not a
     * PermissionActivity or SMS permissions are missing.
     */
    private boolean isSmsReceiverRegistered = false;
    private boolean displayGoogleButton = false;
    private PayButton googlePayButton;
    private GooglePayViewModel googlePayViewModel;
    /**
     * Last fraud status answered by checkBlockStatus, passed to the card editors. A failed call
     * leaves the earlier value, which is null if no call has succeeded yet.
     */
    private Ws_CCFraudStatusResult ccFraudStatusResult;

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created. The result handler only logs the status code and never reads
     * the payment data.
     */
    private final ActivityResultLauncher<Task<PaymentData>> paymentDataLauncher = registerForActivityResult(
            new TaskResultContracts.GetPaymentDataResult(),
            result -> {
                int statusCode = result.getStatus().getStatusCode();
                switch (statusCode) {
                    // Status 0 is success; only that it arrived is logged, not the payment data.
                    case 0: // success
                        Logger.print(String.valueOf(statusCode), "payment data received");
                        break;
                    // Status 10 logs the status message reported with the result, and any other
                    // code logs a fixed text.
                    case 10: // developer error
                        Logger.print(String.valueOf(statusCode), result.getStatus().getStatusMessage());
                        break;
                    default:
                        Logger.print(String.valueOf(statusCode), "Unexpected non API exception when trying to deliver the task result to an activity!");
                        break;
                }
            });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            try {
                // Scoped to the host activity, so the same view model instance is shared with
                // anything else in that activity that asks for it. Any failure is swallowed, which
                // leaves googlePayViewModel null.
                googlePayViewModel = new ViewModelProvider(requireActivity()).get(GooglePayViewModel.class);
            } catch (Exception ignored) {}
        }
    }

    /**
     * Returns early when the requested state equals the current one, so repeated calls neither
     * register twice nor unregister a receiver that was never registered. Failures while
     * unregistering are printed and ignored.
     */
    public void setSmsReceiverRegistered(boolean smsReceiverRegistered) {
        if (isSmsReceiverRegistered == smsReceiverRegistered) {
            return;
        }

        if (!smsReceiverRegistered) {
            try {
                if (getActivity() != null && getActivity() instanceof PermissionActivity) {
                    SmsReceiver.unregisterReceiver((PermissionActivity) getActivity());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Registration needs both a PermissionActivity host and granted SMS permissions.
            // Otherwise nothing is registered, although the flag below still turns true.
            if (getActivity() != null && getActivity() instanceof PermissionActivity && SmsReceiver.isPermissionsGranted((PermissionActivity) getActivity())) {
                SmsReceiver.registerReceiver((PermissionActivity) getActivity(), SMSCallback);
            }
        }

        isSmsReceiverRegistered = smsReceiverRegistered;
    }

    /** Runs then on the UI thread once the fraud status has been answered, while still attached. */
    private void checkBlockStatus(Runnable then) {
        // getCustId is called on this profile without a check, so a current profile must exist
        // before the add flow reaches this method.
        Ws_Profile profile = AppState.getCurrentProfile(getActivity(), false);

        // Both success and error lead to the posted follow-up. An error is only logged, so the
        // editor opens with whatever fraud status was stored before.
        new CCVerificationUtil().getCCFraudStatus(new Ws_GetProfileInfoParam(DeviceUtils.getDeviceId(requireContext()),profile.getCustId()), (result) -> {
            if (result instanceof JsonRpcState.Success) {
                ccFraudStatusResult = (Ws_CCFraudStatusResult) ((JsonRpcState.Success) result).getData();
            } else if (result instanceof JsonRpcState.Error) {
                Timber.d(((JsonRpcState.Error) result).getThrowable().getMessage());
            }
            // Posting through handler moves the follow-up onto the handler's thread whatever
            // thread delivers the callback. The isAdded check drops it if the fragment was
            // detached while the request ran.
            handler.post(() -> {
                if (isAdded()) {
                    then.run();
                }
            });
            return null;
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fop_list, container, false);
        progressBar = (ProgressBar) v.findViewById(R.id.fop_list_progress);
        // The progress bar starts visible and stays so until the first load posts
        // showProgress(false).
        progressBar.setVisibility(View.VISIBLE);
        displayGoogleButton = false;

        TrRobotoTextView addNewCreditCardForAccountTv = (TrRobotoTextView) v.findViewById(R.id.fop_list_add_payment_for_account_tv);
        addPaymentBtn = (TrButton) v.findViewById(R.id.fop_list_add_payment_btn);
        googlePayButton = v.findViewById(R.id.googlePayButton);
        if (googlePayButton != null) {
            googlePayButton.setVisibility(View.GONE);
        }
        addPaymentBtn.setOnClickListener(addFOPButtonOnClickListener);

        // Example: with credit-card forms off and corporate accounts on, this is true, so the add
        // button is shown and the explanatory text view below is hidden. With both off it is the
        // reverse.
        showAddPayment = AppState.getInitParameters(getActivity()).isEnableCCFOP() || AppState.getInitParameters(getActivity()).isCorpAccountsEnabled();

        addPaymentBtn.setVisibility(showAddPayment ? View.VISIBLE : View.GONE);
        addNewCreditCardForAccountTv.setVisibility(showAddPayment ? View.GONE : View.VISIBLE);

        listView = (ListView) v.findViewById(R.id.fop_list_listview);
        // A new list view gets a new adapter from the next load.
        adapter = null;

        profileSpinner = v.findViewById(R.id.fop_list_profile_spinner);
        profileSpinnerContainer = v.findViewById(R.id.fop_list_profile_spinner_container);
        // Also called on every resume, so the spinner is rebuilt after profiles are added or
        // removed elsewhere.
        refreshProfileSpinner();
        // A fresh dialog per view re-enables the add-card question even after an earlier view had
        // it answered and nulled.
        acctNoCcDialog = new QuestionYesNoDlg(getContext());


        return v;
    }

    @Override
    public void continueAfterProfileActivity() {
    }

    // profile spinner
    private void refreshProfileSpinner() {
        // With multiple profiles disabled the spinner stays hidden, setPaymentFilter is never
        // called from it, and the list is unfiltered.
        if (!AppState.getInitParameters(getActivity()).isEnableMultipleProfiles()) {
            profileSpinnerContainer.setVisibility(View.GONE);
            return;
        }

        DbProvider dbProvider = new DbProvider(getActivity());
        List<Ws_Profile> profiles = dbProvider.getAllProfiles();

        // A synthetic "All" entry with customer id -1 goes to position 0, and onItemSelected
        // treats position 0 as no filter. Example: three stored profiles give four spinner
        // entries, while one stored profile hides the spinner.
        if (profiles.size() > 1) { // "All"
            profiles.add(0, new Ws_Profile(-1, "All", null));

            // ArrayAdapter labels each entry with the object's toString, so the Ws_Profile text
            // decides what the user sees.
            profileSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, profiles));
            profileSpinner.setOnItemSelectedListener(profileSpinnerOnItemSelectedListener);
            profileSpinnerContainer.setVisibility(View.VISIBLE);
        }
        else {
            profileSpinnerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing without a context. The SMS receiver is registered before the dialog opens, so a
     * code that arrives while the dialog is up reaches SMSCallback.
     */
    private void displayActivationDialog() {
        if (getContext() == null) {
            return;
        }

        setSmsReceiverRegistered(true);

        activationCodeDialog = new ActivateProfileDlg(getContext());
        activationCodeDialog.show(AppState.getCurrentProfile(getContext(), false), new ActivateProfileDlg.Callback() {
            @Override
            public void onOk(Ws_Profile resProfile) {
                // The profile returned by the dialog is marked active and stored as the current
                // profile. onCancel does nothing, so the SMS receiver stays registered after a
                // cancel.
                resProfile.setActive(true);
                AppState.setCurrentProfile(getContext(), resProfile);
            }

            @Override
            public void onError(String msg) {
                if (getActivity() != null) {
                    ToastUtils.showError(getActivity(),"Couldn't activate profile", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Receives a code read from an incoming SMS and activates the current profile with it, as an
     * alternative to typing the code into activationCodeDialog.
     */
    private final SmsReceiver.SmsReceiverCallback SMSCallback = code -> {
        // get current profile
        Ws_Profile profile = AppState.getCurrentProfile(getContext(), false);
        // Strips every character except digits and '+' from the stored number before activation.
        // Example: "+1 (555) 123-4567" becomes "+15551234567".
        profile.setPhoneNumber(profile.getPhoneNumber().replaceAll("[^0-9+]", ""));

        if (getContext() != null) {
            ProfileUtils.activateProfile(getContext(), profile, code, new ProfileUtils.ActivateProfileCallback() {
                @Override
                public void onSuccess() {
                    // Success closes the activation dialog only if it is still on screen, then
                    // unregisters the receiver. An error leaves the receiver registered, so a
                    // later SMS can try again.
                    if (activationCodeDialog != null && activationCodeDialog.isOnScreen()) {
                        activationCodeDialog.dismissActivationDialog();
                    }

                    setSmsReceiverRegistered(false);

                    if (getActivity() != null) {
                        ToastUtils.showNotification(getActivity(),"Profile has been activated", Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onError(String msg) {
                    if (getContext() != null) {
                        new MessageDialog(getContext()).show("Error", msg);
                    }
                }
            });
        }
    };

    /**
     * Null means every profile. The selected profile is carried inside the PaymentFilter object,
     * so filtering runs with an empty constraint string. Before the first load the adapter is null
     * and the call does nothing.
     */
    private void setPaymentFilter(Ws_Profile profile) {
        if (adapter != null) {
            ((PaymentFilter) adapter.getFilter()).setProfileToFilter(profile);
            adapter.getFilter().filter("");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Branches on the cached profile verification status. Any status not listed below does nothing
     * on click.
     */
    private View.OnClickListener addFOPButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            VerifyProfileStatus status = VerifyProfile.INSTANCE.getStatus();

            if (status instanceof VerifyProfileStatus.UserLoggedIn ) {
            // user logged in
                // The form opens once the fraud status has been answered, so it gets this result.
                checkBlockStatus(this::displayCreditCardForm);
            } else if (status instanceof VerifyProfileStatus.VerifyPhoneNumber) {
                // display dialog to activate current profile
                displayActivationDialog();
            } else if (status instanceof VerifyProfileStatus.ErrorOnCheckProfile) {
                // The error status carries its own message, which is appended to the dialog text.
                new MessageDialog(getActivity()).show("Error", "Can't check profile " +
                        ((VerifyProfileStatus.ErrorOnCheckProfile) status).getMessage());
            } else if (status instanceof VerifyProfileStatus.NoProfileOnDevice) {
                // profile not exist
                if (getActivity() instanceof IFOPActivity) {
                    ((IFOPActivity) getActivity()).handleNoProfileOnDevice();
                } else {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        }

        // Chooses which profile the new payment belongs to. With multiple profiles, duplicates are
        // collapsed first, then a single profile goes straight to openAddFOPDialog and several go
        // through a picker. With none, nothing opens.
        private void displayCreditCardForm() {

            // multiple accounts
            if (AppState.getInitParameters(getActivity()).isEnableMultipleProfiles()) {

                DbProvider dbProv = new DbProvider(getActivity());
                List<Ws_Profile> profiles = dbProv.getAllProfiles();

                // remove duplications
                Set<ProfileItem> profilesSet= new HashSet<>();
                for (Ws_Profile p : profiles) {
                    if (!profilesSet.contains(new ProfileItem(p))) {
                        profilesSet.add(new ProfileItem(p));
                    }
                }

                // The list returned by getAllProfiles is reused and refilled with one profile per
                // distinct key.
                profiles.clear();
                for (ProfileItem pi : profilesSet) {
                    if (pi.profile != null) {
                        profiles.add(pi.profile);
                    }
                }

                if (profiles != null && !profiles.isEmpty()) {
                    if (profiles.size() == 1) {
                        openAddFOPDialog(null, profiles.get(0), null);
                    } else {
                        // The picker returns the chosen profile, and the add dialog opens for it.
                        // Choosing profile authentication does nothing here.
                        new ProfileListDialog(FOPListFragment.this.getActivity()).showProfiles(profiles, new ProfileListDialog.ProfileListDialogCallback() {
                            @Override
                            public void onProfileSelected(Ws_Profile profile) {
                                openAddFOPDialog(null, profile, null);
                            }

                            @Override
                            public void onProfileAuthenticationSelected(Ws_ProfileVerificationObj profile) {

                            }
                        });
                    }
                }

            } else {
                // current account
                openAddFOPDialog(null, AppState.getCurrentProfile(FOPListFragment.this.getActivity(), false), null);
            }
        }

        // Value key used only for the duplicate check above. It copies the four identifying fields
        // at construction, so later changes to the profile do not change its equality or hash.
        class ProfileItem {
            Ws_Profile profile;

            String firstName;
            String lastName;
            String phoneNum;
            String email;

            ProfileItem (Ws_Profile profile) {
                this.profile = profile;
                this.firstName = profile.getNameFirst();
                this.lastName = profile.getNameLast();
                this.phoneNum = profile.getPhoneNumber();
                this.email = profile.getEmail();
            }

            @Override
            public boolean equals(Object o) {
                // Fields are compared null-safely, so two null emails are equal while a null and a
                // non-null email are not.
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                ProfileItem that = (ProfileItem) o;

                if (firstName != null ? !firstName.equals(that.firstName) : that.firstName != null)
                    return false;
                if (lastName != null ? !lastName.equals(that.lastName) : that.lastName != null)
                    return false;
                if (phoneNum != null ? !phoneNum.equals(that.phoneNum) : that.phoneNum != null)
                    return false;
                return email != null ? email.equals(that.email) : that.email == null;
            }

            @Override
            public int hashCode() {
                // Combines the same four fields as equals with the usual 31 multiplier and 0 for
                // null, keeping equal items at equal hashes as HashSet requires.
                int result = firstName != null ? firstName.hashCode() : 0;
                result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
                result = 31 * result + (phoneNum != null ? phoneNum.hashCode() : 0);
                result = 31 * result + (email != null ? email.hashCode() : 0);
                return result;
            }
        }
    };

    private AdapterView.OnItemSelectedListener profileSpinnerOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the synthetic "All" entry added in refreshProfileSpinner.
            if (position == 0) {
                // "all" payments selected
                setPaymentFilter(null);
            } else {
                // Items at other positions are the Ws_Profile objects from the spinner's
                // ArrayAdapter.
                Ws_Profile p = (Ws_Profile) profileSpinner.getAdapter().getItem(position);
                setPaymentFilter(p);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private PaymentInfoAdapter.SwipeActionInterface swipePaymentCallback = new PaymentInfoAdapter.SwipeActionInterface() {
        @Override
        public void onCallBack(SwipePaymentView.SwipeButtonType actionType, Integer position) {
            // The row is taken from the adapter at the swiped position. The three action checks
            // below are independent, and each matches one button type.
            PaymentObj pObj = adapter.getItem(position);

            Ws_InitParam initParam = AppState.getInitParameters(getActivity());

            if (actionType == SwipePaymentView.SwipeButtonType.SET_DEFAULT) {
                // special case for cash
                if (PaymentUtils.isCash(pObj.getPaymentType())) {
                    // mark default payment
                    DbProvider dbProv = new DbProvider(getActivity());
                    Ws_Profile currentProfile = AppState.getCurrentProfile(getActivity(), false);
                    // A previous default is cleared on the server first if it has a positive
                    // sequence number, is Google Pay, or has type "CH". The cash row then becomes
                    // the default only in the local database.
                    PaymentObj prevDefaultPaymentObj = dbProv.getDefaultPayment(currentProfile.getCustId());

                    if (prevDefaultPaymentObj != null && (prevDefaultPaymentObj.getFopSeqNum() > 0 || PaymentUtils.isGooglePay(prevDefaultPaymentObj.getPaymentType()) || prevDefaultPaymentObj.getPaymentType().equals("CH"))) {
                        // remove default payment
                        setPaymentDefault(prevDefaultPaymentObj, false);
                    }

                    // set cash
                    dbProv.setDefaultPayment(currentProfile.getCustId(), (int) pObj.getFopSeqNum());
                    // Reloads at once. A server call started by setPaymentDefault above refreshes
                    // again when it finishes.
                    refresh();
                } else if (initParam.isUsePayrixCcGateway() || initParam.isUseReactPaymentForm()) {
                    // Rows with a pending amount verification open the card editor in verification
                    // mode with type 0 instead of being marked default. compId is the row's own,
                    // unless it is empty and the row has a profile, in which case the profile's
                    // compId is used.
                    if (pObj.isCcAuthAmtVerificationPending()) {
                        CCAmtVerify ccAmtVerifyObj = new CCAmtVerify(true, pObj.getCompId().isEmpty() && pObj.getProfile() != null ? pObj.getProfile().getCompId() : pObj.getCompId(), pObj.getDisplayStr(), pObj.getFopSeqNum(), pObj.isVerificationAuthExists(), pObj.getPaymentType(), pObj.getCreditCardInfo().getLastFourStr());
                        openCCOrAccountEditorFragment(0, null, AppState.getCurrentProfile(getActivity(), false), ccAmtVerifyObj);
                    }
                    else {
                        setPaymentDefault(pObj, true);
                    }
                } else {
                    setPaymentDefault(pObj, true);
                }
            }

            if (actionType == SwipePaymentView.SwipeButtonType.DELETE) {
                // The delete question is offered when the sequence number is zero or more and the
                // type is neither "CA" nor "CC", or whenever the type is "CH". Example: "CC" with
                // sequence 5 gets no dialog, and "CH" with sequence -1 does.
                if ((pObj.getFopSeqNum() >= 0 && !pObj.getPaymentType().equals("CA") && !pObj.getPaymentType().equals("CC")) || pObj.getPaymentType().equals("CH")) {
                    String confirmMessage = "Are you sure you want to delete this ";
                    if (PaymentUtils.isAccount(pObj.getPaymentType())) {
                        confirmMessage = "Are you sure you want to delete this account?";
                    } else if (PaymentUtils.isCreditCard(pObj.getPaymentType())) {
                        confirmMessage = "Are you sure you want to delete this credit card?";
                    }

                    // The confirmation needs a context. The row is removed only on OK.
                    if (null != getContext()) {
                        QuestionYesNoDlg dialog = new QuestionYesNoDlg(getContext());
                        dialog.show("Confirmation", confirmMessage, new QuestionYesNoDlg.Callback() {
                            @Override
                            public void onOk() {
                                removePayment(pObj);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                }
            }
            // Type "CH" opens the account editor in edit mode. Credit cards open the gateway
            // fragment with verification off and a Ws_Payment copy of the row. Any other type is
            // ignored.
            if (actionType == SwipePaymentView.SwipeButtonType.EDIT) {
                if (pObj.getPaymentType().equals("CH")) {
                    getFOPActivity().editAccount(pObj, AccountEditorFragment.AccountEditorFragmentMode.EDIT);
                } else if (PaymentUtils.isCreditCard(pObj.getPaymentType())) {
                    CCAmtVerify ccAmtVerifyObj = new CCAmtVerify(false, pObj.getCompId().isEmpty() && pObj.getProfile() != null ? pObj.getProfile().getCompId() : pObj.getCompId(), pObj.getDisplayStr(), pObj.getFopSeqNum(), false, pObj.getPaymentType(), pObj.getCreditCardInfo().getLastFourStr());
                    getFOPActivity().openPayrixCCGatewayFragment(pObj.getProfile(), pObj.getParentAccount(), null, ccAmtVerifyObj, getWsPayment(pObj), false);
                }
            }
        }
    };

    /**
     * Builds the choice list with id 0 for a credit card and id 1 for a company account. The
     * account and verification object pass through unchanged to openCCOrAccountEditorFragment.
     */
    private void openAddFOPDialog(final Ws_MobileAccount account, final Ws_Profile profile, CCAmtVerify ccAmtVerifyObj) {
        StringListDlg dlg = new StringListDlg(getContext());
        List<StringListDlg.DialogItem> items = new ArrayList<>();

        if (AppState.getInitParameters(getContext()).isEnableCCFOP()) {
            // When personal cards are disabled, the card choice depends on the current profile
            // having a company account, not on the profile passed in.
            if (AppState.getInitParameters(getContext()).isDisablePersonalCreditCard()) {
                // check if there is company account for this account, present list only if there is account
                Ws_Profile curProfile = AppState.getCurrentProfile(getContext(), false);
                if (PaymentUtils.hasAccount(getContext(), curProfile.getCustId())) {
                    items.add(new StringListDlg.DialogItem(0, "Credit Card"));
                }
            } else {
                items.add(new StringListDlg.DialogItem(0, "Credit Card"));
            }
        }

        if (AppState.getInitParameters(getContext()).isCorpAccountsEnabled()) {
            items.add(new StringListDlg.DialogItem(1, "Company Account"));
        }

        // An empty list opens nothing, and a single choice opens its editor directly without the
        // dialog. With both choices, the dialog returns the chosen item's id, not its position.
        if (!items.isEmpty()) {
            if (items.size() == 1) {
                openCCOrAccountEditorFragment(items.get(0).id, account, profile, ccAmtVerifyObj);
            } else {

                dlg.show(items, new StringListDlg.Callback() {
                    @Override
                    public void onOk(int position, String str, int id) {
                        openCCOrAccountEditorFragment(id, account, profile, ccAmtVerifyObj);
                    }
                });
            }
        }
    }

    /**
     * Type 0 opens a card editor and type 1 the add-account screen, and any other value is
     * ignored. The account branch passes only the profile, so account and ccAmtVerifyObj are
     * dropped there.
     */
    private void openCCOrAccountEditorFragment(int type, Ws_MobileAccount account, Ws_Profile profile, CCAmtVerify ccAmtVerifyObj) {
        switch (type) {
            case 0:
                // CC
                if (AppState.getInitParameters(getContext()).isUsePayrixCcGateway() || AppState.getInitParameters(getContext()).isUseReactPaymentForm()) {
                    getFOPActivity().openPayrixCCGatewayFragment(profile, account, ccFraudStatusResult, ccAmtVerifyObj, null, false);
                } else {
                    getFOPActivity().openCCEditorFragment(profile, account, null, true, ccFraudStatusResult);
                }
                break;
            case 1:
                // Account
                getFOPActivity().openAddAccountFragment(profile);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile check runs on each resume, before the spinner and payment list are rebuilt,
        // so returning from an editor shows fresh data.
        VerifyProfile.INSTANCE.checkProfileInt(getActivity());
        Logger.print(TAG, "onResume() ");
        refreshProfileSpinner();
        loadPaymentList();
    }

    private void loadPaymentList() {
        // Loading runs on a new thread each time; paymentObjList itself changes only on the UI
        // thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadPaymentListInternal();
            }
        });

        // The thread is started and not joined, so this method returns at once.
        thread.start();
    }

    /**
     * Runs on the background thread. showProgress and setAdapter post their view work, so calling
     * them from here keeps view changes on the handler's thread.
     */
    private void loadPaymentListInternal() {
        // hide list of payments
        showProgress(true);

        // A current profile with a positive customer id loads from the server. Otherwise the guest
        // branch below builds the list locally.
        if (AppState.getCurrentProfile(getActivity(), false) != null && AppState.getCurrentProfile(getActivity(), false).getCustId() > 0) {
            PaymentUtils.loadAndCachePayments(getActivity(), new PaymentUtils.LoadPaymentsCallback() {
                @Override
                public void onSuccess(Map<Integer, Ws_Payments> payments, String message) {

                    // A callback that arrives after the fragment has detached is ignored.
                    if (FOPListFragment.this.getContext() == null) {
                        return;
                    }

                    // A non-empty server message is shown first, and the list is filled only after
                    // the dialog is dismissed.
                    if (StringUtils.isNullOrEmpty(message)) {
                        updateList(payments);
                    } else {
                        MessageDialog dlg = new MessageDialog(FOPListFragment.this.getContext());
                        dlg.show("Payments", message, new MessageDialog.Callback() {
                            @Override
                            public void onDismiss() {
                                updateList(payments);
                            }
                        });
                    }
                }

                // Rebuilds the shared list from scratch, then hands that same list to setAdapter.
                private void updateList(final Map<Integer, Ws_Payments> payments) {
                    paymentObjList.clear();

                    int curCustId = AppState.getCurrentProfile(getActivity(), false).getCustId();

                    if (AppState.getInitParameters(FOPListFragment.this.getContext()).isEnableMultipleProfiles()) {
                        //iterate over profiles
                        Iterator iter = payments.keySet().iterator();
                        while (iter.hasNext()) {
                            Integer intCustId = (Integer) iter.next();
                            paymentObjList.addAll(getPaymentsPerCustomer(intCustId, payments));
                        }
                    } else {
                        paymentObjList.addAll(getPaymentsPerCustomer(curCustId, payments));
                    }

                    // add Google Pay entry when enabled, otherwise drop it
                    if (GooglePayConfig.INSTANCE.isGooglePayEnabled(requireContext())) {
                        boolean found = false;
                        for (PaymentObj paymentObj : paymentObjList) {
                            if (PaymentUtils.isGooglePay(paymentObj.getPaymentType())) {
                                found = true;
                                break;
                            }
                        }

                        // At most one Google Pay row is added, as a placeholder with type "GP" and
                        // the label "Google Pay".
                        if (!found) {
                            PaymentObj paymentObj = new PaymentObj();
                            paymentObj.setPaymentType("GP");
                            paymentObj.setDisplayStr("Google Pay");
                            paymentObjList.add(paymentObj);
                        }
                    } else {
                        // Walks backwards so that removing an element never shifts an index not
                        // yet visited.
                        for (int i = paymentObjList.size() - 1; i >= 0; i--) {
                            PaymentObj paymentObj = paymentObjList.get(i);
                            if (PaymentUtils.isGooglePay(paymentObj.getPaymentType())) {
                                paymentObjList.remove(i);
                            }
                        }
                    }


                    setAdapter(paymentObjList, true);

                }

                @Override
                public void onError(String msg) {

                    // Errors are reported only while attached. The progress bar is then hidden,
                    // but the list keeps its previous contents.
                    if (getActivity() != null) {
                        new MessageDialog(getActivity()).show("Error", "Can not load payments from server " + msg);
                        showProgress(false);

                    }
                }
            });
        } else {
            // guest exist
            DbProvider dbProv = new DbProvider(getActivity());
            dbProv.deletePayments(AppState.getCurrentProfile(getActivity(), false).getCustId());

            if (AppState.getInitParameters(getActivity()).isEnableCashFOP()) {
                PaymentObj pObj = new PaymentObj();
                pObj.setDefault(true);
                pObj.setDisplayStr("CASH");
                // A sequence number of -99 together with type "CA" keeps this row out of the
                // delete dialog, which needs a sequence number of zero or more and excludes "CA".
                pObj.setFopSeqNum(-99);
                pObj.setPaymentType("CA");

                // The row is stored under customer id -1, apart from any real customer.
                dbProv.savePayment(-1, pObj);
                // The list the adapter reads changes on the UI thread, before setAdapter's post.
                handler.post(() -> {
                    paymentObjList.clear();
                    paymentObjList.add(pObj);
                });
            } else {
                handler.post(paymentObjList::clear);
            }
            // isHideProgress is false, yet the showProgress(false) posted inside setAdapter still
            // hides the progress bar.
            setAdapter(paymentObjList, false);
        }
    }

    /**
     * Returns the rows for one customer. The list is empty when the fragment is detached or the
     * server map has no entry for that customer id.
     */
    private List<PaymentObj> getPaymentsPerCustomer(int curCustId, Map<Integer, Ws_Payments> payments) {
        List<PaymentObj> list = new ArrayList<>();

        if (getContext() == null || payments == null || payments.get(curCustId) == null) {
            return list;
        }

        for (PaymentObj pObj : PaymentUtils.getAllPaymentOptions(getActivity(), true, curCustId)) {

            // A row is skipped if it is a business card without a matching server account, if it
            // is a personal credit card while personal cards are disabled, or if it is a cash row
            // tied to a parent account with a display id.
            if ((pObj.isBusinessCard() && !PaymentUtils.isBusinessCardAccountExist(payments.get(curCustId).getAccounts(), pObj)) || (
                    PaymentUtils.isCreditCard(pObj.getPaymentType()) && AppState.getInitParameters(getActivity()).isDisablePersonalCreditCard() && !pObj.isBusinessCard())
                    || (PaymentUtils.isCash(pObj.getPaymentType()) && pObj.getParentAccount() != null && pObj.getParentAcctDispId() != null)) {
                continue;
            }

            if (payments.get(curCustId) != null && payments.get(curCustId).getCreditCards() != null && payments.get(curCustId).getCreditCards().size() > 0) {
                for (Ws_Payment curPayment : payments.get(curCustId).getCreditCards()) {
                    // Cards are matched by display number equal to the entry's display string; on
                    // several matches the last card's fields win. A row without card info (Google
                    // Pay) matches none.
                    if (curPayment.getCreditCardInfo() != null && curPayment.getCreditCardInfo().getDisplayNumber().equals(pObj.getDisplayStr())) {
                        pObj.setCcAuthAmtVerificationPending(curPayment.isCcAuthAmtVerificationPending());
                        pObj.setVerificationAuthExists(curPayment.isVerificationAuthExists());
                        pObj.setReenterCvv(curPayment.isReenterCvv());
                        pObj.setValidateCard(curPayment.isValidateCard());
                        pObj.setReenterCCInfo(curPayment.isReenterCCInfo());
                        pObj.setAddress(curPayment.getAddress());
                        pObj.setCreditCardInfo(curPayment.getCreditCardInfo());
                        pObj.setCompId(curPayment.getCompId());
                    }
                }
            }

            // Each row that passed the checks is added, whether or not a server card matched it.
            list.add(pObj);
        }

        // With this setting and at least one account row, non-account rows are removed. In
        // manage-payment mode only type "CA" is removed. Example: [account, card, "CA"] becomes
        // [account, card] in manage mode and [account] in any other mode.
        if (AppState.getInitParameters(getContext()).isNotShowCCAndCAWhenAccountAdded()) {
            boolean isAccountExists = false;
            for (PaymentObj paymentObj : list) {
                if (PaymentUtils.isAccount(paymentObj.getPaymentType())) {
                    isAccountExists = true;
                    break;
                }
            }

            if (isAccountExists) {
                for (Iterator<PaymentObj> iterator = list.iterator(); iterator.hasNext();) {
                    PaymentObj paymentObj = iterator.next();
                    // A row with a null type counts as a non-account row.
                    if ((paymentObj.getPaymentType() == null || !PaymentUtils.isAccount(paymentObj.getPaymentType())) &&
                            (getFOPActivity().getCurrentMode() != IFOPActivity.FOPActivityMode.MANAGE_FORM_OF_PAYMENT_MODE || "CA".equals(paymentObj.getPaymentType()))) {
                        iterator.remove();
                    }
                }
            }
        }

        // Looks for an account that could take a card: accounts that are null, cash, not
        // card-enabled, card-in-car or charge accounts are skipped. acctKeeper is only set here,
        // never cleared, so an earlier find persists until its question is answered.
        if (payments.get(curCustId).getAccounts() != null && payments.get(curCustId).getAccounts().size() > 0) {
            for (Ws_MobileAccount acct : payments.get(curCustId).getAccounts()) {
                if (acct == null || acct.isCashAccount() || !acct.isCcAccount() || acct.isCcInCar() || acct.isChargeAccount()) {
                    continue;
                }
                // If the customer has cards, the first eligible account with no linked card is
                // kept and the loop stops. If there are no cards, every eligible account is
                // assigned in turn and the last one wins.
                if (payments.get(curCustId).getCreditCards() != null && payments.get(curCustId).getCreditCards().size() > 0) {
                    boolean found = false;

                    for (Ws_Payment curCC : payments.get(curCustId).getCreditCards()) {
                        // An account counts as linked when some card's account display id equals
                        // it; a null display id is never linked, nor a row without card info.
                        if (acct.getAccountDispId() != null && curCC.getCreditCardInfo() != null && acct.getAccountDispId().equals(curCC.getCreditCardInfo().getAcctDispId())) {
                            found = true;
                            break;
                        }
                    }

                    if (found) {
                        continue;
                    } else {
                        // we found account, that is not connected with any CC
                        acctKeeper = acct;
                        // The owning profile is read from the local database by customer id, for
                        // the editor that the question may open.
                        acctKeeperProfile = new DbProvider(getActivity()).getProfile(curCustId);
                        break;
                    }
                } else {
                    acctKeeper = acct;
                    acctKeeperProfile = new DbProvider(getActivity()).getProfile(curCustId);
                }
            }
        }

        return list;
    }

    /**
     * All work is posted. The adapter is created only once per view, since onCreateView resets it
     * to null, and later loads just notify it of the refilled list.
     */
    private void setAdapter(final List<PaymentObj> pObjLis, final boolean isHideProgress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter == null) {
                    adapter = new PaymentInfoAdapter(getActivity(), pObjLis);
                    adapter.setCallBack(swipePaymentCallback);
                    if (isHideProgress) {
                        // The progress bar is hidden here only when the adapter is created with
                        // isHideProgress. The showProgress(false) below hides it in every case.
                        progressBar.setVisibility(View.GONE);
                    }
                    listView.setAdapter(adapter);
                }

                if (adapter != null) {
                    // Recomputed on each load: with the account-only setting and at least one
                    // account row, only accounts may be set as default.
                    adapter.setOnlyAccountCanBeSetToDefault(getContext() != null && AppState.getInitParameters(getContext()).isNotShowCCAndCAWhenAccountAdded() && isHasAccount());
                    adapter.notifyDataSetChanged();
                }

                showProgress(false);

                // The add-card question appears only when an unlinked account was found, the
                // dialog still exists and it is not already showing.
                if (acctKeeper != null && acctNoCcDialog != null && !acctNoCcDialog.isShowing()) {
                    acctNoCcDialog.show("Account", "Do you want to add credit card to " + acctKeeper.getAccountDispId() + " account?",
                            new QuestionYesNoDlg.Callback() {
                                @Override
                                public void onOk() {
                                    // open cc dialog with this account
                                    if (AppState.getInitParameters(getContext()).isUsePayrixCcGateway() || AppState.getInitParameters(getContext()).isUseReactPaymentForm()) {
                                        // Uses the same editor choice as
                                        // openCCOrAccountEditorFragment, prefilled with the
                                        // unlinked account and its profile.
                                        getFOPActivity().openPayrixCCGatewayFragment(acctKeeperProfile,acctKeeper, ccFraudStatusResult,null, null, false);
                                    } else getFOPActivity().openCCEditorFragment(acctKeeperProfile, acctKeeper, null, true, ccFraudStatusResult);
                                    acctKeeper = null;
                                    acctNoCcDialog = null;
                                    acctKeeperProfile = null;
                                }

                                @Override
                                public void onCancel() {
                                    acctKeeper = null;
                                    acctKeeperProfile = null;
                                    acctNoCcDialog = null;
                                }
                            });
                }
            }
        });
    }

    /**
     * True if any row in the shared list is an account. An empty list gives false.
     */
    private boolean isHasAccount() {
        if (paymentObjList != null && paymentObjList.size() > 0) {
            for (PaymentObj paymentObj : paymentObjList) {
                if (PaymentUtils.isAccount(paymentObj.getPaymentType())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Posted, so it can be called from any thread. INVISIBLE keeps the add button's layout space
     * while loading, and the list stays hidden after loading when isAccessARide is set.
     */
    private void showProgress(final boolean isShow) {
        handler.post(() -> {
            if (isShow) {
                if (showAddPayment) {
                    addPaymentBtn.setVisibility(View.INVISIBLE);
                }

                listView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                if (showAddPayment) {
                    addPaymentBtn.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(AppState.isAccessARide(getContext()) ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void refresh() {
        // Starts a new background load and returns before it finishes.
        loadPaymentList();

        refreshProfileSpinner();

    }


    /**
     * Copies address, sequence, type, company id and card info into a new Ws_Payment, which edit
     * hands to the gateway fragment.
     */
    private Ws_Payment getWsPayment(PaymentObj pObj) {
        Ws_Payment payment = new Ws_Payment();
        payment.setAddress(pObj.getAddress());
        payment.setSeq((int) pObj.getFopSeqNum());
        payment.setType(pObj.getPaymentType());
        payment.setCompId(pObj.getCompId());
        payment.setCreditCardInfo(pObj.getCreditCardInfo());
        return payment;
    }

    /**
     * With multiple profiles enabled, the row's own profile is used when it has one, and otherwise
     * the current profile.
     */
    public void setPaymentDefault(final PaymentObj pObj, final boolean isMarkAsDefault) {
        final Ws_Profile profile;

        if (AppState.getInitParameters(getActivity()).isEnableMultipleProfiles() && pObj.getProfile() != null) {
            profile = pObj.getProfile();
        } else {
            profile = AppState.getCurrentProfile(getActivity(), false);
        }

        if (PaymentUtils.isAccount(pObj.getPaymentType())) {
            Ws_MobileAccount acct = null;

            try {
                // Account rows carry their account as JSON. A parse failure is printed and falls
                // through to the replacement account below.
                acct = GsonUtils.fromJson(pObj.getJsonObj(), Ws_MobileAccount.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A parsed account with a missing or blank display id is replaced. Example: a display
            // id of "  " trims to empty, so a minimal account is built from the row's display
            // string, the current profile's company id and an empty requirement list.
            if (acct == null || acct.getAccountDispId() == null || acct.getAccountDispId().trim().isEmpty()) {
                acct = new Ws_MobileAccount();
                acct.setAccountDispId(pObj.getDisplayStr());
                acct.setCompId(AppState.getCurrentProfile(getActivity(), false).getCompId());
                acct.setReqs(new ArrayList<>());
            }

            acct.setDefault(isMarkAsDefault);
            showProgress(true);
            CompanyAccountUtils.editCompanyAccount(getActivity(), profile.getCustId(), acct, new CompanyAccountUtils.EditCompanyAccountCallback() {
                @Override
                public void onSuccess() {
                    DbProvider dbProv = new DbProvider(getActivity());
                    // The local default is matched by display string for accounts, while other
                    // payments below are matched by sequence number.
                    dbProv.setDefaultPayment(profile.getCustId(), pObj.getDisplayStr());

                    refresh(); // it will hide progress bar
                }

                @Override
                public void onError(String msg) {
                    showProgress(false);

                    new MessageDialog(getActivity()).show("Error", "Can't set payment as default " + msg);
                }
            });
        } else { // Payment
            // Only the sequence, type and default flag are sent. When unmarking, the server is
            // updated but the local default is left as it is.
            Ws_Payment payment = new Ws_Payment();
            payment.setSeq((int) pObj.getFopSeqNum());
            payment.setType(pObj.getPaymentType());
            payment.setIsDefault(isMarkAsDefault);

            showProgress(true);
            PaymentUtils.savePayment(getActivity(), profile.getCustId(), payment, new PaymentUtils.SavePaymentCallback() {
                @Override
                public void onSuccess(Ws_SavePaymentResult res) {
                    if (isMarkAsDefault) {
                        DbProvider dbProv = new DbProvider(getActivity());
                        dbProv.setDefaultPayment(profile.getCustId(), (int) pObj.getFopSeqNum());
                    }

                    refresh(); // it will hide progress bar
                }

                @Override
                public void onError(String msg) {
                    // Errors hide the progress bar and leave the list unchanged. On success,
                    // refresh reloads and hides the bar.
                    showProgress(false);

                    new MessageDialog(getActivity()).show("Error", "Can't set payment as default " + msg);
                }
            });
        }
    }

    public void removePayment(final PaymentObj pObj) {
        Ws_Profile profile;

        // Picks the owning profile the same way as setPaymentDefault.
        if (AppState.getInitParameters(getActivity()).isEnableMultipleProfiles() && pObj.getProfile() != null) {
            profile = pObj.getProfile();
        } else {
            profile = AppState.getCurrentProfile(getActivity(), false);
        }

        if (PaymentUtils.isAccount(pObj.getPaymentType())) {
            showProgress(true);

            // The profile's company id is used unless the stored account JSON has both a non-blank
            // display id and a non-blank company id.
            String compId = profile.getCompId();

            try {
                Ws_MobileAccount acct = GsonUtils.fromJson(pObj.getJsonObj(), Ws_MobileAccount.class);
                if (acct != null && acct.getAccountDispId() != null && !acct.getAccountDispId().trim().isEmpty()
                        && acct.getCompId() != null && !acct.getCompId().trim().isEmpty()) {
                    compId = acct.getCompId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The account is removed on the server by its display string. On success the local row
            // is removed by its local id and the list reloads.
            CompanyAccountUtils.removeCompanyAccount(getActivity(), compId, profile.getCustId(), pObj.getDisplayStr(), new CompanyAccountUtils.RemoveCompanyAccountCallback() {
                @Override
                public void onSuccess() {
                    DbProvider dbProv = new DbProvider(getActivity());

                    dbProv.removePayment(pObj.getId());
                    refresh();
                }

                @Override
                public void onError(String msg) {
                    showProgress(false);

                    new MessageDialog(getActivity()).show("Error", "Can't remove payment" + msg);
                }
            });
        } else {
            showProgress(true);

            // Other payments are removed on the server by sequence number, and the local row is
            // then removed by its local id.
            PaymentUtils.removePayment(getActivity(), profile.getCustId(), (int) pObj.getFopSeqNum(), new PaymentUtils.RemovePaymentCallback() {
                @Override
                public void onSuccess() {
                    DbProvider dbProv = new DbProvider(getActivity());

                    dbProv.removePayment(pObj.getId());
                    refresh();
                }

                @Override
                public void onError(String msg) {
                    showProgress(false);
                    new MessageDialog(getActivity()).show("Error", "Can't remove payment" + msg);
                }
            });
        }
    }

}
