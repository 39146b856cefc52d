package com.sellarel.jlimomapprototype.activity.launcher.tasks

import android.content.Context
import com.sellarel.jlimomapprototype.translator.TranslatorFactory
import com.sellarel.jlimomapprototype.utils.TranslatorUtils
import com.sellarel.ws.obj.Ws_Language
import com.sellarel.ws.obj.Ws_Translation

/**
 * Runs the launcher's language step: the languages the backend offers and their translations are
 * kept, for the Settings language list and the Tr* views, and the translation manager reads them
 * again. Only languages that have translations are kept (English is the app's own). Reports the
 * kept translations through onSuccess, or null when a call fails.
 */
class TranslationTask(context: Context) : LauncherTask(context) {
    override fun execute() {
        TranslatorUtils.getLanguageList(context, object : TranslatorUtils.GetLanguageListCallback {
            override fun onSuccess(langList: List<Ws_Language>) {
                // Translations are asked for only once the language list is in.
                TranslatorUtils.getTranslations(context, langList, object : TranslatorUtils.GetTranslationsCallback {
                    override fun onSuccess(translations: Map<Ws_Language, List<Ws_Translation>>) {
                        val translationManager = TranslatorFactory.getTranslationManager()
                        // Every language is stored before the reload, so the reload sees them all.
                        translations.forEach { (language, list) -> translationManager.updateTranslation(language, list) }
                        translationManager.reloadTranslationsFromDb()
                        launcherTaskListener?.onSuccess(translations)
                    }

                    override fun onError(error: String?) {
                        // A failed translation call reports null, like a failed language call;
                        // neither is retried.
                        launcherTaskListener?.onSuccess(null)
                    }
                })
            }

            override fun onError(error: String?) {
                launcherTaskListener?.onSuccess(null)
            }
        })
    }
}
