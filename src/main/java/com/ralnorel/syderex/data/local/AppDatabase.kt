/*
 * Room database base class that exposes SoundDao for sound data access.
 */
package com.ralnorel.syderex.data.local

import androidx.room.RoomDatabase
import dao.SoundDao

abstract class AppDatabase : RoomDatabase() {
    abstract fun getAppDao(): SoundDao
}
