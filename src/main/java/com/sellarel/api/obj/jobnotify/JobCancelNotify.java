package com.sellarel.api.obj.jobnotify;

/**
 * Payload of a job cancel notice.
 */
public class JobCancelNotify {
}
