/*
 * A service result type that adds no fields to Ws_Base.
 */
package com.sellarel.ws.obj.airport;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_AirportTerminalList extends Ws_Base {
}
