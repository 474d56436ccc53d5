package com.ralnorel.syderex.data

import com.ralnorel.syderex.data.model.Resource
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * A list kept in memory and refreshed from the server: Loading with what is kept, then, when
 * [force] is set or nothing is kept, the fetched list as Success ([onFetchSuccess] called), or
 * Error with what is kept ([onError] called). Without a fetch, Success with what is kept.
 */
fun <T> fetchResource(
    cached: T?, force: Boolean, fetch: suspend () -> T, onFetchSuccess: () -> Unit, onError: (Throwable) -> Unit
): Flow<Resource<T>> = flow {
    emit(Resource.Loading(cached))
    if (!force && cached != null) {
        emit(Resource.Success(cached))
        return@flow
    }
    val result = try {
        Resource.Success(fetch())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        onError(e)
        Resource.Error(e, cached)
    }
    if (result is Resource.Success) onFetchSuccess()
    emit(result)
}
