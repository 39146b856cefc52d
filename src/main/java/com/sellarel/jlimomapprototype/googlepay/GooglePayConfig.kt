/*
 * Builds the Google Pay JSON requests for the Payrix gateway and the PaymentsClient that sends
 * them. Card networks come from the stored payment types, and the merchant id comes from the
 * Payrix gateway info in AppState; each falls back to a default when missing or failing. The
 * ready-to-pay and payment data requests share the same base request and card method. Only the
 * payment data request adds tokenization, transaction and merchant info and shipping rules. Both
 * return null instead of throwing when JSON building fails, and each call reads the database
 * again.
 */
package com.sellarel.jlimomapprototype.googlepay

import android.content.Context
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.sellarel.jlimomapprototype.Config
import com.sellarel.jlimomapprototype.appdata.AppState
import com.sellarel.jlimomapprototype.utils.database.DbProvider
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object GooglePayConfig {

    // Valid test card networks supported by Google Pay
    private val VALID_TEST_NETWORKS = listOf(
        "AMEX", "DISCOVER", "JCB", "MASTERCARD", "VISA"
    )

    /**
     * Sent as allowedAuthMethods in every card payment method.
     */
    private val SUPPORTED_METHODS = listOf(
        "PAN_ONLY",
        "CRYPTOGRAM_3DS"
    )

    fun isGooglePayEnabled(context: Context): Boolean {
        val initParameters = AppState.getInitParameters(context)
        val isGooglePayEnabled : Boolean = AppState.getIsGooglePayEnabled(context)
        // Google Pay also requires the Payrix card gateway
        return isGooglePayEnabled && initParameters.isUsePayrixCcGateway
    }

    // The merchant id is checked for a test prefix, but the production environment is always used
    fun getPaymentENV(context: Context): Int {
        val merchantId = getMerchantId(context)
        val isTestEnv = merchantId.startsWith("t1")

        return WalletConstants.ENVIRONMENT_PRODUCTION
    }

    // Creates a Wallet.WalletOptions object using the specified environment constant.
    @JvmStatic
    fun createPaymentsClient(context: Context): PaymentsClient  {
        // The wallet options carry only the environment returned by getPaymentENV.
        val walletOptions = Wallet.WalletOptions.Builder()
            .setEnvironment(getPaymentENV(context))
            .build()
        return Wallet.getPaymentsClient(context, walletOptions)
    }

    /**
     * Fetch supported networks from the database, mapped to Google Pay valid values.
     */
    private fun getSupportedNetworks(context: Context): List<String> {
        var db: DbProvider? = null
        return try {
            // The database is opened here and closed in finally, so it is released on success, on
            // an empty result and on failure alike.
            db = DbProvider(context)
            val paymentTypes = db.getPaymentTypes()
            // Codes are trimmed and upper-cased before matching, so " mc " maps to MASTERCARD.
            // Unknown codes drop out, and duplicates such as V and VISA collapse to one entry.
            val mapped = paymentTypes.mapNotNull { payType ->
                when (payType.fopCd?.trim()?.uppercase(Locale.getDefault())) {
                    "VISA", "V", "VI" -> "VISA"
                    "MASTERCARD", "MC", "MA" -> "MASTERCARD"
                    "AMEX", "AE" -> "AMEX"
                    "DISCOVER", "DI", "DS" -> "DISCOVER"
                    "JCB", "JB" -> "JCB"
                    else -> null
                }
            }.distinct().filter { VALID_TEST_NETWORKS.contains(it) }
            // An empty or failed lookup falls back to all five networks rather than sending an
            // empty list.
            if (mapped.isEmpty()) VALID_TEST_NETWORKS else mapped
        } catch (e: Exception) {
            VALID_TEST_NETWORKS
        } finally {
            try {
                // Close errors are swallowed so they cannot replace the value already being
                // returned.
                db?.close()
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Fetch merchant ID directly from Payrix gateway info in AppState.
     */
    private fun getMerchantId(context: Context): String {
        return try {
            val payrixInfo = AppState.getPayrixGatewayInfo(context)
            // A null gateway info, a null merchant id or any exception yields the placeholder id.
            payrixInfo?.merchantId ?: "exampleGatewayMerchantId"
        } catch (e: Exception) {
            "exampleGatewayMerchantId"
        }
    }

    /**
     * Google Pay API version 2.0 fields shared by both requests.
     */
    private fun getBaseRequest(): JSONObject = JSONObject()
        .put("apiVersion", 2)
        .put("apiVersionMinor", 0)

    private fun getAllowedCardNetworks(context: Context): JSONArray = JSONArray(getSupportedNetworks(context))

    private fun getAllowedCardAuthMethods(): JSONArray = JSONArray(SUPPORTED_METHODS)

    /**
     * Requires a billing address in FULL format; the network list is fetched from the database on
     * each call.
     */
    private fun getBaseCardPaymentMethod(context: Context): JSONObject =
        JSONObject().apply {
            put("type", "CARD")
            put("parameters", JSONObject().apply {
                put("allowedAuthMethods", getAllowedCardAuthMethods())
                put("allowedCardNetworks", getAllowedCardNetworks(context))
                put("billingAddressRequired", true)
                put("billingAddressParameters", JSONObject().apply {
                    put("format", "FULL")
                })
            })
        }

    //noinspection deprecated
    @JvmStatic
    fun getIsReadyToPayRequest(context: Context): JSONObject? {
        // The readiness check carries only the base card method, without tokenization; a JSON
        // failure gives null.
        return try {
            getBaseRequest().apply {
                put("allowedPaymentMethods", JSONArray().put(getBaseCardPaymentMethod(context)))
            }
        } catch (e: JSONException) {
            null
        }
    }

    /**
     * Tokenization specification using payrix gateway and the dynamically fetched merchant ID.
     */
    private fun getGatewayTokenizationSpecification(context: Context): JSONObject {
        // This is the same merchant id that getPaymentENV reads, passed to Payrix as
        // gatewayMerchantId.
        val merchantId = getMerchantId(context)
        return JSONObject().apply {
            put("type", "PAYMENT_GATEWAY")
            put("parameters", JSONObject().apply {
                put("gateway", "payrix")
                put("gatewayMerchantId", merchantId)
            })
        }
    }

    /**
     * Tokenization is added to a newly built base method, so the ready-to-pay request's method is
     * not affected.
     */
    private fun getCardPaymentMethod(context: Context): JSONObject =
        getBaseCardPaymentMethod(context).apply {
            put("tokenizationSpecification", getGatewayTokenizationSpecification(context))
        }

    private fun getTransactionInfo(price: String): JSONObject =
        JSONObject().apply {
            // The price is sent as given, so it must already be a decimal string such as "12.50";
            // the currency is always USD.
            put("totalPrice", price)
            put("totalPriceStatus", "FINAL")
            put("countryCode", "US")
            put("currencyCode", "USD")
            put("checkoutOption", "COMPLETE_IMMEDIATE_PURCHASE")
        }

    private fun getMerchantInfo(): JSONObject =
        JSONObject().apply {
            put("merchantName", Config.getCompName())
        }

    //noinspection deprecated
    @JvmStatic
    fun getPaymentDataRequest(context: Context, priceLabel: String): JSONObject? {
        return try {
            getBaseRequest().apply {
                put("allowedPaymentMethods", JSONArray().put(getCardPaymentMethod(context)))
                put("transactionInfo", getTransactionInfo(priceLabel))
                put("merchantInfo", getMerchantInfo())
                // A shipping address is required, limited to US and GB, with no phone number.
                put("shippingAddressRequired", true)
                put("shippingAddressParameters", JSONObject().apply {
                    put("phoneNumberRequired", false)
                    put("allowedCountryCodes", JSONArray(listOf("US", "GB")))
                })
            }
        } catch (e: JSONException) {
            null
        }
    }

    @JvmStatic
    fun getAllowedPaymentMethods(context: Context): JSONArray {
        return try {
            // This is the same card method as the payment data request, including tokenization; a
            // JSON failure yields an empty array instead of null.
            JSONArray().put(getCardPaymentMethod(context))
        } catch (e: JSONException) {
            JSONArray()
        }
    }
}
