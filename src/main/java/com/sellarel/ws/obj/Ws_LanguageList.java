/*
 * A service result, built on Ws_Base, that carries a list of Ws_Language entries.
 */
package com.sellarel.ws.obj;

import java.util.List;

public class Ws_LanguageList extends Ws_Base {
	private List<Ws_Language> languages;

	public List<Ws_Language> getLanguages() {
		return languages;
	}
}
