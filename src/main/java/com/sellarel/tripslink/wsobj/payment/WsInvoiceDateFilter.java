package com.sellarel.tripslink.wsobj.payment;

import java.io.Serializable;

/**
 * A date filter for invoices.
 */
public class WsInvoiceDateFilter implements Serializable {
    /**
     * Kept fixed so serialized copies stay readable; changing it makes older copies fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
}
