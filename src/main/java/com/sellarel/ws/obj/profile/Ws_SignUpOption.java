/*
 * Read-only pair of a code and a title; both stay null when unset.
 */
package com.sellarel.ws.obj.profile;

public class Ws_SignUpOption {
	private String code;
	private String title;

	public String getCode() {
		return code;
	}

	public String getTitle() {
		return title;
	}
}
