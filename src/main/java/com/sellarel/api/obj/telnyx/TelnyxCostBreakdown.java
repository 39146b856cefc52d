package com.sellarel.api.obj.telnyx;

/**
 * Cost breakdown of a Telnyx message.
 */
public class TelnyxCostBreakdown {
}
