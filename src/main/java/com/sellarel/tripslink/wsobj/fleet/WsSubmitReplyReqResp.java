package com.sellarel.tripslink.wsobj.fleet;

/**
 * Reply to a submitted document form.
 */
public class WsSubmitReplyReqResp {
}
