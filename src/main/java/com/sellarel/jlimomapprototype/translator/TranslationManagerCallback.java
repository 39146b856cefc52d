/*
 * Callback that receives the language code when the current language changes.
 */
package com.sellarel.jlimomapprototype.translator;

public interface TranslationManagerCallback {
    void onCurrentLanguageChanged(String languageCode);
}
