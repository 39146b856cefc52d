package com.sellarel.api.obj.workmarket;

/**
 * One profile field update of a WorkMarket worker account request.
 */
public class WmNameValues {
}
