package com.sellarel.jlimoapi.wsobj.filter.props;

import com.sellarel.ws.obj.filter.FilterItem;

/**
 * The props of one filter item, made from the item.
 */
public class FilterItemProps {

    /**
     * The item is neither read nor kept, so the props start empty.
     */
    public FilterItemProps(FilterItem item) {
    }
}
