// Stands in for play-services-wallet's PaymentDataRequest: a payment request in Google Pay's JSON form.
package com.google.android.gms.wallet;

public final class PaymentDataRequest {

    final String json;

    private PaymentDataRequest(String json) {
        this.json = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest(json);
    }
}
