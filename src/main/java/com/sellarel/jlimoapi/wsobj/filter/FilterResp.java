package com.sellarel.jlimoapi.wsobj.filter;

/**
 * Base of filter responses.
 */
public class FilterResp {
}
