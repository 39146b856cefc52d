package com.sellarel.api.obj.geo;

import java.util.ArrayList;

/**
 * The routes of a directions call, in the order they were found.
 */
public class DirectionsResult extends ArrayList<Directions> {
}
