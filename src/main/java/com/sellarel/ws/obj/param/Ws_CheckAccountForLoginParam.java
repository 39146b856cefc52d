/*
 * Holds a login and password pair, both set once by the constructor.
 */
package com.sellarel.ws.obj.param;

public class Ws_CheckAccountForLoginParam {
	private String login;
	private String password;

	public Ws_CheckAccountForLoginParam(String login, String password) {
		this.login = login;
		this.password = password;
	}
}
