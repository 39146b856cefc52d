/*
 * Keys of the oauth map in Ws_InitParam; APPLE is the only constant.
 */
package com.sellarel.ws.obj;

public enum OAuthProviderType {
	APPLE;
}
