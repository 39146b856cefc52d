/*
 * Shows the Payrix hosted card form in a WebView and listens for its result through a JavaScript
 * bridge named "PayrixGateway". The form opens in verify mode when the card needs amount
 * verification, and in add mode otherwise. The bridge hands any scanned card to the page and
 * passes the page's answer back to the main thread. There, an error shows a dialog, a token is
 * turned into a payment and saved for the profile, and any other answer closes the screen. Closing
 * sets a flag held in the companion, which the payment list reads through isRefreshNeeded.
 */
package com.sellarel.jlimomapprototype.fragment.payrixgateway

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import com.sellarel.jlimomapprototype.R
import com.sellarel.jlimomapprototype.activity.IFOPActivity
import com.sellarel.jlimomapprototype.appdata.AppState
import com.sellarel.jlimomapprototype.dialog.MessageDialog
import com.sellarel.jlimomapprototype.fragment.FOPFragment
import com.sellarel.jlimomapprototype.fragment.payrixgateway.model.Customer
import com.sellarel.jlimomapprototype.fragment.payrixgateway.model.PayrixGatewayFragmentObj
import com.sellarel.jlimomapprototype.fragment.payrixgateway.util.getExpirationDate
import com.sellarel.jlimomapprototype.fragment.payrixgateway.util.getPayrixCCGatewayUrl
import com.sellarel.jlimomapprototype.fragment.payrixgateway.util.tokenizedNumber
import com.sellarel.jlimomapprototype.utils.GsonUtils
import com.sellarel.jlimomapprototype.utils.PaymentUtils
import com.sellarel.jlimomapprototype.utils.database.obj.CreditCardInfoObj
import com.sellarel.ws.obj.payment.Ws_CreditCardInfo
import com.sellarel.ws.obj.payment.Ws_Payment
import com.sellarel.ws.obj.payment.Ws_SavePaymentResult
import org.json.JSONObject

/**
 * Adds or verifies a card through the Payrix hosted card form. The form reports its result through
 * the "PayrixGateway" bridge; a new card comes back as a token, which is saved as the profile's
 * (or the account's) payment.
 */
class PayrixCCGatewayFragment : FOPFragment() {

