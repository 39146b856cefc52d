package com.sellarel.api.obj.telnyx;

/**
 * Sender of a Telnyx message event.
 */
public class TelnyxEventFrom {
}
