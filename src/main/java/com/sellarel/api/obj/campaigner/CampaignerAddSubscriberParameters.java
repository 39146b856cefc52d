/*
 * Mutable bean describing one subscriber to add: an email address, custom fields, a source id,
 * publication and list ids, orders to attach, and two Boolean flags.
 * CampaignerAddSubscribersRequest carries a list of these. Both flag getters return the wrapper,
 * so an unset flag reads as null rather than false.
 */
package com.sellarel.api.obj.campaigner;

import java.util.List;

public class CampaignerAddSubscriberParameters {
    private String EmailAddress;
    private List<CampaignerCustomField> CustomFields;
    /**
     * A single source id, while Publications and Lists hold lists of integer ids.
     */
    private Integer SourceId;
    private List<Integer> Publications;
    private List<Integer> Lists;
    /**
     * Uses the request shape CampaignerAddOrderRequest, whereas CampaignerSubscriber holds its
     * orders as CampaignerAddOrderResponse.
     */
    private List<CampaignerAddOrderRequest> Orders;
    /**
     * Force and ForcePublications are nullable Booleans; using a null one directly in a condition
     * throws NullPointerException.
     */
    private Boolean Force;
    private Boolean ForcePublications;

    public String getEmailAddress() {
        return EmailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        EmailAddress = emailAddress;
    }

    public List<CampaignerCustomField> getCustomFields() {
        return CustomFields;
    }

    public void setCustomFields(List<CampaignerCustomField> customFields) {
        CustomFields = customFields;
    }

    public Integer getSourceId() {
        return SourceId;
    }

    public void setSourceId(Integer sourceId) {
        SourceId = sourceId;
    }

    public List<Integer> getPublications() {
        return Publications;
    }

    public void setPublications(List<Integer> publications) {
        Publications = publications;
    }

    public List<Integer> getLists() {
        return Lists;
    }

    public void setLists(List<Integer> lists) {
        Lists = lists;
    }

    public List<CampaignerAddOrderRequest> getOrders() {
        return Orders;
    }

    public void setOrders(List<CampaignerAddOrderRequest> orders) {
        Orders = orders;
    }

    public Boolean getForce() {
        return Force;
    }

    public void setForce(Boolean force) {
        Force = force;
    }

    public Boolean getForcePublications() {
        return ForcePublications;
    }

    public void setForcePublications(Boolean forcePublications) {
        ForcePublications = forcePublications;
    }
}
