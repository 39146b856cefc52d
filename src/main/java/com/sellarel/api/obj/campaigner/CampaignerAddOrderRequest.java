/*
 * Mutable bean for one order: an email address, an order number, a purchase date and a list of
 * order items. CampaignerAddSubscriberParameters carries a list of these, and each setter stores
 * the given reference without copying.
 */
package com.sellarel.api.obj.campaigner;

import java.util.List;

public class CampaignerAddOrderRequest {
    private String EmailAddress;
    private String OrderNumber;
    /**
     * Held as a plain String; no date format is parsed or enforced here.
     */
    private String PurchaseDate;
    private List<CampaignerAddOrderItemRequest> Items;

    public String getEmailAddress() {
        return EmailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        EmailAddress = emailAddress;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    public String getPurchaseDate() {
        return PurchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        PurchaseDate = purchaseDate;
    }

    public List<CampaignerAddOrderItemRequest> getItems() {
        return Items;
    }

    public void setItems(List<CampaignerAddOrderItemRequest> items) {
        Items = items;
    }
}
