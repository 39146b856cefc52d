package com.sellarel.api.obj.creds.log;

/**
 * One job and car bid of a bid log.
 */
public class BidLogJobCar {
}
