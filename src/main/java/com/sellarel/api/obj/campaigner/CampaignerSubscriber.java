/*
 * Mutable bean for a subscriber as read back: an id, email address, creation time and status as
 * strings, custom fields, a source id, publication and list ids, orders, and a flag. Compared with
 * CampaignerAddSubscriberParameters it adds EmailID, Created and Status, holds orders as
 * CampaignerAddOrderResponse, and has no Force field.
 */
package com.sellarel.api.obj.campaigner;

import java.util.List;

public class CampaignerSubscriber {
    private Integer EmailID;
    private String EmailAddress;
    private String Created;
    /**
     * A free-form string; nothing here limits its values.
     */
    private String Status;
    private List<CampaignerCustomField> CustomFields;
    private Integer SourceId;
    private List<Integer> Publications;
    private List<Integer> Lists;
    private List<CampaignerAddOrderResponse> Orders;
    private Boolean ForcePublications;

    public Integer getEmailID() {
        return EmailID;
    }

    public void setEmailID(Integer emailID) {
        EmailID = emailID;
    }

    public String getEmailAddress() {
        return EmailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        EmailAddress = emailAddress;
    }

    public String getCreated() {
        return Created;
    }

    public void setCreated(String created) {
        Created = created;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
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

    public List<CampaignerAddOrderResponse> getOrders() {
        return Orders;
    }

    public void setOrders(List<CampaignerAddOrderResponse> orders) {
        Orders = orders;
    }

    /**
     * Returns the Boolean wrapper, so it is null when unset; its is prefix differs from
     * getForcePublications in CampaignerAddSubscriberParameters.
     */
    public Boolean isForcePublications() {
        return ForcePublications;
    }

    public void setForcePublications(Boolean forcePublications) {
        ForcePublications = forcePublications;
    }
}
