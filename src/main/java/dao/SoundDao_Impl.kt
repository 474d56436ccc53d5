/*
 * Maps rows of the sounds table to Sound objects and back through Room. Reads build a bound
 * statement with readQuery and run it inside a flow that queries again after any write to sounds.
 * Writes go through Room's insertion and update adapters inside a transaction. bindSound and
 * readSound share one column layout, so any column change must update both SQL strings, bindSound
 * and readSound together.
 */
package dao

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.ralnorel.syderex.data.model.Sound
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Written in the style of Room's generated DAOs: each query reads the sounds table through Room,
 * and each flow is invalidated by writes to it.
 */
class SoundDao_Impl(private val __db: RoomDatabase) : SoundDao {
    private val __insertionAdapterOfSound = object : EntityInsertionAdapter<Sound>(__db) {
        // OR REPLACE means a row whose key already exists is replaced whole, including its
        // isFavorite and isUnlocked values, rather than rejected.
        override fun createQuery() =
            "INSERT OR REPLACE INTO `sounds` (`image`,`source`,`isPremium`,`name`,`idCategory`,`category`,`iconCategory`,`isFavorite`,`isUnlocked`) VALUES (?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: Sound) = bindSound(statement, entity)
    }

    private val __updateAdapterOfSound = object : EntityDeletionOrUpdateAdapter<Sound>(__db) {
        // The WHERE clause reuses the entity's own name, so a Sound matches the row that has its
        // current name; if no row has that name, nothing changes.
        override fun createQuery() =
            "UPDATE OR ABORT `sounds` SET `image` = ?,`source` = ?,`isPremium` = ?,`name` = ?,`idCategory` = ?,`category` = ?,`iconCategory` = ?,`isFavorite` = ?,`isUnlocked` = ? WHERE `name` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: Sound) {
            bindSound(statement, entity)
            statement.bindString(10, entity.name)
        }
    }

    override fun getAll(): Flow<List<Sound>> = queryList("SELECT * FROM sounds")

    /**
     * Emits the first row with the given source. filterNotNull drops the null read while no row
     * matches, so the flow stays silent until such a row is written.
     */
    override fun getSound(source: String): Flow<Sound> =
        CoroutinesRoom.createFlow(__db, false, arrayOf("sounds"), readQuery("SELECT * FROM sounds WHERE source = ?", source) {
            if (it.moveToFirst()) readSound(it) else null
        }).filterNotNull()

    override fun getSoundsByCategory(category: String): Flow<List<Sound>> =
        queryList("SELECT * FROM sounds WHERE category = ?", category)

    override fun getFavorites(): Flow<List<Sound>> = queryList("SELECT * FROM sounds WHERE isFavorite = 1")

    /**
     * insert runs the statement once per element inside one transaction. An exception partway
     * leaves setTransactionSuccessful uncalled, so the whole list rolls back.
     */
    override suspend fun insertAll(sounds: List<Sound>) {
        CoroutinesRoom.execute(__db, true, Callable {
            __db.beginTransaction()
            try {
                __insertionAdapterOfSound.insert(sounds)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

    /**
     * handle's count of changed rows is discarded, so an update that matches no row passes
     * silently.
     */
    override suspend fun update(sound: Sound) {
        CoroutinesRoom.execute(__db, true, Callable {
            __db.beginTransaction()
            try {
                __updateAdapterOfSound.handle(sound)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

    /**
     * Yields an empty list when no row matches, and a fresh list after each write to sounds.
     */
    private fun queryList(sql: String, vararg args: String): Flow<List<Sound>> =
        CoroutinesRoom.createFlow(__db, false, arrayOf("sounds"), readQuery(sql, *args) { cursor ->
            ArrayList<Sound>(cursor.count).also { while (cursor.moveToNext()) it.add(readSound(cursor)) }
        })

    /**
     * The statement is acquired and bound once, when the flow is built, then run again on each
     * invalidation. Arguments bind as strings at positions starting from 1: readQuery(sql,
     * "Horns") binds Horns to the first placeholder.
     */
    private fun <T> readQuery(sql: String, vararg args: String, read: (Cursor) -> T): Callable<T> {
        val statement = RoomSQLiteQuery.acquire(sql, args.size)
        args.forEachIndexed { index, arg -> statement.bindString(index + 1, arg) }
        return Callable {
            // The finally block closes the cursor even when read throws.
            val cursor = query(__db, statement, false, null)
            try {
                read(cursor)
            } finally {
                cursor.close()
            }
        }
    }

    /**
     * Booleans are stored as 1 or 0 in INTEGER columns. Positions 1 to 9 follow the column list of
     * both the INSERT and the UPDATE.
     */
    private fun bindSound(statement: SupportSQLiteStatement, entity: Sound) {
        statement.bindString(1, entity.image)
        statement.bindString(2, entity.source)
        statement.bindLong(3, if (entity.isPremium) 1L else 0L)
        statement.bindString(4, entity.name)
        statement.bindString(5, entity.idCategory)
        statement.bindString(6, entity.category)
        statement.bindString(7, entity.iconCategory)
        statement.bindLong(8, if (entity.isFavorite) 1L else 0L)
        statement.bindLong(9, if (entity.isUnlocked) 1L else 0L)
    }

    /**
     * Columns are found by name, so the column order of SELECT * doesn't matter.
     * getColumnIndexOrThrow throws for a missing column, and any non-zero integer reads as true.
     */
    private fun readSound(cursor: Cursor) = Sound(
        image = cursor.getString(getColumnIndexOrThrow(cursor, "image")),
        source = cursor.getString(getColumnIndexOrThrow(cursor, "source")),
        isPremium = cursor.getInt(getColumnIndexOrThrow(cursor, "isPremium")) != 0,
        name = cursor.getString(getColumnIndexOrThrow(cursor, "name")),
        idCategory = cursor.getString(getColumnIndexOrThrow(cursor, "idCategory")),
        category = cursor.getString(getColumnIndexOrThrow(cursor, "category")),
        iconCategory = cursor.getString(getColumnIndexOrThrow(cursor, "iconCategory")),
        isFavorite = cursor.getInt(getColumnIndexOrThrow(cursor, "isFavorite")) != 0,
        isUnlocked = cursor.getInt(getColumnIndexOrThrow(cursor, "isUnlocked")) != 0
    )
}
