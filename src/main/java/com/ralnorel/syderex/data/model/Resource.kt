package com.ralnorel.syderex.data.model

/**
 * A load's state with the data it has so far and, for an error, what went wrong.
 */
sealed class Resource<T>(val data: T? = null, val throwable: Throwable? = null) {
    class Loading<T>(data: T? = null) : Resource<T>(data)
    class Success<T>(data: T) : Resource<T>(data)
    class Error<T>(throwable: Throwable, data: T? = null) : Resource<T>(data, throwable)
}
