package com.ralnorel.syderex.data

import com.ralnorel.syderex.data.api.SoundApi
import com.ralnorel.syderex.data.model.Resource
import com.ralnorel.syderex.data.model.Sound
import audio.AudioData
import audio.WavFile
import dao.SoundDao
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * The sounds: the table is the source of truth, refreshed from the sounds server.
 */
class SoundRepository(val dataSource: SoundDao, private val api: SoundApi) {
    private val loading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = loading.asStateFlow()

    val favorites: Flow<List<Sound>> = dataSource.getFavorites()

    /**
     * Emits Loading with the cached sounds, then fetches when [refresh] is set or the table is
     * empty (a first launch), saves the list and follows the table as Success. A failed fetch
     * calls [onError] and follows the table as Error.
     */
    fun loadData(isFirstLaunch: () -> Unit, refresh: Boolean, onError: (Throwable) -> Unit) = flow {
        val cached = dataSource.getAll().first()
        emit(Resource.Loading(cached))
        if (refresh || cached.isEmpty()) {
            if (cached.isEmpty()) isFirstLaunch()
            loading.value = true
            val error = try {
                val favorites = cached.filter { it.isFavorite }.map { it.name }.toSet()
                dataSource.insertAll(api.getSounds().onEach { it.isFavorite = it.name in favorites })
                null
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e
            } finally {
                loading.value = false
            }
            if (error != null) {
                onError(error)
                emitAll(dataSource.getAll().map { Resource.Error(error, it) })
                return@flow
            }
        }
        emitAll(dataSource.getAll().map { Resource.Success(it) })
    }

    private var hotSounds: List<Sound>? = null

    /** The hot sounds, kept from their last fetch. */
    fun getHotSounds(force: Boolean, onError: (Throwable) -> Unit, onFetchSuccess: () -> Unit) =
        fetchResource(hotSounds, force, { api.getHotSounds().also { hotSounds = it } }, onFetchSuccess, onError)

    /** The duration of the WAV file at [path]; 0 for none or for a file that is no WAV. */
    fun getAudioData(path: String): Flow<AudioData> = flow {
        emit(AudioData(runCatching { WavFile.read(File(path)).durationMillis }.getOrDefault(0L)))
    }.flowOn(Dispatchers.IO)

    fun resourceFlow(resource: Resource<List<Sound>>?): Flow<List<Sound>?> = flowOf(resource?.data)

    fun getSoundsByCategory(sounds: List<Sound>?, category: String): Flow<List<Sound>?> =
        flowOf(sounds?.filter { it.category == category })
}
