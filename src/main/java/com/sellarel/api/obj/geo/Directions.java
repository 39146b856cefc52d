package com.sellarel.api.obj.geo;

/**
 * Directions of one route.
 */
public class Directions {
}
