/*
 * Loads a small HTML page into a WebView whose script runs the Places autocomplete and calls back
 * into Java through a JavaScript bridge. The bridge hands the place's JSON to the injected
 * presenter on the UI thread. The presenter turns it into a Ws_Address and calls
 * onAddressSelected, which forwards it to the reservation screen. onResume and onPause are passed
 * on to the presenter.
 */
package com.sellarel.jlimomapprototype.fragment.autocompleteweb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.ws.obj.Ws_Address;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;

/**
 * Searches an address with the Places autocomplete of the Google Maps web page; the chosen place
 * goes to the map screen's address bar.
 */
public class AutocompleteWebFragment extends Fragment implements AutocompleteWebContract.View {
    public static final String TAG = AutocompleteWebFragment.class.getCanonicalName();

    /**
     * One search field; the place chosen in it is handed to the "AutocompleteWeb" bridge as JSON.
     */
    private static final String PAGE = "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
            + "<input id=\"search\" style=\"width:100%%;font-size:18px\" autofocus>"
            + "<script>function init(){var a=new google.maps.places.Autocomplete(document.getElementById('search'));"
            + "a.addListener('place_changed',function(){AutocompleteWeb.onPlaceSelected(JSON.stringify(a.getPlace()));});}</script>"
            + "<script src=\"%s/js?key=%s&libraries=places&callback=init\" async></script></body></html>";

    @Inject
    AutocompleteWebContract.Presenter presenter;

    @Override
    public void onAttach(Context context) {
        // Injection comes before super.onAttach, as AndroidSupportInjection expects, so presenter
        // is set before any later lifecycle call uses it.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_autocomplete_web, container, false);
        WebView webView = view.findViewById(R.id.autocomplete_web_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onPlaceSelected(String placeJson) {
                // Bridge methods run on a WebView background thread, not the main one, so the call
                // is posted to the view's thread before it reaches the presenter.
                webView.post(() -> presenter.onAddressSelected(placeJson));
            }
        }, "AutocompleteWeb");
        String page = String.format(PAGE, Config.getGoogleMapsApiUrl(), AppState.getInitParameters(getContext()).getGooglePlacesKey());
        webView.loadDataWithBaseURL(Config.getGoogleMapsApiUrl(), page, "text/html", "UTF-8", null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onAddressSelected(Ws_Address address) {
        // Only the reservation screen takes the address; under any other host, or once the page is
        // detached, it is dropped.
        if (getActivity() instanceof ReservationActivity) {
            ((ReservationActivity) getActivity()).onAutocompleteAddressSelected(address);
        }
    }
}
