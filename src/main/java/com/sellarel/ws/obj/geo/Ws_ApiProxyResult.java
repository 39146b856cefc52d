/*
 * A service result that holds the proxied call's answer as one string.
 */
package com.sellarel.ws.obj.geo;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_ApiProxyResult extends Ws_Base {
	private String apiCallResult;

	public String getApiCallResult() {
		return apiCallResult;
	}
}
