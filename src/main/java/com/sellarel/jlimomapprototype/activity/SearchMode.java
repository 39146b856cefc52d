package com.sellarel.jlimomapprototype.activity;

/**
 * What the address search looks for: any address or airports only.
 */
public enum SearchMode {
    /**
     * The constants' order fixes their ordinals.
     */
    ADDRESS,
    AIRPORT
}
