package com.sellarel.tripslink.wsobj.fleet;

/**
 * One user or base message.
 */
public class WsMsgObj {
}
