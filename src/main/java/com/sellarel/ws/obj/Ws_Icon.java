/*
 * Icon entry holding only a name, which can be read but not set here.
 */
package com.sellarel.ws.obj;

public class Ws_Icon {
	private String name;

	public String getName() {
		return name;
	}
}
