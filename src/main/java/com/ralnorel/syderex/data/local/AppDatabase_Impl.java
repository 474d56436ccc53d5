/*
 * Implements the Room database for a single table, sounds, at schema version 1. createOpenHelper
 * supplies a delegate that does three jobs: it creates the table and a metadata row on first use,
 * checks the table on disk against the expected nine columns, and records the open database before
 * callbacks run. Reads and writes go through one SoundDao_Impl, created lazily by getAppDao and
 * shared by all callers. clearAllTables empties the table inside a transaction. No migrations,
 * auto-migrations or type converters are declared.
 */
package com.ralnorel.syderex.data.local;

import android.content.Context;

import dao.SoundDao;
import dao.SoundDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Created at most once, by getAppDao. It is volatile so that a thread reading it without the
     * lock sees a fully built instance.
     */
    public volatile SoundDao_Impl soundDaoInstance;

    @Override // RoomDatabase
    protected final InvalidationTracker createInvalidationTracker() {
        // Watches only the sounds table. The two empty maps declare no shadow tables and no views.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "sounds");
    }

    @Override // RoomDatabase
    protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate is built with version 1. Of the two hash strings passed after it, the first
        // equals the one that createAllTables writes into room_master_table.
        RoomOpenHelper callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override // RoomOpenHelper.Delegate
            public final void createAllTables(SupportSQLiteDatabase db) {
                SupportSQLiteDatabase database = db;
                // Every column is NOT NULL and name is the primary key, so two sounds with the
                // same name cannot both be stored. This column list must stay in step with
                // onValidateSchema, or the schema check fails on open.
                database.execSQL("CREATE TABLE IF NOT EXISTS `sounds` (`image` TEXT NOT NULL, `source` TEXT NOT NULL, `isPremium` INTEGER NOT NULL, `name` TEXT NOT NULL, `idCategory` TEXT NOT NULL, `category` TEXT NOT NULL, `iconCategory` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL, `isUnlocked` INTEGER NOT NULL, PRIMARY KEY(`name`))");
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row id 42 holds the schema hash. INSERT OR REPLACE keeps that a single row if
                // this statement runs again.
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '81db376838217652d57dbd5ac0471341')");
            }

            @Override // RoomOpenHelper.Delegate
            public final void dropAllTables(SupportSQLiteDatabase db) {
                // Only sounds is dropped; room_master_table stays.
                db.execSQL("DROP TABLE IF EXISTS `sounds`");
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int index = 0; index < size; index++) {
                        // Each registered callback is only checked for null here, which throws
                        // NullPointerException on a null entry. None of its methods is called.
                        Objects.requireNonNull(AppDatabase_Impl.this.mCallbacks.get(index));
                    }
                }
            }

            @Override // RoomOpenHelper.Delegate
            public final void onCreate(SupportSQLiteDatabase db) {
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int index = 0; index < size; index++) {
                        Objects.requireNonNull(AppDatabase_Impl.this.mCallbacks.get(index));
                    }
                }
            }

            @Override // RoomOpenHelper.Delegate
            public final void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set before the tracker and the listeners run.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int index = 0; index < size; index++) {
                        // Callbacks receive the database in list order, after the invalidation
                        // tracker has been initialized.
                        AppDatabase_Impl.this.mCallbacks.get(index).onOpen(db);
                    }
                }
            }

            @Override // RoomOpenHelper.Delegate
            public final void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override // RoomOpenHelper.Delegate
            public final void onPreMigrate(SupportSQLiteDatabase db) {
                // Room's FTS sync triggers are removed before any migration step runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override // RoomOpenHelper.Delegate
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each column is described by name, SQL type, not-null flag and primary key
                // position. name is the only column at position 1, which matches PRIMARY KEY(name)
                // in createAllTables.
                HashMap hashMap = new HashMap(9);
                hashMap.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
                hashMap.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, 1));
                hashMap.put("isPremium", new TableInfo.Column("isPremium", "INTEGER", true, 0, null, 1));
                hashMap.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
                hashMap.put("idCategory", new TableInfo.Column("idCategory", "TEXT", true, 0, null, 1));
                hashMap.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
                hashMap.put("iconCategory", new TableInfo.Column("iconCategory", "TEXT", true, 0, null, 1));
                hashMap.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0, null, 1));
                hashMap.put("isUnlocked", new TableInfo.Column("isUnlocked", "INTEGER", true, 0, null, 1));
                // The two empty sets declare no foreign keys and no indices for sounds.
                TableInfo expected = new TableInfo("sounds", hashMap, new HashSet(0), new HashSet(0));
                TableInfo existing = TableInfo.read(db, "sounds");
                // A false result carries both table descriptions, so the message shows the
                // expected and found schemas side by side.
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "sounds(com.ralnorel.syderex.data.PrankSound).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "81db376838217652d57dbd5ac0471341", "51eeb8b187cf7d2c8261f7a288a478ca");
        // The context must be non-null. Otherwise the factory is never called and
        // IllegalArgumentException is thrown.
        Context context = config.context;
        String str = config.name;
        if (context != null) {
            return config.sqliteOpenHelperFactory.create(new SupportSQLiteOpenHelper.Configuration(context, str, callback, false, false));
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override // RoomDatabase
    protected final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // SoundDao is registered as needing no type converters.
        HashMap hashMap = new HashMap();
        hashMap.put(SoundDao.class, Collections.emptyList());
        return hashMap;
    }

    /**
     * Schema version 1 has no auto-migrations, so this list and the spec set below are both empty.
     */
    @Override // RoomDatabase
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList(new Migration[0]);
    }

    @Override // RoomDatabase
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // RoomDatabase
    public final void clearAllTables() {
        // The writable database is obtained before the transaction starts. endTransaction in
        // finally ends the transaction even when the delete throws. In that case the rows remain,
        // because setTransactionSuccessful was never reached.
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `sounds`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override // com.ralnorel.syderex.data.local.AppDatabase
    public final SoundDao getAppDao() {
        SoundDao_Impl soundDao_Impl;
        // Double-checked locking: the volatile read returns an existing DAO without taking the
        // lock. The second check inside synchronized(this) stops two threads that both saw null
        // from each creating an instance.
        if (this.soundDaoInstance != null) {
            return this.soundDaoInstance;
        }
        synchronized (this) {
            if (this.soundDaoInstance == null) {
                this.soundDaoInstance = new SoundDao_Impl(this);
            }
            soundDao_Impl = this.soundDaoInstance;
        }
        return soundDao_Impl;
    }
}
