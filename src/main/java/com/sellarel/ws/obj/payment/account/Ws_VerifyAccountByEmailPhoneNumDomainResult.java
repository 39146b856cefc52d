/*
 * Carries only what Ws_Base holds; it declares nothing of its own.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_VerifyAccountByEmailPhoneNumDomainResult extends Ws_Base {
}
