package com.sellarel.jlimomapprototype.utils.state

/**
 * Outcome of a JSON-RPC call handed to a callback: the parsed data, or what went wrong.
 */
sealed class JsonRpcState<out T> {
    data class Success<out T>(val data: T) : JsonRpcState<T>()
    /**
     * Typed Nothing, so one Error fits a state of any data type.
     */
    data class Error(val throwable: Throwable) : JsonRpcState<Nothing>()
}
