package com.sellarel.api.obj.telnyx;

/**
 * Cost of a Telnyx message.
 */
public class TelnyxCost {
}
