package com.sellarel.api.obj.campaigner;

/**
 * One item of an add-order request.
 */
public class CampaignerAddOrderItemRequest {
}
