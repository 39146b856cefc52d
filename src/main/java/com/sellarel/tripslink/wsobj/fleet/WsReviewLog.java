package com.sellarel.tripslink.wsobj.fleet;

/**
 * One review log entry of a submitted document form.
 */
public class WsReviewLog {
}
