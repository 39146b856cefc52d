package com.sellarel.jlimomapprototype.fragment.profile.profileeditorfragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * An [Observer] that forwards every change to [function].
 * Two such observers are equal when they wrap equal functions.
 */
internal class ProfileEditorFragmentObserver<T>(
    private val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {
    /**
     * Exposes the wrapped function so equality can compare observers by the lambda they wrap.
     */
    override fun getFunctionDelegate(): Function<*>
        = function

    override fun equals(other: Any?): Boolean {
        // Any observer that is also a FunctionAdapter can be equal, not only this class.
        if (other is Observer<*> && other is FunctionAdapter)
            return functionDelegate == other.functionDelegate
        return false
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: T) {
        function(value)
    }
}
