package com.sellarel.ws.sync;

/**
 * Per-driver settings keyed by the driver id string.
 */
public class WsDriverSettings {

    private String driverUniqueId; //original jlimo DRIVER_ID

    /**
     * Holds the single-letter code listed beside it; the value is stored as given and nothing here
     * checks it.
     */
    private String autopayInd; //Y = Yes, N = No, I = Inherit from affiliate

    public String getDriverUniqueId() {
        return driverUniqueId;
    }

    public void setDriverUniqueId(String driverUniqueId) {
        this.driverUniqueId = driverUniqueId;
    }

    public String getAutopayInd() {
        return autopayInd;
    }

    public void setAutopayInd(String autopayInd) {
        this.autopayInd = autopayInd;
    }

}
