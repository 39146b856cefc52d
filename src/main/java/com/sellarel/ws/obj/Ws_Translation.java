/*
 * One phrase together with its translated text and the code of the language it was translated
 * into.
 */
package com.sellarel.ws.obj;

public class Ws_Translation {
	private String languageCode;
	private String phrase;
	private String translated;

	public String getLanguageCode() {
		return languageCode;
	}

	public String getPhrase() {
		return phrase;
	}

	public String getTranslated() {
		return translated;
	}
}
