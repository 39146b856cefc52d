/*
 * Builds one TranslationManagerImpl from the application context on the first request and returns
 * that same instance to every later caller.
 */
package com.sellarel.jlimomapprototype.translator;

import com.sellarel.jlimomapprototype.JLimoMapPrototype;
import com.sellarel.jlimomapprototype.translator.impl.TranslationManagerImpl;

/**
 * Gives the one translation manager of the application.
 */
public class TranslatorFactory {

    private static TranslationManager translationManager;

    private TranslatorFactory() {
    }

    /**
     * This is synchronized so two threads asking at once cannot each create a manager.
     */
    public static synchronized TranslationManager getTranslationManager() {
        if (translationManager == null) {
            translationManager = new TranslationManagerImpl(JLimoMapPrototype.getContext());
        }
        return translationManager;
    }
}
