// Stands in for play-services-wallet's PaymentData: the payment that Google Pay returns, in its JSON form.
package com.google.android.gms.wallet;

public final class PaymentData {

    private final String json;

    PaymentData(String json) {
        this.json = json;
    }

    public String toJson() {
        return json;
    }
}
