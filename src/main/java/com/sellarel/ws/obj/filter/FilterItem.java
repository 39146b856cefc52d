package com.sellarel.ws.obj.filter;

/**
 * One item of a filter group.
 */
public class FilterItem {
}
