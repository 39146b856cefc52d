package com.sellarel.jlimomapprototype.utils.database.obj;

/**
 * A form of payment held on the device, by its code (VI, MC, AE, CA, CH, ...).
 */
public class PaymentTypeObj {

    /**
     * Set once by the constructor and never changed; null is kept as given.
     */
    private final String fopCd;

    public PaymentTypeObj(String fopCd) {
        this.fopCd = fopCd;
    }

    public String getFopCd() {
        return fopCd;
    }
}
