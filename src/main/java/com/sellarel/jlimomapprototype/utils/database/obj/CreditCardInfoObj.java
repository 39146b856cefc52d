package com.sellarel.jlimomapprototype.utils.database.obj;

import com.sellarel.ws.obj.payment.Ws_CreditCardInfo;

/**
 * Card details handed from a card scan to the card editors.
 */
public class CreditCardInfoObj {

    private final Ws_CreditCardInfo creditCardInfo;

    public CreditCardInfoObj(Ws_CreditCardInfo creditCardInfo) {
        this.creditCardInfo = creditCardInfo;
    }

    public Ws_CreditCardInfo getCreditCardInfo() {
        return creditCardInfo;
    }
}
