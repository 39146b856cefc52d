package com.sellarel.api.obj.traffic;

import java.util.ArrayList;

/**
 * One road graph edge of a route.
 */
public class DirsEdge {

	/**
	 * The edges of a route, in route order.
	 */
	public static class DirsEdgeList extends ArrayList<DirsEdge> {
	}
}
