package com.sellarel.api.obj.geo;

/**
 * Kind of a place.
 */
public enum PlaceType {
}
