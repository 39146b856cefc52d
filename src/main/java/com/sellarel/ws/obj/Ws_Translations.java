/*
 * A service result that groups lists of Ws_Translation entries under string keys in a single map.
 */
package com.sellarel.ws.obj;

import java.util.List;
import java.util.Map;

public class Ws_Translations extends Ws_Base {
	private Map<String, List<Ws_Translation>> languageTranslations;

	public Map<String, List<Ws_Translation>> getLanguageTranslations() {
		return languageTranslations;
	}
}
