package com.sellarel.api.obj.campaigner;

/**
 * One failed entry of an add-subscribers response.
 */
public class CampaignerAddSubscribersResponseFailures {
}
