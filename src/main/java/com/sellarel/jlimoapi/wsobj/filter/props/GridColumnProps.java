package com.sellarel.jlimoapi.wsobj.filter.props;

/**
 * One column of a grid filter.
 */
public class GridColumnProps {
}
