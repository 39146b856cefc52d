package com.sellarel.api.obj.docgo;

/**
 * Kind of a DocGo coverage.
 */
public enum DocGoCoverageType {
}
