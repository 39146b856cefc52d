package com.sellarel.api.obj.campaigner;

/**
 * Publication of a campaign.
 */
public class CampaignerPublication {
}
