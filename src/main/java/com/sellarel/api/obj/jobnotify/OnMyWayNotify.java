package com.sellarel.api.obj.jobnotify;

/**
 * Payload of an on-my-way notice.
 */
public class OnMyWayNotify {
}
