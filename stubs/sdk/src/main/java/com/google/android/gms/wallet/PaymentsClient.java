// Stands in for play-services-wallet's PaymentsClient: Google Pay is not ready and nothing is paid, unless a test's own call sets it.
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers at once, with no payment sheet. A request lacking its required parts fails with
 * DEVELOPER_ERROR, as Google Pay does.
 */
public class PaymentsClient {

    private static volatile boolean readyToPay = false;
    private static volatile String paymentDataJson = null;

    PaymentsClient() {
    }

    /** For a test: whether the wallet answers that it is ready to pay (at first it is not). */
    public static void setReadyToPay(boolean ready) {
        readyToPay = ready;
    }

    /** For a test: the payment data that the sheet returns; null (at first) is a user who closes it. */
    public static void setPaymentData(String json) {
        paymentDataJson = json;
    }

    /**
     * Answers from the static flag, not the device's wallet as Google Pay does.
     */
    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        if (!isValid(request.json, "allowedPaymentMethods")) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR)));
        }
        return Tasks.forResult(readyToPay);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        if (!isValid(request.json, "allowedPaymentMethods", "transactionInfo", "merchantInfo")) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR)));
        }
        if (!readyToPay) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED, "Google Pay is not ready")));
        }
        String json = paymentDataJson;
        if (json == null) {
            return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        }
        return Tasks.forResult(new PaymentData(json));
    }

    private static boolean isValid(String json, String... requiredKeys) {
        try {
            JSONObject request = new JSONObject(json);
            if (request.getInt("apiVersion") != 2) {
                return false;
            }
            for (String key : requiredKeys) {
                if (!request.has(key)) {
                    return false;
                }
            }
            return request.getJSONArray("allowedPaymentMethods").length() > 0;
        } catch (JSONException e) {
            return false;
        }
    }
}
