/*
 * Mutable bean for an order as returned: the email, order number and purchase date, plus creation
 * and update times, an item count, amount and weight totals, and the item list.
 * CampaignerSubscriber holds a list of these. Every field is a nullable wrapper or reference with
 * a plain getter and setter, so an absent value reads as null.
 */
package com.sellarel.api.obj.campaigner;

import java.util.List;

public class CampaignerAddOrderResponse {
    private String EmailAddress;
    private String OrderNumber;
    private String PurchaseDate;
    /**
     * Created and LastUpdated are strings; nothing here parses or compares them.
     */
    private String Created;
    private String LastUpdated;
    /**
     * Totals are stored as given and are never recomputed from OrderItems.
     */
    private Integer TotalItems;
    /**
     * Boxed totals mean null signals not set, and unboxing a null total into a double throws
     * NullPointerException.
     */
    private Double TotalAmount;
    private Double TotalWeight;
    private List<CampaignerAddOrderItemResponse> OrderItems;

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

    public String getCreated() {
        return Created;
    }

    public void setCreated(String created) {
        Created = created;
    }

    public String getLastUpdated() {
        return LastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        LastUpdated = lastUpdated;
    }

    public Integer getTotalItems() {
        return TotalItems;
    }

    public void setTotalItems(Integer totalItems) {
        TotalItems = totalItems;
    }

    public Double getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        TotalAmount = totalAmount;
    }

    public Double getTotalWeight() {
        return TotalWeight;
    }

    public void setTotalWeight(Double totalWeight) {
        TotalWeight = totalWeight;
    }

    public List<CampaignerAddOrderItemResponse> getOrderItems() {
        return OrderItems;
    }

    public void setOrderItems(List<CampaignerAddOrderItemResponse> orderItems) {
        OrderItems = orderItems;
    }
}
