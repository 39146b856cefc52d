package com.sellarel.ws.obj.filter;

/**
 * Kind of a filter group.
 */
public enum FilterItemGrpType {
}
