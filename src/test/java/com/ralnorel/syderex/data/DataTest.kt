/*
 * Tests the data layer against an in-memory Room database and a MockWebServer. It covers schema
 * validation, the DAO's queries and update, and SoundRepository.loadData on a first load, a forced
 * refresh and failures. load collects loadData until the first resource that isn't Loading,
 * counting first-launch callbacks and collecting reported errors, so that each case can check both
 * what was emitted and what was reported.
 */
package com.ralnorel.syderex.data

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import com.ralnorel.syderex.data.api.SoundApi
import com.ralnorel.syderex.data.local.AppDatabase
import com.ralnorel.syderex.data.model.Resource
import com.ralnorel.syderex.data.model.Sound
import java.io.IOException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class DataTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A fresh in-memory database for each test instance, closed in tearDown.
     */
    private val database = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
    private val dao = database.getAppDao()
    private val server = MockWebServer()
    /**
     * Category id 1, not a favourite, unlocked; tests copy it with changes.
     */
    private val horn = Sound("horn.png", "http://x/horn.wav", false, "Air Horn", "1", "Horns", "horns.png", false, true)

    /**
     * The url parameter lets a test point the API at an address with no server.
     */
    private fun repository(url: String = server.url("/").toString()) = SoundRepository(
        dao, Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build().create(SoundApi::class.java)
    )

    /**
     * All served sounds share the category Horns and the idCategory 1.
     */
    private fun serve(vararg names: String) = server.enqueue(MockResponse().setBody(
        names.joinToString(",", "[", "]") { """{"name":"$it","source":"http://x/$it.wav","category":"Horns","idCategory":"1"}""" }
    ))

    /** Runs a load until it settles, with what it emitted, and the errors it reported. */
    private fun load(repository: SoundRepository, refresh: Boolean): Triple<List<Resource<List<Sound>>>, Int, List<Throwable>> = runBlocking {
        var firstLaunches = 0
        val errors = mutableListOf<Throwable>()
        val emitted = mutableListOf<Resource<List<Sound>>>()
        // takeWhile adds each emission before testing it, so the first emission that isn't Loading
        // is kept too, and collection stops there.
        repository.loadData({ firstLaunches++ }, refresh) { errors.add(it) }
            .takeWhile { emitted.add(it); it is Resource.Loading }.toList()
        Triple(emitted, firstLaunches, errors)
    }

    @After
    fun tearDown() {
        server.shutdown()
        database.close()
    }

    @Test
    fun theDatabaseValidatesItsSchema() {
        // mkdirs creates the databases directory so the file can be opened there.
        val file = context.getDatabasePath("given.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            // Builds by hand a keyed sounds table at version 1; opening it through Room below must
            // then pass Room's schema check.
            execSQL("CREATE TABLE `sounds` (`image` TEXT NOT NULL, `source` TEXT NOT NULL, `isPremium` INTEGER NOT NULL, `name` TEXT NOT NULL, `idCategory` TEXT NOT NULL, `category` TEXT NOT NULL, `iconCategory` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL, `isUnlocked` INTEGER NOT NULL, PRIMARY KEY(`name`))")
            version = 1
            close()
        }
        // Reading writableDatabase is what makes Room open the file and validate it.
        Room.databaseBuilder(context, AppDatabase::class.java, file.path).build().apply { openHelper.writableDatabase; close() }
        val wrong = context.getDatabasePath("wrong.db")
        SQLiteDatabase.openOrCreateDatabase(wrong, null).apply { execSQL("CREATE TABLE `sounds` (`name` TEXT)"); version = 1; close() }
        // A sounds table with only a name column must be rejected with an IllegalStateException
        // whose message names the table.
        val error = assertThrows(IllegalStateException::class.java) {
            Room.databaseBuilder(context, AppDatabase::class.java, wrong.path).build().openHelper.writableDatabase
        }
        assertTrue(error.message!!.contains("sounds"))
    }

    @Test
    fun aSavedSoundIsReadBackByEachQuery() = runBlocking {
        // Bell has a different name, so it is a second row, in category Bells.
        dao.insertAll(listOf(horn, horn.copy(name = "Bell", category = "Bells", source = "http://x/bell.wav")))
        assertEquals(listOf("Air Horn", "Bell"), dao.getAll().first().map { it.name }.sorted())
        // getSound matches by source and returns the whole row unchanged.
        assertEquals(horn, dao.getSound("http://x/horn.wav").first())
        assertEquals(listOf(horn), dao.getSoundsByCategory("Horns").first())
        assertEquals(emptyList<Sound>(), dao.getFavorites().first())
        // update matches horn by name and sets isFavorite, so it alone becomes a favourite.
        dao.update(horn.copy(isFavorite = true))
        assertEquals(listOf(horn.copy(isFavorite = true)), dao.getFavorites().first())
        // The repository's favorites flow reads the same table.
        assertEquals(listOf(horn.copy(isFavorite = true)), repository().favorites.first())
    }

    @Test
    fun aFirstLoadFetchesSavesAndSucceeds() {
        serve("Air Horn", "Siren")
        val (emitted, firstLaunches, errors) = load(repository(), refresh = false)
        // The first emission is Loading; the last is Success with the fetched names in order.
        assertTrue(emitted.first() is Resource.Loading)
        assertEquals(listOf("Air Horn", "Siren"), emitted.last().data!!.map { it.name })
        assertTrue(emitted.last() is Resource.Success)
        // The first-launch callback runs once for an empty database.
        assertEquals(1, firstLaunches)
        assertEquals(emptyList<Throwable>(), errors)
        assertEquals(2, runBlocking { dao.getAll().first() }.size)
        assertEquals("/sounds.json", server.takeRequest().path)
    }

    @Test
    fun onlyAForcedLoadFetchesOverSavedSounds() {
        runBlocking { dao.insertAll(listOf(horn.copy(isFavorite = true))) }
        val repository = repository()
        // With a sound saved and no forced refresh, the load ends in Success without any request.
        assertTrue(load(repository, refresh = false).first.last() is Resource.Success)
        assertEquals(0, server.requestCount)
        serve("Air Horn", "Siren")
        val (emitted, firstLaunches) = load(repository, refresh = true)
        assertEquals(1, server.requestCount)
        // The first-launch callback does not run when sounds are already saved.
        assertEquals(0, firstLaunches)
        // The fetched list replaces the saved one and keeps its favourites.
        assertEquals(listOf("Air Horn" to true, "Siren" to false), emitted.last().data!!.map { it.name to it.isFavorite })
        // isLoading returns to false once the load settles.
        assertEquals(false, repository.isLoading.value)
    }

    @Test
    fun aFailedFetchEndsInErrorWithTheSavedSounds() {
        runBlocking { dao.insertAll(listOf(horn)) }
        // A 500 response must end in Error that still carries the saved sounds, and report one
        // HttpException with code 500.
        server.enqueue(MockResponse().setResponseCode(500))
        val (emitted, _, errors) = load(repository(), refresh = true)
        assertTrue(emitted.last() is Resource.Error)
        assertEquals(listOf(horn), emitted.last().data)
        assertEquals(500, (errors.single() as HttpException).code())

        // Port 1 on the local host is used as an address where no server answers. The load must
        // fail with an IOException and still carry the saved sounds.
        val noServer = load(repository("http://127.0.0.1:1/"), refresh = true)
        assertTrue(noServer.first.last().throwable is IOException)
        assertEquals(listOf(horn), noServer.first.last().data)
        assertTrue(noServer.third.single() is IOException)
    }
}
