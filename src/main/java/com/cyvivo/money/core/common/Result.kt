/*
 * Success carries data; Error and Loading, typed Nothing, fit any Result<T> through the out
 * variance.
 */
package com.cyvivo.money.core.common

/**
 * Outcome of a repository or use-case call.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()

    data class Error(val exception: Throwable, val message: String? = null) : Result<Nothing>()

    object Loading : Result<Nothing>()

    val isSuccess: Boolean get() = this is Success

    /**
     * Null for Error and Loading.
     */
    fun getOrNull(): T? = (this as? Success)?.data
}
