/*
 * Reads and rewrites the categories stored inline in the sounds table. getCategories collapses the
 * rows that share an idCategory into one SoundCategory each, as a flow that queries again after
 * any write to sounds. update rewrites the name and icon on every row of one category inside a
 * single transaction.
 */
package dao

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import com.ralnorel.syderex.data.model.SoundCategory
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Written in the style of Room's generated DAOs, over the sounds table.
 */
class CategoryDao_Impl(private val __db: RoomDatabase) : CategoryDao {
    override fun getCategories(): Flow<List<SoundCategory>> {
        // ORDER BY MIN(rowid) lists categories in the order their first sound was saved: rows
        // Horns, Horns, Animals give Horns, then Animals.
        val statement = RoomSQLiteQuery.acquire(
            "SELECT idCategory, category, iconCategory FROM sounds GROUP BY idCategory ORDER BY MIN(rowid)", 0
        )
        return CoroutinesRoom.createFlow(__db, false, arrayOf("sounds"), Callable {
            val cursor = query(__db, statement, false, null)
            try {
                ArrayList<SoundCategory>(cursor.count).also {
                    while (cursor.moveToNext()) it.add(SoundCategory(cursor.getString(0), cursor.getString(1), cursor.getString(2)))
                }
            } finally {
                cursor.close()
            }
        })
    }

    override suspend fun update(category: SoundCategory) {
        CoroutinesRoom.execute(__db, true, Callable {
            // Values bind in placeholder order: name, icon, then the id that picks the rows. An id
            // that matches no row changes nothing.
            val statement = __db.compileStatement("UPDATE sounds SET category = ?, iconCategory = ? WHERE idCategory = ?")
            statement.bindString(1, category.name)
            statement.bindString(2, category.icon)
            statement.bindString(3, category.id)
            __db.beginTransaction()
            try {
                statement.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }
}
