package dao

import com.ralnorel.syderex.data.model.Sound
import kotlinx.coroutines.flow.Flow

/**
 * Queries of the sounds table; SoundDao_Impl runs them through Room.
 */
interface SoundDao {
    fun getAll(): Flow<List<Sound>>

    fun getSound(source: String): Flow<Sound>

    fun getSoundsByCategory(category: String): Flow<List<Sound>>

    fun getFavorites(): Flow<List<Sound>>

    suspend fun insertAll(sounds: List<Sound>)

    suspend fun update(sound: Sound)
}
