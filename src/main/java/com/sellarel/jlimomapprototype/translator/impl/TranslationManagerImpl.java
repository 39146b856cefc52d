/*
 * Keeps translations loaded from the local database in memory and looks phrases up
 * case-insensitively for a given language code. The constructor loads at once.
 * reloadTranslationsFromDb replaces the language list and rebuilds the phrase index, while
 * updateTranslation and removeTranslation only write to the database, so the in-memory data
 * changes only after a reload. A language change is stored in AppState and then announced to
 * callbacks that are held by weak reference.
 */
package com.sellarel.jlimomapprototype.translator.impl;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.translator.TranslationManager;
import com.sellarel.jlimomapprototype.translator.TranslationManagerCallback;
import com.sellarel.jlimomapprototype.utils.TranslatorUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.ws.obj.Ws_Language;
import com.sellarel.ws.obj.Ws_Translation;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class TranslationManagerImpl implements TranslationManager {
    private List<Ws_Language> lngList = new ArrayList<>();
    /**
     * Maps each phrase, upper-cased with Locale.US, to its translations in every language.
     */
    private Map<String, List<Ws_Translation>> translationMap = new HashMap<>();
    /**
     * Weak references keep registration from holding callbacks alive. A collected entry stays in
     * the set but is skipped when events fire.
     */
    private Set<WeakReference<TranslationManagerCallback>> callbackSet = new HashSet<>();
    private final Context context;

    public TranslationManagerImpl(Context context) {
        this.context = context;
        reloadTranslationsFromDb();
    }

    protected Context getContext() {
        return this.context;
    }

    @Override
    public synchronized void reloadTranslationsFromDb() {
        DbProvider provider = new DbProvider(getContext());
        // The whole list object is replaced, so a list returned earlier by getLanguageList keeps
        // its old contents.
        lngList = provider.getLanguageList();

        List<Ws_Translation> tmp = provider.getTranslations();
        translationMap.clear();
        for (int i = 0; i < tmp.size(); i++) {
            Ws_Translation t = tmp.get(i);
            String phrase = t.getPhrase();
            if (phrase != null) {
                // Locale.US keeps upper-casing the same whatever the device locale, so keys built
                // here match the lookups in getTranslation.
                if (!translationMap.containsKey(phrase.toUpperCase(Locale.US))) {
                    translationMap.put(phrase.toUpperCase(Locale.US), new ArrayList<Ws_Translation>());
                }
                translationMap.get(phrase.toUpperCase(Locale.US)).add(t);
            }
        }
    }

    @Override
    public List<Ws_Language> getLanguageList() {
        return this.lngList;
    }

    @Override
    public String getTranslation(String languageCode, String phrase, Object... args) {
        String result = null;
        // Lookup uses the same key form; "your car is coming." and "YOUR CAR IS COMING." both
        // resolve to one entry.
        if (languageCode != null && phrase != null && translationMap.containsKey(phrase.toUpperCase(Locale.US))) {
            List<Ws_Translation> list = translationMap.get(phrase.toUpperCase(Locale.US));
            for (Ws_Translation t : list) {
                // The first entry whose language code matches exactly, with case counted, wins.
                if (languageCode.equals(t.getLanguageCode())) {
                    result = t.getTranslated();
                    break;
                }
            }
        }
        // On any miss (unknown phrase, missing language, or null arguments) the miss is reported
        // through sendFeedback and the original phrase is used instead.
        if (result == null) {
            TranslatorUtils.sendFeedback(getContext(), languageCode, phrase);
        } else {
            phrase = result;
        }
        // Args are formatted into whichever text was chosen, so "%d min" with 5 gives "5 min".
        // Without args the text is returned as-is and a '%' in it is left alone.
        if (phrase != null && args != null && args.length > 0) {
            return String.format(phrase, args);
        } else {
            return phrase;
        }
    }

    @Override
    public void updateTranslation(Ws_Language language, List<Ws_Translation> translation) {
        DbProvider provider = new DbProvider(getContext());
        provider.updateTranslation(language, translation);
    }

    @Override
    public void removeTranslation(String languageCode) {
        DbProvider provider = new DbProvider(getContext());
        provider.removeTranslation(languageCode);
    }

    @Override
    public void setCurrentLanguage(String languageCode) {
        AppState.setCurrentLangCode(getContext(), languageCode);
        // Listeners are notified after the code is saved, so anything they read from AppState
        // already holds the new language.
        fireCurrentLangChanged(languageCode);
    }

    @Override
    public void addTranslationManagerCallback(TranslationManagerCallback callback) {
        this.callbackSet.add(new WeakReference<>(callback));
    }

    @Override
    public void removeTranslationManagerCallback(TranslationManagerCallback callback) {
    }

    @Override
    public void removeAllCallbacks() {
        this.callbackSet.clear();
    }

    /**
     * Поднимает событие смены языка
     *
     * @param languageCode код языка
     */
    private void fireCurrentLangChanged(String languageCode) {
        for (WeakReference<TranslationManagerCallback> callback : callbackSet) {
            if (callback.get() != null) {
                callback.get().onCurrentLanguageChanged(languageCode);
            }
        }
    }


}
