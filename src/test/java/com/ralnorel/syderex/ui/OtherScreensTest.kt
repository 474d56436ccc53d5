/*
 * Covers the hot, meme, trending and watch screens and MainActivity's back-to-exit handling
 * against a MockWebServer. serve is called with the server before launch, and the launch itself
 * makes one request, so setUp waits for that request. Each test then enqueues one response per
 * later fetch, in the order the screens ask for them. pull fires a SwipeRefreshLayout's refresh
 * listener as a swipe would, and idle advances the main looper clock for timed behaviour. The
 * server is shut down after each test.
 */
package com.ralnorel.syderex.ui

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.ralnorel.syderex.Harness.launch
import com.ralnorel.syderex.Harness.serve
import com.ralnorel.syderex.Harness.show
import com.ralnorel.syderex.Harness.shown
import com.ralnorel.syderex.Harness.sounds
import com.ralnorel.syderex.Harness.waitFor
import com.ralnorel.syderex.R
import com.ralnorel.syderex.ui.activity.MainActivity
import com.ralnorel.syderex.ui.base.BaseFragment
import com.ralnorel.syderex.ui.detail.DetailFragment
import com.ralnorel.syderex.ui.home.HomeFragment
import com.ralnorel.syderex.ui.hot.HotFragment
import com.ralnorel.syderex.ui.meme.MemeFragment
import com.ralnorel.syderex.ui.trending.TrendingFragment
import com.ralnorel.syderex.ui.watch.WatchFragment
import java.io.File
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OtherScreensTest {
    private val server = MockWebServer()
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        serve(server)
        server.enqueue(sounds("Air Horn" to "Horns"))
        activity = launch()
        waitFor { server.requestCount == 1 && shown(activity).view != null }
    }

    @After
    fun tearDown() = server.shutdown()

    private fun list(id: Int = R.id.recyclerView) = shown(activity).requireView().findViewById<RecyclerView>(id)!!

    private fun pull(id: Int) {
        val swipe = shown(activity).requireView().requireViewById<SwipeRefreshLayout>(id)
        // mListener is the private field holding the listener that SwipeRefreshLayout calls on a
        // swipe; reading it by reflection starts a refresh without a gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun hotListsRefreshesAndOpensTheTappedSoundsPreviewAndKeepsItsPlaceOnBack() {
        server.enqueue(sounds("Siren" to "Alarms", "Cat" to "Animals"))
        show(activity, HotFragment())
        waitFor { list(R.id.rvSounds).childCount == 2 }
        // The refreshed list has twelve sounds, enough that scrolling to the last item moves the
        // first visible row off position 0.
        val refreshed = arrayOf("Siren" to "Alarms", "Cat" to "Animals", "Dog" to "Animals") + (1..9).map { "Horn$it" to "Horns" }
        server.enqueue(sounds(*refreshed))
        pull(R.id.swipeRefresh)
        waitFor { list(R.id.rvSounds).adapter!!.itemCount == 12 }
        // The first takeRequest returns the launch's request, which is dropped; the second is the
        // hot screen's first fetch, which must ask for /hot.json.
        assertEquals("/hot.json", server.takeRequest().let { server.takeRequest() }.path)
        // Gives the adapter position of the topmost visible row.
        fun first() = list(R.id.rvSounds).let { it.getChildAdapterPosition(it.getChildAt(0)) }
        list(R.id.rvSounds).scrollToPosition(11)
        waitFor { first() > 0 }
        val scrolled = first()
        list(R.id.rvSounds).getChildAt(0).performClick()
        waitFor { shown(activity) is DetailFragment }
        assertEquals("http://127.0.0.1/${refreshed[scrolled].first}.wav", shown(activity).requireArguments().getString("detail_sound"))
        // Back on the list, which loads again, it keeps its place.
        server.enqueue(sounds(*refreshed))
        activity.onBackPressedDispatcher.onBackPressed()
        // Four requests in all: the launch, the first fetch, the refresh and the reload on return.
        waitFor { server.requestCount == 4 && shown(activity) is HotFragment && list(R.id.rvSounds).childCount > 0 }
        idle(500)
        assertEquals(scrolled, first())
    }

    @Test
    fun hotShowsTheNoInternetViewOnlyWhenOffline() {
        // A 500 response shows "Server Error", but the no-internet view stays hidden while the
        // device is online.
        server.enqueue(MockResponse().setResponseCode(500))
        show(activity, HotFragment())
        waitFor { ShadowToast.getTextOfLatestToast() == "Server Error" }
        val noInternet = shown(activity).requireView().requireViewById<View>(R.id.llNoInternet)
        assertEquals(View.GONE, noInternet.visibility)
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Marks the device as offline and stops the server, so the refresh fails with no network
        // and the no-internet view replaces the list.
        shadowOf(connectivity).setDefaultNetworkActive(false)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        server.shutdown()
        pull(R.id.swipeRefresh)
        waitFor { noInternet.visibility == View.VISIBLE }
        assertEquals(View.GONE, list(R.id.rvSounds).visibility)
    }

    @Test
    fun hotIgnoresARefreshWhileItFetches() {
        // The body arrives 300 ms late, so the pull below lands while the first fetch is still
        // running.
        server.enqueue(sounds("Siren" to "Alarms").setBodyDelay(300, TimeUnit.MILLISECONDS))
        show(activity, HotFragment())
        pull(R.id.swipeRefresh)
        waitFor { list(R.id.rvSounds).childCount == 1 }
        idle(1000)
        // The count covers the launch plus one hot fetch; the pull made during the fetch sent no
        // request.
        assertEquals(2, server.requestCount)
    }

    @Test
    fun memesListRefreshAndATapOpensTheirCategory() {
        server.enqueue(MockResponse().setBody("""[{"name":"Honk","idCategory":"1","category":"Horns"}]"""))
        show(activity, MemeFragment())
        waitFor { list().childCount == 1 }
        // A 404 on refresh shows "Client Error" but keeps the row already loaded.
        server.enqueue(MockResponse().setResponseCode(404))
        pull(R.id.swipeRefresh)
        waitFor { ShadowToast.getTextOfLatestToast() == "Client Error" }
        assertEquals(1, list().childCount)
        list().getChildAt(0).performClick()
        waitFor { shown(activity) is HomeFragment }
        // The tap opens HomeFragment with the meme's category name as its argument.
        assertEquals("Horns", shown(activity).requireArguments().getString("category"))
    }

    @Test
    fun trendingListsVideosAndATapWatchesOne() {
        // A file URI to a WAV under the working directory, so the player loads it without the
        // server.
        val source = File("stubs/server/files/audio/air_horn.wav").absoluteFile.toURI().toString()
        server.enqueue(MockResponse().setBody("""[{"name":"Horn Prank","source":"$source"}]"""))
        show(activity, TrendingFragment())
        waitFor { list().childCount == 1 }
        list().getChildAt(0).performClick()
        waitFor { shown(activity) is WatchFragment }
        val watch = shown(activity) as WatchFragment
        assertEquals(source, watch.requireArguments().getString("source"))
        val player = watch.playerUtility.player!!
        assertEquals(source, player.currentMediaItem!!.localConfiguration!!.uri.toString())
        // Waits until the bar's maximum has been set within 490..510.
        waitFor { watch.binding.seekBar.max in 490..510 }
        // The video plays by itself, and the seek bar moves the player and follows it.
        waitFor { player.playWhenReady && player.currentPosition > 0 }
        player.pause()
        val seekBar = watch.binding.seekBar
        // A user move of the bar seeks the paused player to 200.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 200, true)
        assertEquals(200, player.currentPosition)
        // The bar follows the player: within 600 ms of seekTo(300) it shows 300.
        player.seekTo(300)
        idle(600)
        assertEquals(300, seekBar.progress)
        // An item played without a cache after one with a cache is the one the player plays again.
        val cache = SimpleCache(File(activity.cacheDir, "media"), NoOpCacheEvictor(), StandaloneDatabaseProvider(activity))
        watch.playerUtility.playMedia(MediaItem.fromUri("$source?cached"), false, cache)
        watch.playerUtility.playMedia(MediaItem.fromUri(source), false)
        // After onStop and onStart, the player holds the last item played, the uncached source.
        watch.playerUtility.onStop(watch)
        watch.playerUtility.onStart(watch)
        assertEquals(source, watch.playerUtility.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        // Releases the SimpleCache so its folder is no longer locked by this instance.
        cache.release()
    }

    @Test
    fun hotAndTrendingLeaveOnASecondBackWithinTwoSeconds() {
        // One response for the hot screen's fetch and one empty list for the trending screen.
        server.enqueue(sounds("Siren" to "Alarms"))
        server.enqueue(MockResponse().setBody("[]"))
        for (screen in listOf(HotFragment(), TrendingFragment())) {
            show(activity, screen)
            (screen as BaseFragment<*>).handleExit()
            assertEquals(activity.getString(R.string.tap_to_exit), ShadowToast.getTextOfLatestToast())
            // After 2.1 s the earlier press has expired, so the next press counts as a first one
            // again and the activity stays.
            idle(2100)
            screen.handleExit()
            assertFalse(activity.isFinishing)
        }
        (shown(activity) as BaseFragment<*>).handleExit()
        assertTrue(activity.isFinishing)
    }
}
