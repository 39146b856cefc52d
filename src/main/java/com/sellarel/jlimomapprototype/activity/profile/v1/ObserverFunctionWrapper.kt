/*
 * Adapts a Kotlin function to a LiveData Observer. Equality and hashCode go by the wrapped
 * function, so two wrappers around the same function count as one observer.
 */
package com.sellarel.jlimomapprototype.activity.profile.v1

import androidx.lifecycle.Observer

private class ObserverFunctionWrapper(
    private val function: Function1<Any?, Unit>
) : Observer<Any?>, kotlin.jvm.internal.FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return (other is Observer<*> && other is kotlin.jvm.internal.FunctionAdapter)
            &&
                functionDelegate == other.functionDelegate

    }

    override fun hashCode() = functionDelegate.hashCode()

    override fun onChanged(t: Any?) {
        function(t)
    }
}
