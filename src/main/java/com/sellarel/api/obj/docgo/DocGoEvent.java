package com.sellarel.api.obj.docgo;

/**
 * One trip stage event of DocGoEvents.
 */
public class DocGoEvent {
}