    /**
     * Set only by getInstance. While it is null, the form opens in add mode, the current profile
     * is used, and the payment gets no account fields.
     */
    private var gatewayObj: PayrixGatewayFragmentObj? = null
    private var webView: WebView? = null
    /**
     * Kept until the page's script asks for it through getScannedCard. It stays null until a scan
     * arrives through creditCardInfoObj.
     */
    private var scannedCard: CreditCardInfoObj? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_payrix_cc_gateway, container, false)
        webView = view.findViewById(R.id.payrix_cc_gateway_webview)
        // The hosted form needs JavaScript to run and to call the bridge added below.
        webView?.settings?.javaScriptEnabled = true
        // A plain WebViewClient keeps the form's navigation inside this WebView instead of handing
        // it to a browser.
        webView?.webViewClient = WebViewClient()
        webView?.addJavascriptInterface(GatewayBridge(), "PayrixGateway")
        // For example, a ccAmtVerify with isVerificationRequired true gives "verify". A null
        // gatewayObj or ccAmtVerify makes the comparison null == true, which is false, so it gives
        // "add".
        val mode = if (gatewayObj?.ccAmtVerify?.isVerificationRequired == true) "verify" else "add"
        webView?.loadUrl(getPayrixCCGatewayUrl(mode = mode))
        // The scanned card comes back through FOPActivity2 to creditCardInfoObj.
        view.findViewById<View>(R.id.payrix_cc_gateway_scan_button)?.setOnClickListener { (activity as? IFOPActivity)?.startCardIOActivity() }
        return view
    }

    /**
     * A scanned card, which the form reads through the bridge.
     */
    fun creditCardInfoObj(ccInfoObj: CreditCardInfoObj) {
        scannedCard = ccInfoObj
    }

    override fun continueAfterProfileActivity() {
        // Reloading starts the form over once the profile screen returns.
        webView?.reload()
    }

    private fun close() {
        // The flag is set before leaving, so the payment list can see that it needs to reload.
        setIsRefreshNeeded(true)
        (activity as? IFOPActivity)?.onBackPressed(true)
    }

    private fun showError(msg: String?) {
        context?.let { MessageDialog(it).show("Error", msg) }
    }

    /**
     * Saves a tokenized card: the number is the card type, its last four digits and the token.
     */
    private fun saveToken(response: JSONObject) {
        val context = context ?: return
        // A profile passed in through gatewayObj wins over the device's current profile.
        val profile = gatewayObj?.profile ?: AppState.getCurrentProfile(context, false)
        // A missing profile, or one whose custId is zero or less, has nowhere to save the card.
        // The activity deals with it and nothing is saved.
        if (profile == null || profile.custId <= 0) {
            (activity as? IFOPActivity)?.handleNoProfileOnDevice()
            return
        }
        // getJSONObject throws when "payment" is absent. The exception reaches the catch in
        // onResponse and shows as an error dialog.
        val payment = response.getJSONObject("payment")
        val cardType = payment.optString("method")
        val number = payment.optString("number")
        // For example, "4111111111111111" gives "1111". A number of four characters or fewer,
        // including an empty one, is used whole.
        val lastFour = if (number.length > 4) number.substring(number.length - 4) else number
        // The customer part is optional. When present, its first and last names become the
        // payment's name.
        val customer = if (response.has("customer")) GsonUtils.fromJson(response.getJSONObject("customer").toString(), Customer::class.java) else null

        val info = Ws_CreditCardInfo()
        info.setNumber(tokenizedNumber(cardType, lastFour, response.getString("token")))
        info.setExpire(getExpirationDate(response.optString("expiration")))
        val wsPayment = Ws_Payment()
        wsPayment.setType(cardType)
        // listOfNotNull drops missing names. First "Ann" with last null gives "Ann", and no
        // customer gives an empty name.
        wsPayment.setName(listOfNotNull(customer?.first, customer?.last).joinToString(" "))
        wsPayment.setCreditCardInfo(info)
        // Only a form opened for an account ties the card and the payment to that account's
        // company.
        gatewayObj?.account?.let {
            info.setAcctDispId(it.accountDispId)
            info.setAcctCompId(it.compId)
            wsPayment.setCompId(it.compId)
        }
        // The result arrives through the callback. Success closes the screen, while failure shows
        // the message and leaves the form open.
        PaymentUtils.savePayment(context, profile.custId, wsPayment, object : PaymentUtils.SavePaymentCallback {
            override fun onSuccess(savePaymentResult: Ws_SavePaymentResult) = close()
            override fun onError(errorMsg: String) = showError(errorMsg)
        })
    }

    private inner class GatewayBridge {
        /**
         * Called from the page's script. It returns the scanned card's details as JSON, or null
         * when nothing was scanned.
         */
        @JavascriptInterface
        fun getScannedCard(): String? = scannedCard?.creditCardInfo?.let { GsonUtils.toJson(it) }

        /**
         * The form's answer: a "token" for a new card, "verified" for a checked one, or an "error".
         */
        @JavascriptInterface
        fun onResponse(json: String) {
            // Bridge methods are called off the main thread, so the handling is posted to the
            // view. If the view is already gone, the answer is dropped.
            view?.post {
                try {
                    val response = JSONObject(json)
                    // The order matters: an answer carrying both "error" and "token" counts as an
                    // error. An answer with neither, such as a verified card, just closes the
                    // screen.
                    when {
                        response.has("error") -> showError(response.getString("error"))
                        response.has("token") -> saveToken(response)
                        else -> close()
                    }
                } catch (e: Exception) {
                    showError(e.message)
                }
            }
        }
    }

    companion object {
        val TAG: String = PayrixCCGatewayFragment::class.java.canonicalName!!

        /** Set when a card was added or verified, so the payment list reloads. */
        private var refreshNeeded = false

        /**
         * The flag lives in the companion, so every instance shares it. It stays set after the
         * fragment is gone until setIsRefreshNeeded changes it.
         */
        fun isRefreshNeeded() = refreshNeeded

        fun setIsRefreshNeeded(refreshNeeded: Boolean) {
            this.refreshNeeded = refreshNeeded
        }

        @JvmStatic
        fun getInstance(obj: PayrixGatewayFragmentObj): PayrixCCGatewayFragment {
            val fragment = PayrixCCGatewayFragment()
            fragment.gatewayObj = obj
            return fragment
        }
    }
}
