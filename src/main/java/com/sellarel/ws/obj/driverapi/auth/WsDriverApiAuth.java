package com.sellarel.ws.obj.driverapi.auth;

import java.io.Serializable;

/**
 * Authentication fields that every driver api request carries.
 */
public class WsDriverApiAuth implements Serializable {
	/**
	 * Java deserialization accepts instances from builds that keep this same 1L value.
	 */
	private static final long serialVersionUID = 1L;

	public WsDriverApiAuth() {
	}
}
