/*
 * Holds a code and a phrase, set by the constructor and replaceable afterwards through their
 * setters.
 */
package com.sellarel.ws.obj.param;

public class Ws_LanguageFeedbackParam {
	private String code;
	private String phrase;

	public Ws_LanguageFeedbackParam(String code, String phrase) {
		this.code = code;
		this.phrase = phrase;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setPhrase(String phrase) {
		this.phrase = phrase;
	}
}
