package com.sellarel.jlimomapprototype.data.model

/**
 * Outcome of a REST call: the decoded body, or the error message to show.
 */
sealed class NetworkResult<out T> {
    data class Success<out T>(val data: T) : NetworkResult<T>()
    /**
     * Error is typed Nothing, so through the out variance it fits any NetworkResult<T>.
     */
    data class Error(val message: String) : NetworkResult<Nothing>()
}
