package dao

import com.ralnorel.syderex.data.model.SoundCategory
import kotlinx.coroutines.flow.Flow

/**
 * The categories of the sounds table.
 */
interface CategoryDao {
    fun getCategories(): Flow<List<SoundCategory>>

    /** Saves the category's name and icon to each of its sounds. */
    suspend fun update(category: SoundCategory)
}
