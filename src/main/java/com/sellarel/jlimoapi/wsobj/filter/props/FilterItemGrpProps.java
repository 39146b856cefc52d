/*
 * Holds a group of filter items that has an id and a group type, and can copy itself from a
 * FilterItemGrp. The copy wraps each source FilterItem in a FilterItemProps through addItem. The
 * item list is created lazily, so a group with no items has a null list, not an empty one.
 */
package com.sellarel.jlimoapi.wsobj.filter.props;

import com.sellarel.ws.obj.filter.FilterItem;
import com.sellarel.ws.obj.filter.FilterItemGrp;
import com.sellarel.ws.obj.filter.FilterItemGrpType;

import java.util.ArrayList;
import java.util.List;

/**
 * This dto is a grp of filter items
 */
public class FilterItemGrpProps {

    private String grpId;
    private FilterItemGrpType grpType;
    private List<FilterItemProps> items;

    public FilterItemGrpProps() {
    }


    public FilterItemGrpProps(String grpId, FilterItemGrpType grpType) {
        this.grpId = grpId;
        this.grpType = grpType;
    }

    /**
     * When itemGrp.getItems() is null, no loop runs and items stays null. Otherwise the items keep
     * the source order.
     */
    public FilterItemGrpProps(FilterItemGrp itemGrp) {
        this.setGrpId(itemGrp.getGrpId());
        this.setGrpType(itemGrp.getGrpType());
        if (itemGrp.getItems() != null) {
            for (FilterItem item : itemGrp.getItems()) {
                addItem(new FilterItemProps(item));
            }
        }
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



    public List<FilterItemProps> getItems() {
        return items;
    }

    /**
     * Stores the caller's list itself, so a later addItem call appends to that same list.
     */
    public void setItems(List<FilterItemProps> items) {
        this.items = items;
    }

    /**
     * Null items are dropped without error. The list is created on first use, and duplicates are
     * kept.
     */
    public void addItem(FilterItemProps item) {
        if (item == null) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.add(item);
    }
}
