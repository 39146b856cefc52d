/*
 * A language that the service offers, with its code, display name and version number. The version
 * can be set but has no getter in this class.
 */
package com.sellarel.ws.obj;

public class Ws_Language {
	private String code;
	private String name;
	private int version;

	public Ws_Language() {
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
