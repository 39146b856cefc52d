/*
 * Names which external api a Ws_ApiProxyParam asks for. Places autocomplete is the only kind.
 */
package com.sellarel.ws.obj.geo;

public enum ApiType {
	PLACES_AUTOCOMPLETE;
}
