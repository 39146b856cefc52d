package com.sellarel.jlimomapprototype.translator;

import com.sellarel.ws.obj.Ws_Language;
import com.sellarel.ws.obj.Ws_Translation;

import java.util.List;

/**
 * The app's phrase translations and the current language.
 */
public interface TranslationManager {

    /**
     * Replaces the phrases held in memory with those in the database.
     */
    void reloadTranslationsFromDb();

    List<Ws_Language> getLanguageList();

    /**
     * The phrase in the language, with args filled in.
     */
    String getTranslation(String languageCode, String phrase, Object... args);

    void updateTranslation(Ws_Language language, List<Ws_Translation> translation);

    /**
     * Keyed by the same code that getTranslation takes.
     */
    void removeTranslation(String languageCode);

    void setCurrentLanguage(String languageCode);

    void addTranslationManagerCallback(TranslationManagerCallback callback);

    void removeTranslationManagerCallback(TranslationManagerCallback callback);

    /**
     * Also drops callbacks that were never removed one by one.
     */
    void removeAllCallbacks();
}
