/*
 * Runs the settings screen with three sections: a language chooser, affiliate preferences and a
 * charge-account switch. onCreate finds the views and attaches listeners. onResume reloads the
 * language list, puts English at the front, selects the stored language, and then decides whether
 * the charge-account section is shown. Affiliate preferences are fetched from the server only when
 * the init parameters enable affiliate usage and the current profile has a positive customer id.
 * Each change the affiliate view reports through its callback is sent back to the server.
 */
package com.sellarel.jlimomapprototype.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.adapter.LangListAdapter;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.CheckCompanyAccountDlg;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.Common;
import com.sellarel.jlimomapprototype.utils.CustAffiliatePrefUtils;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.jlimomapprototype.view.AffiliateLinearLayoutView;
import com.sellarel.jlimomapprototype.view.IconButton;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;
import com.sellarel.ws.obj.Ws_Language;
import com.sellarel.ws.obj.affiliate.Ws_CustAffPref;
import com.sellarel.ws.obj.affiliate.Ws_CustAffPrefItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SettingsActivity extends AppCompatActivity implements
        AffiliateLinearLayoutView.AffiliateLinearLayoutCallback {

    public static final String TAG = SettingsActivity.class.getCanonicalName();

    private ToolbarLayout toolbarLayout;
    private Toolbar toolbar;
    /**
     * The button is declared but is not assigned anywhere in this class.
     */
    private IconButton toolbarBackButton;

    /**
     * Holds the spinner's items in order, so a spinner position is also an index into this list.
     */
    private List<Ws_Language> langList;
    private Spinner languageSpinner;

    private AffiliateLinearLayoutView affiliateLayoutView;
    private Switch chargeAccountSwitch;
    private RelativeLayout chargeAccountDetails;
    private LinearLayout chargeAccountContainer;
    private TextView chargeAccountAccountIdTv;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        //Toolbar.
        toolbarLayout = (ToolbarLayout) findViewById(R.id.primary_toolbar_layout);
        toolbar = (Toolbar) toolbarLayout.findViewById(R.id.general_toolbar);
        toolbarLayout.setActionBarTitle("Settings");
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        View view = findViewById(R.id.settings_activity_root_rl);
        Common.INSTANCE.fixTopBar(getWindow(), view);

        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Language chooser.
        languageSpinner = findViewById(R.id.activity_setting_lang_spinner);
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Guards against a selection arriving before onResume has filled the list, or at a
                // position past its end.
                if (langList == null || position >= langList.size()) {
                    return;
                }
                Ws_Language lang = langList.get(position);
                // Only the translation manager's current language changes here; nothing else on
                // this screen is refreshed.
                TranslatorFactory.getTranslationManager().setCurrentLanguage(lang.getCode());

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // Affiliate part.
        affiliateLayoutView = (AffiliateLinearLayoutView) findViewById(R.id.affiliate_layout_view);
        affiliateLayoutView.setAffiliateLinearLayoutCallback(this);

        // With affiliate usage disabled the whole affiliate view is hidden, and no server request
        // is made.
        if (AppState.getInitParameters(this).isShowMobileAffiliateUsage()) {
            affiliateLayoutView.setVisibility(View.VISIBLE);
            // A missing profile or a customer id of zero or less gets a message instead of a
            // request, because the request needs a real customer id.
            if (AppState.getCurrentProfile(this,false) == null || AppState.getCurrentProfile(this,false).getCustId() <= 0) {
                affiliateLayoutView.showNoProfileMessage();
            } else {
                getCustAffPrefFromServer();
            }
        } else {
            affiliateLayoutView.setVisibility(View.GONE);
        }

        //Charge account part
        chargeAccountContainer = (LinearLayout)findViewById(R.id.activity_setting_charge_account_ll);
        chargeAccountDetails = (RelativeLayout)findViewById(R.id.activity_setting_charge_account_details);
        chargeAccountSwitch = (Switch)findViewById(R.id.activity_setting_charge_account_user_switch);
        chargeAccountAccountIdTv = (TextView) findViewById(R.id.activity_setting_charge_account_account_id_tv);



        // The listener is attached before onResume calls initChargeAccountViews, so the setChecked
        // calls there run this listener whenever they change the switch state.
        chargeAccountSwitch.setOnCheckedChangeListener(checkedChangeListener);

    }

    /**
     * Created as a field initializer, so it already exists when onCreate attaches it to the
     * switch.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
        {
                if (isChecked) {
                    {
                        // A valid account already stored on the device is shown straight away,
                        // without opening the dialog.
                        PaymentUtils.AccountHolder account = DeviceUtils.getAccount(SettingsActivity.this);
                        if(account.isValid())
                        {
                            chargeAccountAccountIdTv.setText(account.accountId);
                            chargeAccountDetails.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            // With no valid stored account, the dialog asks for a company account
                            // and the switch stays checked until the dialog answers.
                            CheckCompanyAccountDlg checkCompanyAccountDlg = new CheckCompanyAccountDlg(SettingsActivity.this);

                            checkCompanyAccountDlg.show(new CheckCompanyAccountDlg.Callback() {
                                @Override
                                public void onOk(PaymentUtils.AccountHolder account) {
                                    // A valid account from the dialog is stored on the device
                                    // first, so later resumes find it and keep the switch on.
                                    if (account.isValid()) {
                                        DeviceUtils.setAccount(SettingsActivity.this, account);

                                        chargeAccountAccountIdTv.setText(account.accountId);
                                        chargeAccountDetails.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                    if (SettingsActivity.this != null)
                                        ToastUtils.showError(SettingsActivity.this, "Invalid account", Toast.LENGTH_SHORT);
                                    // Unchecking the switch runs this listener again with
                                    // isChecked false, which hides the details and overwrites the
                                    // stored account.
                                    chargeAccountSwitch.setChecked(false);
                                }

                                @Override
                                public void onError(String error) {
                                    if (SettingsActivity.this != null)
                                        ToastUtils.showError(SettingsActivity.this, "Error", Toast.LENGTH_SHORT);
                                    chargeAccountSwitch.setChecked(false);
                                }
                            });
                        }
                    }
                }else
             {
                chargeAccountDetails.setVisibility(View.GONE);
                // Overwrites the stored account with a freshly constructed AccountHolder.
                DeviceUtils.setAccount(SettingsActivity.this, new PaymentUtils.AccountHolder());
            }

        }
    };


    private void initChargeAccountViews()
    {
        // The section is shown only when the legend flag is set and the current profile's customer
        // id is zero or less; in every other case it is hidden.
        if (!AppState.getInitParameters(this).isLegend())
        {
            chargeAccountContainer.setVisibility(View.GONE);
            return;
        }
        if (AppState.getCurrentProfile(this,false).getCustId() > 0)
        {
            chargeAccountContainer.setVisibility(View.GONE);
            return;
        }
        chargeAccountContainer.setVisibility(View.VISIBLE);
        PaymentUtils.AccountHolder accountHolder = DeviceUtils.getAccount(this);

        // A valid stored account checks the switch, and the listener then shows the account id.
        // Otherwise the switch is set to unchecked.
        if (accountHolder.isValid()) {
            chargeAccountSwitch.setChecked(true);
        }
        else
            {
                chargeAccountSwitch.setChecked(false);
            }
    }



    /**
     * Only called from onCreate after the profile was checked to have a positive customer id. On
     * success the returned items are passed to the affiliate view, and errors leave the view
     * unchanged.
     */
    private void getCustAffPrefFromServer() {
        try {
            CustAffiliatePrefUtils.getCustAffPrefByCustId(this, AppState.getCurrentProfile(this,false).getCustId(), new CustAffiliatePrefUtils.CustAffPrefCallback() {
                @Override
                public void onSuccess(Ws_CustAffPref ws_custAffPref) {
                    affiliateLayoutView.setAffiliates(ws_custAffPref.getAffiliateCustPrefItems());
                }

                @Override
                public void onError(String errorMessage) {
                }
            });
        } catch (JSONException e) {
            // A JSONException thrown while building the request is only printed, so the affiliate
            // view keeps whatever it showed before.
            e.printStackTrace();
        }
    }


    /**
     * Sends the whole list the view supplied, not only the changed items; neither callback updates
     * the UI.
     */
    private void SaveCustAffPrefOnServer(List<Ws_CustAffPrefItem> affiliatePrefItems) {

        CustAffiliatePrefUtils.SaveCustAffPrefByCustId(this, AppState.getCurrentProfile(this,false).getCustId(), affiliatePrefItems, new CustAffiliatePrefUtils.SaveCustAffPrefCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String errorMessage) {
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on each resume, so languages stored in the local database are picked up when the
        // user returns to this screen.
        langList = new DbProvider(this).getLanguageList();
        if( langList == null){
            // A null result from the database becomes an empty list, so the spinner still gets at
            // least the English entry.
            langList = new ArrayList<>();
        }
        if ( langList != null){
            Ws_Language lang = new Ws_Language();
            lang.setCode("EN");
            lang.setName("English");
            lang.setVersion(0);

            // English is inserted at index 0, which shifts every database language by one
            // position. For example, [FR, DE] becomes [EN, FR, DE], and position 1 selects FR.
            langList.add(0,lang);



            languageSpinner.setAdapter(new LangListAdapter(this, langList));
        }

        // Selects the first entry whose code equals the stored code. A null or empty code, or a
        // code with no match, leaves the spinner at its default position.
        String curLangCode = AppState.getCurrentLangCode(this);
        if (curLangCode != null) {
            if (!curLangCode.isEmpty()) {
                for (int i = 0; i < langList.size(); i++) {
                    if (langList.get(i) != null) {
                        if (langList.get(i).getCode() != null) {
                            if (langList.get(i).getCode().equals(curLangCode)) {
                                languageSpinner.setSelection(i);
                                break;
                            }
                        }
                    }
                }
            }
        }



        // The charge-account state is recomputed on every resume rather than only once in
        // onCreate.
        initChargeAccountViews();


    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow is routed through onBackPressed, so it behaves like the
            // system back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Called by the affiliate view whenever its list changes; each change triggers a full save for
     * the current customer.
     */
    @Override
    public void onAffiliateListChanged(List<Ws_CustAffPrefItem> affiliatePrefItems) {
        SaveCustAffPrefOnServer(affiliatePrefItems);
    }


}
