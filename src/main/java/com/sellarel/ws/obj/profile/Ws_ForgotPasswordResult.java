/*
 * Has no members of its own beyond what Ws_Base provides.
 */
package com.sellarel.ws.obj.profile;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_ForgotPasswordResult extends Ws_Base {
}
