/*
 * Exposes through LiveData whether Google Pay can be used, and creates the payment sheet task;
 * both use request JSON from GooglePayConfig. The readiness check starts once, from init, and
 * reports asynchronously, and every failure path sets false.
 */
package com.sellarel.jlimomapprototype.googlepay

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.sellarel.jlimomapprototype.utils.Logger

class GooglePayViewModel(application: Application) : AndroidViewModel(application) {

    private val paymentsClient : PaymentsClient
    private val _canUseGooglePay : MutableLiveData<Boolean>
    val canUseGooglePay : LiveData<Boolean>

    /**
     * The client and LiveData must be assigned before fetchCanUseGooglePay runs, since it uses
     * paymentsClient and writes to _canUseGooglePay.
     */
    init {
        paymentsClient = GooglePayConfig.createPaymentsClient(application)
        _canUseGooglePay = MutableLiveData<Boolean>()
        canUseGooglePay = _canUseGooglePay

        fetchCanUseGooglePay()
    }

    private fun fetchCanUseGooglePay() {
        try {
            val isReadyToPayJson = GooglePayConfig.getIsReadyToPayRequest(getApplication())
            if (isReadyToPayJson == null) {
                _canUseGooglePay.value = false
                return
            }
            val request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString())
            // The result arrives later in the listener, so canUseGooglePay stays unset until the
            // task completes.
            paymentsClient.isReadyToPay(request).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val result = task.result
                    Logger.print(TAG, "isReadyToPay: $result")
                    // Set with value rather than postValue, because Play services listeners added
                    // without an executor run on the main thread.
                    _canUseGooglePay.value = result
                } else {
                    Log.w(TAG, "isReadyToPay failed", task.exception)
                    _canUseGooglePay.value = false
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "fetchCanUseGooglePay error", e)
            _canUseGooglePay.value = false
        }
    }

    /**
     * Returns null when the request JSON cannot be built or the call throws, so callers must check
     * before resolving the task.
     */
    fun getLoadPaymentDataTask(priceLabel: String): Task<PaymentData>? {
        try {
            val paymentDataJson = GooglePayConfig.getPaymentDataRequest(getApplication(), priceLabel)
            if (paymentDataJson == null) {
                return null
            }
            val request = PaymentDataRequest.fromJson(paymentDataJson.toString())
            return paymentsClient.loadPaymentData(request)
        } catch (e: Exception) {
            Log.w(TAG, "getLoadPaymentDataTask failed", e)
            return null
        }
    }

    companion object {
        private const val TAG = "GooglePayViewModel"
    }
}
