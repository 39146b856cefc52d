/*
 * A mutable bean for one filter group, holding an id, a FilterItemGrpType kind and its FilterItem
 * list, with a getter and a setter for each field.
 */
package com.sellarel.ws.obj.filter;

import java.util.List;

/**
 * A group of filter items of a filter tab.
 */
public class FilterItemGrp {

    private String grpId;
    private FilterItemGrpType grpType;
    private List<FilterItem> items;

    public FilterItemGrp() {
    }

    public String getGrpId() {
        return grpId;
    }

    public void setGrpId(String grpId) {
        this.grpId = grpId;
    }

    public FilterItemGrpType getGrpType() {
        return grpType;
    }

    public void setGrpType(FilterItemGrpType grpType) {
        this.grpType = grpType;
    }

    public List<FilterItem> getItems() {
        return items;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list also show through
     * getItems.
     */
    public void setItems(List<FilterItem> items) {
        this.items = items;
    }
}
