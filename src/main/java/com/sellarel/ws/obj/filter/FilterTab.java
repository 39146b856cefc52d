/*
 * Holds filter item groups under a tab id, together with a single acctBlngId and a list of
 * acctBlngIds. Groups are added one at a time through addFilterItemGroup, which creates the list
 * when it is first needed.
 */
package com.sellarel.ws.obj.filter;

import java.util.ArrayList;
import java.util.List;

public class FilterTab {

    
    /*
     * Tab id used by defining class.
     */
    
    private String tabId;
    
    /*
     * Cross companyId "in" filter
     */
    private List<String> acctBlngIds;
    
    /*
     * Optional single companyId
     */
    private String acctBlngId = "";
    
    /*
     * Groups of filter items
     */
    private ArrayList<FilterItemGrp> itemGroups;

    /**
     * Leaves tabId, acctBlngIds and itemGroups null, while acctBlngId starts as an empty string.
     */
    public FilterTab() {
        super();
    }

    public FilterTab(String tabId) {
        super();
        this.tabId = tabId;
    }

    
    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    /**
     * Returns null until a list is set or a group is added.
     */
    public ArrayList<FilterItemGrp> getFilterItemGroups() {
        return itemGroups;
    }

    public void setFilterItemGroups(ArrayList<FilterItemGrp> itemGroups) {
        this.itemGroups = itemGroups;
    }

    /**
     * Ignores a null group; otherwise it creates the list on first use and appends, so duplicates
     * are kept in insertion order.
     */
    public void addFilterItemGroup(FilterItemGrp itemGrp) {
        if (itemGrp == null) {
            return;
        }
        if (itemGroups == null) {
            itemGroups = new ArrayList<FilterItemGrp>();
        }
        itemGroups.add(itemGrp);
    }

    
    public String getAcctBlngId() {
        return acctBlngId;
    }

    public void setAcctBlngId(String acctBlngId) {
        this.acctBlngId = acctBlngId;
    }

    public List<String> getAcctBlngIds() {
        return acctBlngIds;
    }

    public void setAcctBlngIds(List<String> acctBlngIds) {
        this.acctBlngIds = acctBlngIds;
    }

}
