/*
 * Result carrying one driver picture as a string, exposed read-only.
 */
package com.sellarel.ws.obj;

public class Ws_DriverPicture extends Ws_Base {
	private String iconData64;

	public String getIconData64() {
		return iconData64;
	}
}
