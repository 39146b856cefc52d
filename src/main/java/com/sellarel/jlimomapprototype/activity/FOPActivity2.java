/*
 * Hosts the payment screens: a list of saved forms of payment, with sheets stacked over it in one
 * frame (card editor, payment gateway form, add-account form, account wizard, account editor).
 * onCreate reads an optional "ARGS" bundle to choose a mode and the first screen to show.
 * Fragments then call back through the IFOPActivity methods here to open sheets, start the card
 * scanner, report a new profile or finish. The mode and the continue-requesting-car flag are set
 * once in onCreate; back handling and result building read them later. Results go back to the
 * caller with code 1, a MODE extra and, for an account check, the chosen account.
 */
package com.sellarel.jlimomapprototype.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.sellarel.jlimomapprototype.JLimoMapPrototype;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.profile.v1.ProfileActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.cardscanner.internal.ui.CardScannerActivity;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.dialog.MessageOkDialog;
import com.sellarel.jlimomapprototype.fragment.AppFragmentFactory;
import com.sellarel.jlimomapprototype.fragment.CCEditorFragment;
import com.sellarel.jlimomapprototype.fragment.FOPFragment;
import com.sellarel.jlimomapprototype.fragment.FOPListFragment;
import com.sellarel.jlimomapprototype.fragment.accounteditor.AccountEditorFragment;
import com.sellarel.jlimomapprototype.fragment.addaccount.AddAccountFragment;
import com.sellarel.jlimomapprototype.fragment.payrixgateway.PayrixCCGatewayFragment;
import com.sellarel.jlimomapprototype.fragment.payrixgateway.model.CCAmtVerify;
import com.sellarel.jlimomapprototype.fragment.payrixgateway.model.PayrixGatewayFragmentObj;
import com.sellarel.jlimomapprototype.fragment.profile.ProfileFragmentFactory;
import com.sellarel.jlimomapprototype.fragment.profile.accountwizard.AccountWizardFragment;
import com.sellarel.jlimomapprototype.googlepay.GooglePayViewModel;
import com.sellarel.jlimomapprototype.utils.ActivityUtils;
import com.sellarel.jlimomapprototype.utils.Common;
import com.sellarel.jlimomapprototype.utils.CompanyAccountUtils;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CreditCardInfoObj;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;
import com.sellarel.ws.obj.payment.Ws_CCFraudStatusResult;
import com.sellarel.ws.obj.payment.Ws_CreditCardInfo;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import java.util.List;

import javax.inject.Inject;

/**
 * Activity that implements IFOPActivity for its fragments and supplies them with Dagger injection
 * through supportFragmentInjector.
 */
public class FOPActivity2 extends PermissionActivity implements IFOPActivity, HasSupportFragmentInjector{


    /**
     * Callback with a single argument-free confirmation method.
     */
    public interface AddPaymentDlgCallback {
        public void onOk();
    }

    /**
     * Key for a FOPActivityMode int value. It is read from the incoming ARGS bundle and written
     * into every result intent built in the non-sheet branch of onBackPressed and in
     * continueWithAccountRequirements.
     */
    public static final String MODE = FOPActivity2.class.getCanonicalName() + ".MODE";
    public static final String ID = FOPActivity2.class.getCanonicalName() + ".ID";
    /**
     * Result extra holding the long payment id of the account confirmed in CHECK mode.
     */
    public static final String ACCT_PAYMENT_ID = FOPActivity2.class.getCanonicalName() + ".ACCT_PAYMENT_ID";
    /**
     * Key for a Gson JSON string of a Ws_MobileAccount. It is read from ARGS in the two add-card
     * modes and written back in the account-requirements result.
     */
    public static final String WS_MOBILE_ACCT_JSON = FOPActivity2.class.getCanonicalName() + ".WS_MOBILE_ACCT_JSON";
    /**
     * ARGS key for a Gson JSON string of a CCAmtVerify object that is passed to the gateway sheet.
     */
    public static final String PAYRIX_CC_AMT_VERIFICATION=FOPActivity2.class.getCanonicalName() + ".PAYRIX_VERIFICATION";
    /**
     * ARGS key for an account display string. In ACCOUNT_REQUIREMENTS_MODE it is matched by name
     * against the saved payments of the current profile.
     */
    public static final String ACCT_NAME = FOPActivity2.class.getCanonicalName() + ".ACCT_NAME";

