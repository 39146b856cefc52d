/*
 * Adds no fields or methods; it carries only what Ws_Base holds.
 */
package com.sellarel.ws.obj.payment;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_SavePaymentResult extends Ws_Base {
}
