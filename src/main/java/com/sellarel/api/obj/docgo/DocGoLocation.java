package com.sellarel.api.obj.docgo;

/**
 * Map location of a DocGo place.
 */
public class DocGoLocation {
}
