package com.sellarel.api.obj.docgo;

/**
 * Patient of a DocGo trip.
 */
public class DocGoPatient {
}
