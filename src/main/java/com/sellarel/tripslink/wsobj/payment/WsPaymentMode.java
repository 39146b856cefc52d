/*
 * Serializable payment mode type with no fields beyond its version id.
 */
package com.sellarel.tripslink.wsobj.payment;

import java.io.Serializable;

/**
 * A payment mode.
 */
public class WsPaymentMode implements Serializable {
    private static final long serialVersionUID = 1L;
}
