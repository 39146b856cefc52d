package com.sellarel.api.obj.jobnotify;

/**
 * Car location of an on-location notice.
 */
public class JobCarLocation {
}
