/*
 * Hosts the web shuttle page. It builds a URL from the stored profile, device id, default payment
 * and mobile server address, and loads it into a JavaScript-enabled WebView. A bridge named
 * "shuttle" lets the page report errors, which appear in a ShuttleDialogFragment bottom sheet. The
 * host activity can send a back action into the page. Dependencies are injected in onAttach,
 * before onCreateView needs them.
 */
package com.sellarel.jlimomapprototype.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import android.webkit.WebView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.sellarel.jlimomapprototype.Config
import com.sellarel.jlimomapprototype.R
import com.sellarel.jlimomapprototype.activity.reservation.ReservationActivity
import com.sellarel.jlimomapprototype.data.UserDataSource
import com.sellarel.jlimomapprototype.utils.DeviceUtils

import dagger.android.support.AndroidSupportInjection

import java.net.URL

import javax.inject.Inject

import timber.log.Timber

class ShuttleFragment : Fragment() {

    companion object {
        fun newInstance() = ShuttleFragment()
        @JvmField
        var TAG = "ShuttleFragment"
    }

    @Inject
    lateinit var userDataSource: UserDataSource

    private lateinit var viewModel: ShuttleViewModel

    lateinit var webView : WebView

    override fun onAttach(context: Context) {
        // Injection must happen before super.onAttach and before onCreateView reads
        // userDataSource.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.shuttle_fragment, container, false)
        // Throws a NullPointerException, so the screen cannot open, if no user profile is stored.
        val profile = userDataSource.fetchUserProfile()!!
        val custId = profile.custId
        val deviceId = DeviceUtils.getDeviceId(context)
        val compId = profile.compId
        val defaultPayment = userDataSource.getDefaultPaymentObj(profile.custId)
        // Sends -1 when the customer has no default payment object.
        val accountDispId = defaultPayment?.displayStr ?: -1

        val baseUrl = URL(Config.getBaseUrl() + "JlimoWSJson")
        val serverUrl = URL(baseUrl.protocol, baseUrl.host, baseUrl.file)
        var mobileUrlText = serverUrl.toString()

        if(URLUtil.isHttpUrl(serverUrl.toString())){
            mobileUrlText = serverUrl.toString().replace("http","https")
        }

        val url = "https://shuttle-app.example/mobile/shuttle-app-test/?custId=${custId}&deviceId=${deviceId}" +
                "&compId=${compId}&acctDispId=${accountDispId}&mobileServer=${mobileUrlText}"

        webView = view.findViewById(R.id.shuttle_web_view)!!
        webView.settings
            .javaScriptEnabled = true
        webView.settings
            .domStorageEnabled = true
        // The page calls this bridge as window.shuttle.showError(message).
        webView.addJavascriptInterface(ShuttleWebInterface(),"shuttle")
        webView.loadUrl(url)
        Timber.i(url)
        return view
    }

    /**
     * Hands back navigation to the page's global goBackClicked function. It must only be called
     * after onCreateView, because webView is lateinit until then.
     */
    fun onShuttleBackPressed(){
        webView.loadUrl("javascript:goBackClicked();")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Uses the default factory, which works because ShuttleViewModel has a no-argument
        // constructor.
        viewModel = ViewModelProvider(this).get(ShuttleViewModel::class.java)
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // ReservationActivity.
        val activity = requireActivity() as ReservationActivity
        activity.enableDrawer(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Inner, so the bridge can reach webView and the fragment's state.
     */
    private inner class ShuttleWebInterface {

        @JavascriptInterface
        fun showError(error: String) {
            // JavascriptInterface methods run on a WebView background thread, so the dialog is
            // shown from the UI thread via post.
            webView.post {
                // Committing a dialog after state is saved, or while detached, throws
                // IllegalStateException, so such errors are dropped.
                if (isAdded && !isStateSaved) {
                    ShuttleDialogFragment.newInstance(error).show(requireFragmentManager(), TAG)
                }
            }
        }

    }

}
