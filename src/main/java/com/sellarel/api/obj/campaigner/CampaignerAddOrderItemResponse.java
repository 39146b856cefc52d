package com.sellarel.api.obj.campaigner;

/**
 * One item of an add-order response.
 */
public class CampaignerAddOrderItemResponse {
}
