package com.sellarel.api.obj.telnyx;

/**
 * One recipient of a Telnyx message event.
 */
public class TelnyxEventTo {
}
