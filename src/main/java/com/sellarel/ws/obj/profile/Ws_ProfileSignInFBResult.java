package com.sellarel.ws.obj.profile;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_ProfileSignInFBResult extends Ws_Base {
}
