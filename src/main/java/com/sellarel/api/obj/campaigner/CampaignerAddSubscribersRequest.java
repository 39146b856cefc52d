/*
 * Mutable wrapper whose only field is the list of CampaignerAddSubscriberParameters, one entry per
 * subscriber to add; the list may be null or empty.
 */
package com.sellarel.api.obj.campaigner;

import java.util.List;

public class CampaignerAddSubscribersRequest {
    private List<CampaignerAddSubscriberParameters> Subscribers;

    public List<CampaignerAddSubscriberParameters> getSubscribers() {
        return Subscribers;
    }

    public void setSubscribers(List<CampaignerAddSubscriberParameters> subscribers) {
        Subscribers = subscribers;
    }
}
