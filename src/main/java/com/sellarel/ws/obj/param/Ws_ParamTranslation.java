/*
 * Holds a list of languages, stored as given by setLanguages after empty construction.
 */
package com.sellarel.ws.obj.param;

import java.util.List;

public class Ws_ParamTranslation {
	private List<String> languages;

	public Ws_ParamTranslation() {
	}

	public void setLanguages(List<String> languages) {
		this.languages = languages;
	}
}
