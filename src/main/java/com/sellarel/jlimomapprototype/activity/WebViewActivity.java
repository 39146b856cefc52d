/*
 * Shows one web page in a WebView, using a title and URL taken from a bundle stored under the
 * extra key "ARGS". The toolbar can be hidden, the screen titled "About" also shows the app
 * version, and a positive jobId adds a label filled from an asynchronous on-demand price request.
 * Before loading, connectivity is checked; if there is no connection, a no-internet message and
 * refresh icon are shown instead of the page. Leaving the screen by back or up sets RESULT_OK for
 * the caller.
 */
package com.sellarel.jlimomapprototype.activity;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.translator.TranslatorFactory;
import com.sellarel.jlimomapprototype.utils.Common;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.jlimomapprototype.view.ToolbarLayout;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.sellarel.ws.obj.param.Ws_PriceOnDemandParam;

public class WebViewActivity extends PushNotificationActivity {



    private WebView webView;
    public static final String TAG = WebViewActivity.class.getCanonicalName();
    /**
     * TITLE, URL and HIDE_NAV_BAR are keys inside the "ARGS" bundle, not direct intent extras.
     * HIDE_NAV_BAR is built without the dot that TITLE and URL use, so callers must use the
     * constant itself.
     */
    public static final String TITLE = TAG + ".TITLE";
    public static final String URL = TAG + ".URL";
    public static final String HIDE_NAV_BAR = TAG + "HIDE_NAV_BAR";
    private ToolbarLayout toolbarLayout;
    private Toolbar toolbar;
    private ImageView refreshIcon;
    /**
     * Kept as a field so refreshWebPage can be given the same address again.
     */
    private String url;
    private RelativeLayout noInternetConnectionWrapper;
    private TrRobotoTextView noInternetConnectionTextView;
    private TrTextView appVersion;
    private TrTextView onDemandPriceTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        // Without an "ARGS" bundle there is nothing to show, so the activity closes before any
        // views are set up.
        if (getIntent() == null || getIntent().getExtras() == null || !getIntent().getExtras().containsKey("ARGS")) {
            finish();
            return;
        }

        Bundle bundle = getIntent().getExtras().getBundle("ARGS");

        String title = DeviceUtils.getStringFromBundle(bundle, TITLE, "");
        url = DeviceUtils.getStringFromBundle(bundle, URL, "");
        // getInt returns 0 when "jobId" is absent, so the price request runs only for an id of 1
        // or more.
        int jobId = bundle.getInt("jobId");
        if (jobId > 0) {
            calculatOnDemandPrice(jobId);
        }
        boolean hideNavBar = bundle.getBoolean(HIDE_NAV_BAR, false);

        // A URL that is blank or only whitespace closes the screen.
        if (url == null || url.trim().isEmpty()) {
            finish();
        }


        toolbarLayout = (ToolbarLayout) findViewById(R.id.primary_toolbar_layout);
        toolbar = (Toolbar) toolbarLayout.findViewById(R.id.general_toolbar);
        toolbarLayout.setActionBarTitle(title);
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


        View view = findViewById(R.id.webview_activity_root_rl);
        Common.INSTANCE.fixTopBar(getWindow(), view);

        setTitle("");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);


        // The flag hides the action bar, but a title of exactly "Pricing Policy" shows it again
        // below, so that title always keeps the bar.
        if (hideNavBar) {
            actionBar.hide();
        }

        if (title.equals("Pricing Policy")) {
            actionBar.show();

        }

        noInternetConnectionTextView = (TrRobotoTextView) findViewById(R.id.no_internet_connection_text_view);
        noInternetConnectionWrapper = (RelativeLayout) findViewById(R.id.no_internet_connection_wrapper);
        refreshIcon = (ImageView) findViewById(R.id.web_view_refresh_icon);
        appVersion = (TrTextView) findViewById(R.id.app_version_tv);
        onDemandPriceTV = (TrTextView) findViewById(R.id.on_demand_price_tv);

        // Any Throwable while setting up the version and price labels is printed and ignored, so
        // the page still loads.
        try {
            if (title != null && "About".equals(title)) {
                appVersion.setText("v." + AppState.getVersionName());
                appVersion.setVisibility(View.VISIBLE);
            } else {
                appVersion.setVisibility(View.GONE);
            }
            if (jobId > 0) {
                onDemandPriceTV.setVisibility(View.VISIBLE);

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        webView = ((WebView) findViewById(R.id.ww_webview));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Caching is turned off, so each load fetches the page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        refreshWebPage(url);
    }

    /**
     * When offline, the URL is not queued; the page stays blank and only the message, wrapper and
     * refresh icon become visible.
     */
    private void refreshWebPage(String tempUrl) {

        if (checkInternetConnection(this)) {
            webView.loadUrl(tempUrl);
        } else {
            noInternetConnectionTextView.setTrText("No Internet Connection");
            noInternetConnectionTextView.setVisibility(View.VISIBLE);
            noInternetConnectionWrapper.setVisibility(View.VISIBLE);
            refreshIcon.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns true only when an active network exists and it reports both available and connected.
     * A null active network returns false.
     */
    public static boolean checkInternetConnection(Context context) {

        // get Connectivity Manager object to check connection
        ConnectivityManager cm =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections
        if (cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            return true;

        } else {

            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, so the caller receives RESULT_OK
        // on back presses and on the up arrow.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Success shows the translated "current price" label, then the timestamp, then the price, each
     * followed by newLine. An error shows the server's message in the same view, and exceptions
     * thrown when starting the request are only printed.
     */
    private void calculatOnDemandPrice(int jobId) {
        try {
            ReservationUtils.calculateOnDemandPrices(jobId, new ReservationUtils.PriceOnDemandHandler() {
                @Override
                public void onSuccess(Ws_PriceOnDemandParam result) {
                    onDemandPriceTV.setVisibility(View.VISIBLE);
                    // Trailing spaces come before each line break.
                    String newLine = "                  \n";
                    String translation = TranslatorFactory.getTranslationManager().getTranslation(AppState.getCurrentLangCode(WebViewActivity.this), "current price");
                    onDemandPriceTV.setText(translation + ":" + newLine);
                    onDemandPriceTV.append(result.getTimestamp().toString() + newLine);
                    onDemandPriceTV.append(Double.toString(result.getOnDemandPrice()) + newLine);
                }

                @Override
                public void onError(String errorMessage) {
                    onDemandPriceTV.setVisibility(View.VISIBLE);
                    onDemandPriceTV.setText(errorMessage);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
