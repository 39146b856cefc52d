package com.sellarel.api.obj.campaigner;

/**
 * A custom field of a subscriber or a campaign default.
 */
public class CampaignerCustomField {
}
