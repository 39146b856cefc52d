package com.sellarel.api.obj.lsnetwork.v2;

/**
 * Scheduled time of a booking intent confirmation.
 */
public class LsnScheduledTime {
}
