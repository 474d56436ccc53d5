/*
 * Wires the application object for tests. serve replaces its three repositories with ones whose
 * Retrofit API targets a MockWebServer. sounds builds JSON response bodies, launch starts
 * MainActivity from the launcher intent, and waitFor advances the main looper until a condition
 * holds. serve has to run before launch so that the first fetch reaches the test server.
 */
package com.ralnorel.syderex

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import com.ralnorel.syderex.data.SoundRepository
import com.ralnorel.syderex.data.api.SoundApi
import com.ralnorel.syderex.data.model.Sound
import com.ralnorel.syderex.ui.activity.MainActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import repository.MemeRepository
import repository.TrendingRepository
import com.ralnorel.syderex.ui.base.show
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The app as the tests run it: pointed at a test's own server, started as the launcher starts it. */
object Harness {
    /**
     * Read on each access; the cast throws if the running application is not an App.
     */
    val app get() = RuntimeEnvironment.getApplication() as App

    fun serve(server: MockWebServer) {
        val api = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create()).build().create(SoundApi::class.java)
        app.repository = SoundRepository(app.database.getAppDao(), api)
        app.memeRepository = MemeRepository(api)
        app.trendingRepository = TrendingRepository(api)
    }

    fun sounds(vararg sounds: Pair<String, String>) = MockResponse().setBody(sounds.joinToString(",", "[", "]") { (name, category) ->
        """{"name":"$name","source":"http://127.0.0.1/$name.wav","category":"$category","idCategory":"$category"}"""
    })

    /**
     * Blocks the calling thread until the sounds are saved.
     */
    fun save(vararg sounds: Sound) = runBlocking { app.database.getAppDao().insertAll(sounds.toList()) }

    fun launch(): MainActivity {
        // The !! throws if the package has no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup carries the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(MainActivity::class.java, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup().get()
    }

    /** Shows [screen] in the activity's container, as the app's screens open one another. */
    fun show(activity: MainActivity, screen: Fragment, vararg arguments: Pair<String, Any?>) {
        activity.supportFragmentManager.show(screen, *arguments)
        waitFor { screen.view != null }
    }

    fun shown(activity: MainActivity): Fragment = activity.supportFragmentManager.findFragmentById(R.id.container)!!

    /** Runs the main looper, a frame at a time, until [condition] holds. */
    fun waitFor(condition: () -> Boolean) {
        // A ten-second limit in wall time. Each round moves the looper's clock 16 ms ahead, then
        // sleeps 10 ms so that background threads such as the server's and the database's can make
        // progress.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            // The condition is checked only after idling, so even a condition that already holds
            // costs one frame.
            if (condition()) return
            Thread.sleep(10)
        }
        // Throws an AssertionError, which fails the test.
        fail("timed out")
    }
}
