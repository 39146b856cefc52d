/*
 * No fields or methods of its own; everything it carries comes from Ws_Base.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_AddAccountWithEmailVerificationResult extends Ws_Base {
}
