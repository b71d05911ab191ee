package com.cyvivo.money.core.network.model

/**
 * Result type for network calls.
 *
 * @param T Return shape of a successful call.
 */
sealed class NetworkResult<out T> {

    /**
     * The call succeeded and [data] is parsed.
     */
    data class Success<out T>(val data: T) : NetworkResult<T>()

    /**
     * The call failed with an error identified by [code] and described by [message].
     */
    data class Error(val code: String, val message: String) : NetworkResult<Nothing>()

    /**
     * Transport-level failure.
     */
    data object NetworkError : NetworkResult<Nothing>()
}
