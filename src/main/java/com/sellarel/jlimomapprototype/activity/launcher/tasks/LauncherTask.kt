package com.sellarel.jlimomapprototype.activity.launcher.tasks

import android.content.Context

/**
 * One start-up step of the launcher; it reports its result to the listener.
 */
abstract class LauncherTask(val context: Context) {

    /**
     * May stay null; a task run without a listener reports nothing.
     */
    var launcherTaskListener: LauncherTaskListener? = null

    abstract fun execute()

    interface LauncherTaskListener {
        // There is no error callback: a failing task reports here too, as TranslationTask does
        // with null.
        fun onSuccess(result: Any?)
    }
}
