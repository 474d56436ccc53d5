/*
 * Runs the whole app under Robolectric against a MockWebServer. setUp points the app's
 * repositories at the server. Each test queues a response, launches MainActivity and drives it
 * through clicks, back presses and key events, while waitFor advances the main looper. Together
 * the tests check the first category list and its request path, a failed pull-to-refresh, a
 * refresh sent during a running load, opening a category and coming back, leaving with two back
 * presses, and the volume keys.
 */
package com.ralnorel.syderex

import adapter.CategoryAdapter
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import android.view.KeyEvent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralnorel.syderex.Harness.launch
import com.ralnorel.syderex.Harness.serve
import com.ralnorel.syderex.Harness.shown
import com.ralnorel.syderex.Harness.sounds
import com.ralnorel.syderex.Harness.waitFor
import com.ralnorel.syderex.ui.activity.ContextExt
import com.ralnorel.syderex.ui.activity.MainActivity
import com.ralnorel.syderex.ui.activity.MainViewModel
import com.ralnorel.syderex.ui.category.CategoryFragment
import com.ralnorel.syderex.ui.home.HomeFragment
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import wa.SoundAdapter

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own server and response
     * queue.
     */
    private val server = MockWebServer()

    /**
     * Must run before launch so that the activity's first load reaches this server.
     */
    @Before
    fun setUp() = serve(server)

    @After
    fun tearDown() = server.shutdown()

    /**
     * Reads the RecyclerView of whichever fragment fills the container; requireViewById throws if
     * that view has no such id.
     */
    private fun categoryList(activity: MainActivity) = shown(activity).requireView().requireViewById<RecyclerView>(R.id.recyclerView)

    private fun startOnCategories(): MainActivity {
        // Three sounds in two categories, so the list settles at two rows: Horns, then Animals.
        server.enqueue(sounds("Air Horn" to "Horns", "Siren" to "Horns", "Cat" to "Animals"))
        return launch().also { activity -> waitFor { categoryList(activity).childCount == 2 } }
    }

    @Test
    fun theAppStartsOnTheCategoriesOfTheLoadedSounds() {
        val activity = startOnCategories()
        assertTrue(shown(activity) is CategoryFragment)
        val adapter = categoryList(activity).adapter as CategoryAdapter
        assertEquals(listOf("Horns", "Animals"), adapter.currentList.map { it.name })
        // takeRequest returns the earliest recorded request, which is the fetch made at launch.
        assertEquals("/sounds.json", server.takeRequest().path)
    }

    @Test
    fun pullToRefreshLoadsAgainAndAFailedLoadShowsItsMessage() {
        val activity = startOnCategories()
        // Queued for the refresh, because the launch has already used up the sounds response.
        server.enqueue(MockResponse().setResponseCode(500))
        val swipe = shown(activity).requireView().requireViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // The refresh listener is read from SwipeRefreshLayout's private mListener field by
        // reflection and called directly, as a swipe gesture would call it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The toast must show the failure's message as the app receives it for the 500 response.
        waitFor { ShadowToast.getTextOfLatestToast() == "HTTP 500 Server Error" }
        // Two requests: the one at launch and the refresh.
        assertEquals(2, server.requestCount)
        assertFalse(swipe.isRefreshing)
        // The cached categories stay.
        assertEquals(2, (categoryList(activity).adapter as CategoryAdapter).currentList.size)
    }

    @Test
    fun aRefreshIsIgnoredWhileALoadRuns() {
        // Delaying the body 500 ms keeps the load running when the refresh arrives.
        server.enqueue(sounds("Air Horn" to "Horns").setBodyDelay(500, TimeUnit.MILLISECONDS))
        val activity = launch()
        val viewModel = ViewModelProvider(activity)[MainViewModel::class.java]
        // Waits until the repository reports a load in progress before it asks for a refresh.
        waitFor { Harness.app.repository.isLoading.value }
        viewModel.manualRefresh()
        waitFor { categoryList(activity).childCount == 1 }
        // Runs the looper one more second so that any later fetch would have started; a single
        // request shows the refresh was skipped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, server.requestCount)
    }

    @Test
    fun tappingACategoryLogsItAndOpensItsSounds() {
        val activity = startOnCategories()
        // The first row is Horns, in the order the list keeps.
        categoryList(activity).getChildAt(0).performClick()
        waitFor { shown(activity) is HomeFragment }
        // The tap must log an event under FirebaseAnalytics.TAG whose message starts with c_
        // followed by the category name.
        assertTrue(ShadowLog.getLogsForTag(FirebaseAnalytics.TAG).any { it.msg.startsWith("c_Horns ") })
        val sounds = shown(activity).requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        waitFor { sounds.childCount == 2 }
        // Only the two Horns sounds are listed, in the order they were fetched.
        assertEquals(listOf("Air Horn", "Siren"), (sounds.adapter as SoundAdapter).currentList.map { it.name })
        // Back returns to the categories, listed again.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { shown(activity) is CategoryFragment && categoryList(activity).childCount == 2 }
    }

    @Test
    fun backTwiceWithinTwoSecondsLeaves() {
        val activity = startOnCategories()
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(activity.getString(R.string.press_back_exit_app), ShadowToast.getTextOfLatestToast())
        // Advances 2.1 seconds, past the two-second window, so the next press counts as a first
        // press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        activity.onBackPressedDispatcher.onBackPressed()
        // This press only warns again.
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        // A second press within the window finishes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun volumeKeysChangeTheMusicVolumeAndTheSavedPercentage() {
        val activity = startOnCategories()
        val audio = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val preferences = activity.getSharedPreferences("settings", Context.MODE_PRIVATE)
        // Sends a key, requires onKeyDown to consume it, runs the looper, and returns the music
        // volume with the saved percentage, or -1 when none is saved.
        fun press(key: Int): Pair<Int, Int> {
            assertTrue(activity.onKeyDown(key, KeyEvent(KeyEvent.ACTION_DOWN, key)))
            shadowOf(Looper.getMainLooper()).idle()
            return audio.getStreamVolume(AudioManager.STREAM_MUSIC) to preferences.getInt(ContextExt.VOLUME, -1)
        }
        // The start sets 80 % of the maximum, 15.
        assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        // 12 of 15 is 80 %.
        assertEquals(80, preferences.getInt(ContextExt.VOLUME, -1))
        // One step up gives 13 of 15, which is 86.7 %, saved as 86. One step down returns to 12
        // and 80.
        assertEquals(13 to 86, press(KeyEvent.KEYCODE_VOLUME_UP))
        assertEquals(12 to 80, press(KeyEvent.KEYCODE_VOLUME_DOWN))
        // onKeyDown leaves any key other than the volume keys unconsumed.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)))
    }
}
