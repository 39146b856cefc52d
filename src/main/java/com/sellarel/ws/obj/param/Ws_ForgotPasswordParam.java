/*
 * Filled through setters with the restore info, its type and a language code; the nested
 * RestorType enum offers EMAIL or USERNAME.
 */
package com.sellarel.ws.obj.param;

public class Ws_ForgotPasswordParam {
	private String restoreInfo;
	private RestorType restoreType;
	private String lngCode;

	public Ws_ForgotPasswordParam() {
	}

	public void setRestoreInfo(String restoreInfo) {
		this.restoreInfo = restoreInfo;
	}

	public void setRestoreType(RestorType restoreType) {
		this.restoreType = restoreType;
	}

	public void setLngCode(String lngCode) {
		this.lngCode = lngCode;
	}

	public static enum RestorType {
		EMAIL, USERNAME;
	}
}