    /**
     * ARGS key for a Gson JSON string of a Ws_Payment that is passed to the gateway sheet.
     */
    public static final String PAYRIX_WS_PAYMENT=FOPActivity2.class.getCanonicalName() + ".PAYRIX_ADDITIONAL_SECURITY_OBJ";
    public static final String TAG = FOPActivity2.class.getCanonicalName();
    private static final String CC_EDITOR_FRAGMENT = "CC_EDITOR_FRAGMENT";
    private static final String ACCOUNT_EDITOR_FRAGMENT = "ACCOUNT_EDITOR_FRAGMENT";

    @Inject DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector;

    private Toolbar toolbar;
    private ToolbarLayout toolbarLayout;
    /**
     * Taken from ARGS. When true, back from any open sheet finishes the activity instead of
     * popping it, and the account-check result carries the flag back.
     */
    private boolean isContinueRequestACarAfterFinish = false;

    /**
     * Stays MANAGE_FORM_OF_PAYMENT_MODE unless ARGS supplies a MODE value.
     */
    private IFOPActivity.FOPActivityMode currentMode = FOPActivityMode.MANAGE_FORM_OF_PAYMENT_MODE;
    /**
     * Scoped to this activity, so every fragment that calls getGooglePayViewModel gets the same
     * instance, and it survives recreation.
     */
    private GooglePayViewModel googlePayViewModel;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        // Injection and the attach listener both come before super.onCreate, because
        // super.onCreate recreates saved fragments and attaches them. A listener added after that
        // call would miss those fragments.
        AndroidInjection.inject(this);
        // An account editor restored after a recreation gets this activity's listener again.
        getSupportFragmentManager().addFragmentOnAttachListener((fm, fragment) -> {
            if (fragment instanceof AccountEditorFragment) {
                ((AccountEditorFragment) fragment).setListener(accountEditorFragmentListener);
            }
        });
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fop_v2);
        // The ViewModel is created here, so getGooglePayViewModel returns null if it is called
        // before onCreate has reached this line.
        googlePayViewModel = new ViewModelProvider(this).get(GooglePayViewModel.class);
        toolbarLayout = (ToolbarLayout) findViewById(R.id.primary_toolbar_layout);
        toolbar = (Toolbar) toolbarLayout.findViewById(R.id.general_toolbar);
        // Must follow the toolbarLayout lookup above, because setActivityTitle writes through that
        // view.
        setActivityTitle("Payments");

        // A tap anywhere on the toolbar finishes at once, skipping onBackPressed. The sheet logic
        // is bypassed and no MODE result is set.
        toolbar.setOnClickListener(clickedView -> {
            FOPActivity2.this.finish();
        });

        setSupportActionBar(toolbar);
        // The framework title is turned off and the title is drawn by ToolbarLayout. The up arrow
        // still shows with the back icon, and its clicks reach onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        setTitle("");

        View view = findViewById(R.id.fop_activity_root_rl);
        Common.INSTANCE.fixTopBar(getWindow(), view);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        int mode = IFOPActivity.FOPActivityMode.MANAGE_FORM_OF_PAYMENT_MODE.value;
        // Only an "ARGS" bundle inside the extras selects a mode. With no such bundle the list is
        // shown in manage mode.
        if (extras != null && extras.containsKey("ARGS")) {
            Bundle args = extras.getBundle("ARGS");
            // A missing MODE falls back to the manage-mode value before the lookup.
            currentMode = FOPActivityMode.findByValue(args.getInt(MODE, FOPActivityMode.MANAGE_FORM_OF_PAYMENT_MODE.value));
            isContinueRequestACarAfterFinish = args.getBoolean("CONTINUE_REQUESTING_CAR_AFTER_FINISH_ACCOUNT_SELECTION", false);

            // Account check: when ACCT_NAME names a saved payment of a profile with custId above
            // zero, the account editor opens alone in CHECK mode. A missing profile, a custId of 0
            // or an unmatched name shows the list instead. If ACCT_NAME is absent, none of the
            // later checks match and the list at the end is shown.
            if (currentMode == FOPActivityMode.ACCOUNT_REQUIREMENTS_MODE) {
                if (args.containsKey(ACCT_NAME)) {
                    String acctDisplayStr = DeviceUtils.getStringFromBundle(args, ACCT_NAME, null);
                    if (acctDisplayStr != null) {
                        setActivityTitle(acctDisplayStr);
                        DbProvider db = new DbProvider(this);
                        PaymentObj pObj = null;
                        if (AppState.getCurrentProfile(this, false) != null && AppState.getCurrentProfile(this, false).getCustId() > 0) {
                            pObj = db.getPaymentObjByName(AppState.getCurrentProfile(this, false).getCustId(), acctDisplayStr);
                        }
                        if (pObj != null) {
                            // The return keeps the list from being added under the editor.
                            // onBackPressed requires the list before it treats the editor as a
                            // sheet, so back here leaves the activity.
                            editAccount(pObj, AccountEditorFragment.AccountEditorFragmentMode.CHECK);
                            return;
                        }
                    }
                    startFOPListFragment();
                    return;
                }
            }

            // Opens a new card editor bound to the given account, with no prefilled card and no
            // fraud status. Without the JSON extra this mode falls through to the plain list.
            if (currentMode == FOPActivityMode.ADD_CREDIT_CARD_FOR_ACCOUNT_MODE) {
                if (args.containsKey(WS_MOBILE_ACCT_JSON)) {
                    String json = args.getString(WS_MOBILE_ACCT_JSON);
                    Ws_MobileAccount wsMobileAcct = GsonUtils.fromJson(json, Ws_MobileAccount.class);
                    openCCEditorFragment(AppState.getCurrentProfile(this, false), wsMobileAcct, null, true, null);
                    return;
                }
            }

            if (currentMode == FOPActivityMode.ADD_PAYRIX_CC_GATEWAY_MODE) {
                if (args.containsKey(WS_MOBILE_ACCT_JSON)) {
                    String json = args.getString(WS_MOBILE_ACCT_JSON);
                    Ws_MobileAccount wsMobileAcct = GsonUtils.fromJson(json, Ws_MobileAccount.class);
                    Ws_Profile currentProfile = AppState.getCurrentProfile(this, false);
                    // A missing extra becomes "" so that only non-empty strings reach Gson; each
                    // absent object is passed on as null.
                    String ccAmtVerInitParameterStr = args.getString(PAYRIX_CC_AMT_VERIFICATION) != null ? args.getString(PAYRIX_CC_AMT_VERIFICATION):"";
                    String payrixCcAdditionalSecurityObjStr = args.getString(PAYRIX_WS_PAYMENT) != null ? args.getString(PAYRIX_WS_PAYMENT):"";
                    CCAmtVerify ccAmtVerifyobj = !ccAmtVerInitParameterStr.isEmpty() ? GsonUtils.fromJson(ccAmtVerInitParameterStr, CCAmtVerify.class):null;
                    Ws_Payment paymentObj = !payrixCcAdditionalSecurityObjStr.isEmpty() ? GsonUtils.fromJson(payrixCcAdditionalSecurityObjStr, Ws_Payment.class):null;
                    openPayrixCCGatewayFragment(currentProfile, wsMobileAcct, null, ccAmtVerifyobj,paymentObj, isContinueRequestACarAfterFinish);
                    return;
                }
            }

            // Gateway mode without account JSON still opens the gateway sheet, with account, fraud
            // status, verification and payment all null.
            if (currentMode == FOPActivityMode.ADD_PAYRIX_CC_GATEWAY_MODE) {
                openPayrixCCGatewayFragment(AppState.getCurrentProfile(this, false), null, null, null,null,isContinueRequestACarAfterFinish);
                return;
            }
        }
        startFOPListFragment();
    }

    /**
     * The list is added as the root screen and is not put on the back stack, so popBackStack in
     * onBackPressed never removes it.
     */
    private void startFOPListFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fa_frame_layout, AppFragmentFactory.getFOPListFragment(), FOPListFragment.TAG).commit();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        // The up arrow goes through the same back logic as the system back button. action_add_fop
        // is consumed here with no action.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (itemId == R.id.action_add_fop) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return dispatchingAndroidInjector;
    }

    public GooglePayViewModel getGooglePayViewModel() {
        return googlePayViewModel;
    }

    /**
     * Builds card info from scanner output. CVV and number are set only when they are non-empty.
     * The expiry is always set as month + "/" + year, with missing parts left empty: month "07"
     * and a null year give "07/", and both missing give "/".
     */
    private void processScannedCard(String cardCvv, String cardNumber, String cardExpMonth, String cardExpYear) {
        Ws_CreditCardInfo cardInfo = null;

        cardInfo = new Ws_CreditCardInfo();
        if (cardCvv != null && !cardCvv.isEmpty()) {
            cardInfo.setCvv(cardCvv);
        }
        if (cardNumber != null && !cardNumber.isEmpty()) {
            cardInfo.setNumber(cardNumber);
        }
        if (cardExpMonth == null || cardExpMonth.isEmpty()) {
            cardExpMonth = "";
        }
        if (cardExpYear == null || cardExpYear.isEmpty()) {
            cardExpYear = "";
        }
        cardInfo.setExpire(cardExpMonth + "/" + cardExpYear);

        CreditCardInfoObj ccInfoObj = new CreditCardInfoObj(cardInfo);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // The plain card editor gets the card only when neither the Payrix gateway nor the React
        // payment form is enabled. If either flag is on, every PayrixCCGatewayFragment gets it
        // instead. Every matching fragment in the manager is updated, not only the one on top.
        if(!AppState.getInitParameters(this).isUsePayrixCcGateway() && !AppState.getInitParameters(this).isUseReactPaymentForm()) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof CCEditorFragment) {
                    CCEditorFragment ccFragment = (CCEditorFragment) fragment;
                    ccFragment.setCreditCardInfoObj(ccInfoObj);
                }
            }
        }else{
            for (Fragment fragment : fragments) {
                if (fragment instanceof PayrixCCGatewayFragment) {
                    PayrixCCGatewayFragment ccFragment = (PayrixCCGatewayFragment) fragment;
                    ccFragment.creditCardInfoObj(ccInfoObj);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // 9001 is the request code startCardIOActivity uses, so the two values must stay equal.
        if (requestCode == 9001) {
            if (resultCode == Activity.RESULT_OK && returnedIntent != null ) {
                String cardNumber = returnedIntent.getStringExtra("card_pan");
                String cardExpMonth = returnedIntent.getStringExtra("card_exp_month");
                String cardExpYear= returnedIntent.getStringExtra("card_exp_year");
                String cardCvv = returnedIntent.getStringExtra("card_cvv");

                processScannedCard(cardCvv,cardNumber,cardExpMonth,cardExpYear);
            } else {
               //SCAN canceled/Failed
                String failReason = "null_intent";
                if (returnedIntent != null) {
                    failReason = returnedIntent.getStringExtra("card_error");
                }
                Logger.print("FopActivity", "Card scan canceled/failed reason=" + failReason);
            }
        }

        // ProfileActivity returned OK from handleNoProfileOnDevice. Each of the three sheets that
        // can need a profile resumes its pending work, but only if it is visible and implements
        // FOPFragment.
        if (requestCode == HANDLE_NO_PROFILE_ON_DEVICE_CODE && resultCode == Activity.RESULT_OK) {
            {
                final Fragment fragment = FOPActivity2.this.getSupportFragmentManager().findFragmentByTag(CCEditorFragment.TAG);
                if (fragment != null && fragment instanceof FOPFragment) {
                    if (fragment.isVisible()) {
                        FOPFragment fopFragment = (FOPFragment) fragment;
                        fopFragment.continueAfterProfileActivity();
                    }
                }
            }
            {
                final Fragment fragment = FOPActivity2.this.getSupportFragmentManager().findFragmentByTag(AddAccountFragment.TAG);
                if (fragment != null && fragment instanceof FOPFragment) {
                    if (fragment.isVisible()) {
                        FOPFragment fopFragment = (FOPFragment) fragment;
                        fopFragment.continueAfterProfileActivity();
                    }
                }
            }
            {
                final Fragment fragment = FOPActivity2.this.getSupportFragmentManager().findFragmentByTag(PayrixCCGatewayFragment.Companion.getTAG());
                if (fragment != null && (fragment instanceof FOPFragment)) {
                    if (fragment.isVisible()) {
                        FOPFragment fopFragment = (FOPFragment) fragment;
                        fopFragment.continueAfterProfileActivity();
                    }
                }
            }
        }
    }

    /**
     * With multiple profiles enabled, the account wizard replaces the plain add-account form. The
     * chosen tag is used both to find the sheet in onBackPressed and as its back-stack name.
     */
    @Override
    public void openAddAccountFragment(Ws_Profile currentProfile) {
        setActivityTitle("Add Company Account");
        Fragment fragment = null;
        String TAG = null;
        if(AppState.getInitParameters(this).isEnableMultipleProfiles()){
            fragment = ProfileFragmentFactory.getAccountWizardFragment(ProfileFragmentFactory.AccountWizardFragmentType.ADD_ACCOUNT, currentProfile).getFragment();
            TAG = AccountWizardFragment.TAG;
        }else{
            fragment = AppFragmentFactory.getAddAccountFragment();
            TAG = AddAccountFragment.TAG;
        }
        // The sheet slides in from the bottom and out to the bottom when popped. The list under it
        // stays in place.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_bottom,R.anim.stay,R.anim.stay,R.anim.go_to_bottom)
                .add(R.id.fa_frame_layout, fragment, TAG).addToBackStack(TAG).commit();
    }

    /**
     * The profile is stored on the device only when it is non-null. The wizard is removed and the
     * list refreshed either way.
     */
    @Override
    public void onProfileAddedByAccount(Ws_Profile profile) {
        if (profile != null) {
            DbProvider db = new DbProvider(this);
            db.saveProfile(profile);
        }
        // Remove the account wizard on the next loop pass, then reload the payment list
        handler.post(new Runnable() {
            @Override
            public void run() {
                FragmentManager fm = FOPActivity2.this.getSupportFragmentManager();
                Fragment fragment = fm.findFragmentByTag(AccountWizardFragment.TAG);
                // The list is refreshed only when a wizard was found and removed.
                if (fragment != null) {
                    fm.beginTransaction().remove(fragment).commit();
                    FOPActivity2.this.refreshCurrentFragment();
                }
            }
        });
    }

    /**
     * The sheet is added over the list with a back-stack entry, so back returns to the list unless
     * the mode is ADD_CREDIT_CARD_FOR_ACCOUNT_MODE.
     */
    @Override
    public void openCCEditorFragment(Ws_Profile profile, Ws_MobileAccount ws_AcctObj, CreditCardInfoObj ccInfoObj, boolean createNew, Ws_CCFraudStatusResult ccFraudStatusResult) {
        setActivityTitle("Add Credit Card");
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_bottom,R.anim.stay,R.anim.stay,R.anim.go_to_bottom)
                .add(R.id.fa_frame_layout, AppFragmentFactory.getCCEditorFragment(profile, ws_AcctObj, ccInfoObj, createNew, ccFraudStatusResult), CCEditorFragment.TAG).addToBackStack(CCEditorFragment.TAG).commit();

    }

    @Override
    public void openPayrixCCGatewayFragment(Ws_Profile profile, Ws_MobileAccount ws_AcctObj, Ws_CCFraudStatusResult ccFraudStatusResult, CCAmtVerify ccAmtVerify, Ws_Payment ws_payment, boolean isContinueRequestACarAfterFinish) {
        // The title depends on whether the Payrix gateway is enabled: the Payrix title if it is,
        // the generic payment title if not. The same sheet is used in both cases.
        String title = AppState.getInitParameters(JLimoMapPrototype.getContext()).isUsePayrixCcGateway() ?JLimoMapPrototype.getContext().getString(R.string.payrix_title): getString(R.string.payment_title);
        setActivityTitle(title);
        // All sheet inputs travel in one object, including the flag that lets the sheet go on to
        // request a car when it is done.
        PayrixGatewayFragmentObj payrixGatewayFragmentObj = new PayrixGatewayFragmentObj(profile, ws_AcctObj,ccFraudStatusResult, ccAmtVerify,ws_payment, isContinueRequestACarAfterFinish);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_bottom,R.anim.stay,R.anim.stay,R.anim.go_to_bottom)
                .add(R.id.fa_frame_layout, AppFragmentFactory.getPayrixCCGatewayFragment(payrixGatewayFragmentObj), PayrixCCGatewayFragment.Companion.getTAG())
                .addToBackStack(PayrixCCGatewayFragment.Companion.getTAG()).commit();
    }

    /**
     * Does nothing when the payment or its display string is null, since that string becomes the
     * title.
     */
    @Override
    public void editAccount(PaymentObj pObj, AccountEditorFragment.AccountEditorFragmentMode mode) {
        if (pObj == null || pObj.getDisplayStr() == null) {
            return;
        }
        setActivityTitle(pObj.getDisplayStr());
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        {
            // Only EDIT, opened over the list, slides in. CHECK is the first screen in
            // account-requirements mode and appears without animation.
            if(mode == AccountEditorFragment.AccountEditorFragmentMode.EDIT){
                ft.setCustomAnimations(R.anim.enter_from_bottom,R.anim.stay,R.anim.stay,R.anim.go_to_bottom);

            }
            // The back-stack entry has no name. Back pops it by position, not by tag.
            ft.add(R.id.fa_frame_layout, AppFragmentFactory.getAccountEditorFragment(pObj, accountEditorFragmentListener, mode), AccountEditorFragment.TAG).addToBackStack(null);
        }
        ft.commit();
    }

    /**
     * Shared listener for every account editor, including those reattached after recreation in
     * onCreate. CHECK hands the account back to the caller and finishes. EDIT saves the account
     * for the current profile and then closes the editor.
     */
    private AccountEditorFragment.AccountEditorFragmentListener accountEditorFragmentListener = new AccountEditorFragment.AccountEditorFragmentListener() {
        @Override
        public void onSaveButtonPressed(Ws_MobileAccount acct, long paymentObjId,AccountEditorFragment.AccountEditorFragmentMode mode) {
            switch (mode) {
                case CHECK:
                    FOPActivity2.this.continueWithAccountRequirements(acct, paymentObjId);
                    break;
                case EDIT:
                    CompanyAccountUtils.editCompanyAccount(FOPActivity2.this, AppState.getCurrentProfile(FOPActivity2.this, false).getCustId(), acct, new CompanyAccountUtils.EditCompanyAccountCallback() {
                        @Override
                        public void onSuccess() {
                            // Pops the editor and then reloads the list so it shows the saved
                            // details.
                            FOPActivity2.this.onBackPressed(true);
                        }

                        @Override
                        public void onError(String errMsg) {
                            // The error text from the callback is not shown; the user sees a fixed
                            // message.
                            new MessageDialog(FOPActivity2.this).show("Error", "Can not save account details");
                        }
                    });
                    break;
            }
        }
    };

    /**
     * The scanner result comes back through onActivityResult with request code 9001.
     */
    @Override
    public void startCardIOActivity() {
        Intent scanIntent = new Intent(FOPActivity2.this, CardScannerActivity.class);
        FOPActivity2.this.startActivityForResult(scanIntent, 9001);
        Logger.print("FopActivity", "CardScannerActivity started");
    }

    @Override
    public IFOPActivity.FOPActivityMode getCurrentMode() {
        return currentMode;
    }

    /**
     * A sheet counts as open only when its fragment is both attached and visible, and a card
     * editor opened in ADD_CREDIT_CARD_FOR_ACCOUNT_MODE is never treated as one, so back from it
     * leaves the activity with a mode result instead of returning to the list. The account editor
     * is one only over the list (EDIT); opened alone (CHECK), back leaves the activity too.
     */
    @Override
    public void onBackPressed() {
        // && binds tighter than ||, so each line is its own case. The card editor counts outside
        // ADD_CREDIT_CARD_FOR_ACCOUNT_MODE; the add-account form, the wizard and the gateway sheet
        // count when visible; the account editor counts only if the list also exists. If any case
        // matches, a sheet is closed; otherwise the activity finishes with a result.
        if (getSupportFragmentManager().findFragmentByTag(CCEditorFragment.TAG) != null && getSupportFragmentManager().findFragmentByTag(CCEditorFragment.TAG).isVisible() && currentMode != FOPActivityMode.ADD_CREDIT_CARD_FOR_ACCOUNT_MODE ||
                getSupportFragmentManager().findFragmentByTag(AddAccountFragment.TAG) != null && getSupportFragmentManager().findFragmentByTag(AddAccountFragment.TAG).isVisible() ||
                getSupportFragmentManager().findFragmentByTag(AccountWizardFragment.TAG) != null && getSupportFragmentManager().findFragmentByTag(AccountWizardFragment.TAG).isVisible() ||
                getSupportFragmentManager().findFragmentByTag(AccountEditorFragment.TAG) != null && getSupportFragmentManager().findFragmentByTag(AccountEditorFragment.TAG).isVisible() && getSupportFragmentManager().findFragmentByTag(FOPListFragment.TAG) != null ||
                (getSupportFragmentManager().findFragmentByTag(PayrixCCGatewayFragment.Companion.getTAG()) != null && getSupportFragmentManager().findFragmentByTag(PayrixCCGatewayFragment.Companion.getTAG()).isVisible())) {
            // When a car request continues afterward, closing any sheet ends the whole activity.
            // No result intent is set on this path.
            if (isContinueRequestACarAfterFinish) {
                finish();
                return;
            }
            // popBackStack is asynchronous. The title reset and any refresh below run before the
            // pop completes, and they act on the list, which stays in the manager.
            getSupportFragmentManager().popBackStack();
            String title = "Payments";
            setActivityTitle(title);

            // The gateway sheet sets a shared flag when its changes must show in the list. It is
            // cleared after one refresh so later back presses do not reload again.
            if(PayrixCCGatewayFragment.Companion.isRefreshNeeded()){
                refreshCurrentFragment();
                PayrixCCGatewayFragment.Companion.setIsRefreshNeeded(false);
            }
        } else {
            Intent intent = new Intent();

            // Only the three listed modes add MODE. For any other mode, such as
            // ADD_PAYRIX_CC_GATEWAY_MODE, the intent goes back without that extra.
            switch (currentMode) {
                case MANAGE_FORM_OF_PAYMENT_MODE:
                    intent.putExtra(MODE, FOPActivityMode.MANAGE_FORM_OF_PAYMENT_MODE.value);
                    break;
                case ACCOUNT_REQUIREMENTS_MODE:
                    intent.putExtra(MODE, FOPActivityMode.ACCOUNT_REQUIREMENTS_MODE.value);
                    break;
                case ADD_CREDIT_CARD_FOR_ACCOUNT_MODE:
                    intent.putExtra(MODE, FOPActivityMode.ADD_CREDIT_CARD_FOR_ACCOUNT_MODE.value);
                    break;
            }
            // Result code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK, so callers have to
            // test for 1.
            setResult(1, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed(boolean needRefresh) {
        onBackPressed();
        if (needRefresh) {
            refreshCurrentFragment();
        }
    }

    /**
     * Refreshes only the list fragment. It is a no-op when the activity was started on a sheet
     * alone, such as CHECK or the card editor for an account.
     */
    private void refreshCurrentFragment() {
        FOPListFragment fopListFragment = (FOPListFragment) getSupportFragmentManager().findFragmentByTag(FOPListFragment.TAG);
        if (fopListFragment != null) {
            fopListFragment.refresh();
        }
    }

    /**
     * Returns the confirmed account to the caller as JSON, with its payment id and
     * ACCOUNT_REQUIREMENTS_MODE. The car-request flag is added only when it is true.
     */
    private void continueWithAccountRequirements(Ws_MobileAccount ws_MobileAccount, long accountPaymentId) {
        Intent data = new Intent();
        if(isContinueRequestACarAfterFinish){
            data.putExtra("CONTINUE_REQUESTING_CAR_AFTER_FINISH_ACCOUNT_SELECTION",isContinueRequestACarAfterFinish);
        }
        data.putExtra(MODE, FOPActivityMode.ACCOUNT_REQUIREMENTS_MODE.value);
        data.putExtra(ACCT_PAYMENT_ID,accountPaymentId);
        data.putExtra(WS_MOBILE_ACCT_JSON,GsonUtils.toJson(ws_MobileAccount));
        setResult(1, data);
        finish();
    }

    @Override
    public void setActivityTitle(String title) {
        toolbarLayout.setActionBarTitle(title);
        // Titles longer than 20 characters drop from 17 to 11. For example, "Add Company Account"
        // has 19 characters and stays at 17, while a 25-character account name is shown at 11.
        float size = 17;
        if(title.length() > 20){
            size = 11;
        }
        toolbarLayout.setToolbarTitleTextSize(size);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.print(TAG, "onSaveInstanceState was called");
        super.onSaveInstanceState(outState);
    }

    /**
     * Asks the user to log in or create a profile. OK opens ProfileActivity with request code 101,
     * and its OK result resumes the visible sheet in onActivityResult. Dismissing the dialog does
     * nothing.
     */
    @Override
    public void handleNoProfileOnDevice() {
        MessageOkDialog messageDialog = new MessageOkDialog(FOPActivity2.this);
        messageDialog.setDialogTitle("Warning").setDialogMessage("You are not registered user for this application. Would you like to logging or create new profile?").setDialogOkButtonText("Login or create profile").show(new MessageOkDialog.Callback() {

            @Override
            public void onOk() {
                Bundle data = new Bundle();
                data.putBoolean(ProfileActivity.CHECK_PROFILE_CALLER, true);
                ActivityUtils.startActivity(FOPActivity2.this, ProfileActivity.class, data, true, HANDLE_NO_PROFILE_ON_DEVICE_CODE);
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Must stay different from the scanner's 9001, because onActivityResult tells the two results
     * apart by this code.
     */
    private final int HANDLE_NO_PROFILE_ON_DEVICE_CODE=101;
    /**
     * Created as the activity is constructed on the main thread, so posted work runs on the main
     * looper after the current callback returns.
     */
    private Handler handler = new Handler();

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }
}
