package com.sellarel.api.obj.docgo;

/**
 * Street address of a DocGo place.
 */
public class DocGoAddress {
}
