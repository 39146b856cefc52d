/*
 * A service result type that adds no fields to Ws_Base.
 */
package com.sellarel.ws.obj.flight;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_ScheduledFlightList extends Ws_Base {
}
