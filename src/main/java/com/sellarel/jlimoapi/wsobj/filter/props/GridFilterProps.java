/*
 * Describes how a grid's filter panel is set up: a date-range flag, the ids of the filter tabs,
 * which tab is active, the item groups and the column definitions. It holds values only and does
 * not check them against each other.
 */
package com.sellarel.jlimoapi.wsobj.filter.props;

import java.util.List;

public class GridFilterProps {

    /**
     * As a primitive, this reads false when never set.
     */
    private boolean useDateTameRange;
    private List<String> filterTabIds;
    /**
     * Nothing here requires this id to appear in filterTabIds.
     */
    private String activeFilterTabId;
    private List<FilterItemGrpProps> filterItemGroups;
    private List<GridColumnProps> gridColumns;


    public GridFilterProps() {
    }

    public boolean isUseDateTameRange() {
        return useDateTameRange;
    }

    public void setUseDateTameRange(boolean useDateTameRange) {
        this.useDateTameRange = useDateTameRange;
    }

      
    public List<String> getFilterTabIds() {
        return filterTabIds;
    }

    public void setFilterTabIds(List<String> filterTabIds) {
        this.filterTabIds = filterTabIds;
    }

    public String getActiveFilterTabId() {
        return activeFilterTabId;
    }

    public void setActiveFilterTabId(String activeFilterTabId) {
        this.activeFilterTabId = activeFilterTabId;
    }

    /**
     * Each setter for a list stores the reference it is given, and each getter returns that same
     * list, so changes made by a caller are seen here.
     */
    public List<FilterItemGrpProps> getFilterItemGroups() {
        return filterItemGroups;
    }

    public void setFilterItemGroups(List<FilterItemGrpProps> filterItemGroups) {
        this.filterItemGroups = filterItemGroups;
    }

    public List<GridColumnProps> getGridColumns() {
        return gridColumns;
    }

    public void setGridColumns(List<GridColumnProps> gridColumns) {
        this.gridColumns = gridColumns;
    }

    
}
