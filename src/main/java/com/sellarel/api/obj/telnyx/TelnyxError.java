package com.sellarel.api.obj.telnyx;

/**
 * One error of a Telnyx response or event.
 */
public class TelnyxError {
}
