package com.ralnorel.syderex.data.local;

import android.content.Context;

import dao.SoundDao;
import dao.SoundDao_Impl;

import h1.f0_2;
import h1.j0_2;
import h1.k_2;
import h1.s_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Database implementation with one table, sounds. Its DAO is created lazily by getAppDao.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so that the unlocked read in getAppDao sees a fully constructed instance.
     */
    public volatile SoundDao_Impl soundDaoInstance;

    @Override // h1.f0_2
    public final s_2 d() {
        return new s_2(this, new HashMap(0), new HashMap(0), "sounds");
    }

    @Override // h1.f0_2
    public final k1.c_2 e(k_2 config) {
        j0_2 callback = new j0_2(config, new j0_2.a_2(1) {
            @Override // h1.j0_2.a_2
            public final void a(k1.b_2 db) {
                l1.a_2 database = (l1.a_2) db;
                // Every column is NOT NULL and name is the primary key. The expected table built
                // in g must list the same columns, or validation reports a mismatch.
                database.execSQL("CREATE TABLE IF NOT EXISTS `sounds` (`image` TEXT NOT NULL, `source` TEXT NOT NULL, `isPremium` INTEGER NOT NULL, `name` TEXT NOT NULL, `idCategory` TEXT NOT NULL, `category` TEXT NOT NULL, `iconCategory` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL, `isUnlocked` INTEGER NOT NULL, PRIMARY KEY(`name`))");
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This value must stay identical to the first hash string passed after the
                // callback. Changing one without the other makes the stored and passed values
                // disagree.
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '81db376838217652d57dbd5ac0471341')");
            }

            @Override // h1.j0_2.a_2
            public final void b(k1.b_2 db) {
                ((l1.a_2) db).execSQL("DROP TABLE IF EXISTS `sounds`");
                List<f0_2.b_2> list = AppDatabase_Impl.this.g;
                if (list != null) {
                    int size = list.size();
                    for (int index = 0; index < size; index++) {
                        Objects.requireNonNull(AppDatabase_Impl.this.g.get(index));
                    }
                }
            }

            @Override // h1.j0_2.a_2
            public final void c() {
                List<f0_2.b_2> list = AppDatabase_Impl.this.g;
                if (list != null) {
                    int size = list.size();
                    for (int index = 0; index < size; index++) {
                        Objects.requireNonNull(AppDatabase_Impl.this.g.get(index));
                    }
                }
            }

            @Override // h1.j0_2.a_2
            public final void d(k1.b_2 db) {
                // Field a is set before l and the listeners run.
                AppDatabase_Impl.this.a = db;
                AppDatabase_Impl.this.l(db);
                List<f0_2.b_2> list = AppDatabase_Impl.this.g;
                if (list != null) {
                    int size = list.size();
                    for (int index = 0; index < size; index++) {
                        AppDatabase_Impl.this.g.get(index).a(db);
                    }
                }
            }

            @Override // h1.j0_2.a_2
            public final void e() {
            }

            @Override // h1.j0_2.a_2
            public final void f(k1.b_2 db) {
                j1.c_2.a(db);
            }

            @Override // h1.j0_2.a_2
            public final j0_2.b_2 g(k1.b_2 db) {
                HashMap hashMap = new HashMap(9);
                hashMap.put("image", new j1.d_2.a_2("image", "TEXT", true, 0, null, 1));
                hashMap.put("source", new j1.d_2.a_2("source", "TEXT", true, 0, null, 1));
                hashMap.put("isPremium", new j1.d_2.a_2("isPremium", "INTEGER", true, 0, null, 1));
                // Key position 1 marks name as the only key column; every other column uses 0.
                hashMap.put("name", new j1.d_2.a_2("name", "TEXT", true, 1, null, 1));
                hashMap.put("idCategory", new j1.d_2.a_2("idCategory", "TEXT", true, 0, null, 1));
                hashMap.put("category", new j1.d_2.a_2("category", "TEXT", true, 0, null, 1));
                hashMap.put("iconCategory", new j1.d_2.a_2("iconCategory", "TEXT", true, 0, null, 1));
                hashMap.put("isFavorite", new j1.d_2.a_2("isFavorite", "INTEGER", true, 0, null, 1));
                hashMap.put("isUnlocked", new j1.d_2.a_2("isUnlocked", "INTEGER", true, 0, null, 1));
                j1.d_2 expected = new j1.d_2("sounds", hashMap, new HashSet(0), new HashSet(0));
                j1.d_2 existing = j1.d_2.a(db, "sounds");
                // Any difference from the expected description fails validation, and the message
                // shows both descriptions.
                if (!expected.equals(existing)) {
                    return new j0_2.b_2(false, "sounds(com.ralnorel.syderex.data.PrankSound).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new j0_2.b_2(true, null);
            }
        }, "81db376838217652d57dbd5ac0471341", "51eeb8b187cf7d2c8261f7a288a478ca");
        // The context must be non-null. Otherwise config.a.a is never called and
        // IllegalArgumentException is thrown.
        Context context = config.b;
        String str = config.c;
        if (context != null) {
            return config.a.a(new k1.c_2.b_2(context, str, callback, false));
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override // h1.f0_2
    public final Map<Class<?>, List<Class<?>>> h() {
        HashMap hashMap = new HashMap();
        hashMap.put(SoundDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override // h1.f0_2
    public final List f() {
        return Arrays.asList(new i1.b_2[0]);
    }

    @Override // h1.f0_2
    public final Set<Class<? extends i1.a_2>> g() {
        return new HashSet();
    }

    @Override // com.ralnorel.syderex.data.local.AppDatabase
    public final SoundDao getAppDao() {
        SoundDao_Impl soundDao_Impl;
        // Double-checked locking. The fast path skips the lock, and the second check under the
        // lock ensures only one SoundDao_Impl is ever created.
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
