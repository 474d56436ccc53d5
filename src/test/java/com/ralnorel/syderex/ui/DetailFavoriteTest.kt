/*
 * Exercises the sound detail screen and the favourites list under Robolectric, with
 * ShadowMediaPlayer standing in for the platform player. setUp calls save with two sounds, keeps
 * each shadow player in player as it is created, and registers media info: the horn prepares at
 * once, while the cat, with a negative preparation delay, stays in PREPARING. openDetail launches
 * MainActivity, navigates to DetailFragment with the sound's source as the detail_sound argument,
 * waits for its name to appear and then idles so that preparation settles. The tests drive
 * touches, the volume bar, the timer spinner and player errors, then check the shadow player's
 * state and the views.
 */
package com.ralnorel.syderex.ui

import android.content.Context
import android.media.AudioManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ralnorel.syderex.Harness.launch
import com.ralnorel.syderex.Harness.save
import com.ralnorel.syderex.Harness.shown
import com.ralnorel.syderex.Harness.waitFor
import com.ralnorel.syderex.R
import com.ralnorel.syderex.data.model.Sound
import com.ralnorel.syderex.ui.activity.MainActivity
import com.ralnorel.syderex.ui.base.BaseFragment
import com.ralnorel.syderex.ui.detail.DetailFragment
import com.ralnorel.syderex.ui.favorite.FavoriteFragment
import java.io.IOException
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.util.DataSource
import wa.SoundAdapter

@RunWith(RobolectricTestRunner::class)
class DetailFavoriteTest {
    private val horn = Sound(source = "http://127.0.0.1/horn.wav", name = "Air Horn", category = "Horns")
    private val cat = Sound(source = "http://127.0.0.1/cat.wav", name = "Cat", category = "Animals", isFavorite = true)
    /**
     * Holds the most recently created shadow player, so after navigation it refers to the detail
     * screen's player.
     */
    private var player: ShadowMediaPlayer? = null

    @Before
    fun setUp() {
        save(horn, cat)
        ShadowMediaPlayer.setCreateListener { _, shadow -> player = shadow }
        // MediaInfo takes a duration of 600000 ms and a preparation delay; a delay of 0 lets the
        // horn prepare immediately.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(horn.source), ShadowMediaPlayer.MediaInfo(600_000, 0))
        // A delay of -1 keeps the cat's player in PREPARING, which aPlayerErrorEndsTheLoadingState
        // needs so that the loading view stays up.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cat.source), ShadowMediaPlayer.MediaInfo(600_000, -1))
    }

    /**
     * Advances the main looper's clock by millis and runs whatever falls due in that time.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun openDetail(sound: Sound): Pair<MainActivity, DetailFragment> {
        val activity = launch()
        waitFor { shown(activity).view != null }
        (shown(activity) as BaseFragment<*>).navigate(DetailFragment(), "detail_sound" to sound.source)
        waitFor { (shown(activity) as? DetailFragment)?.binding?.soundName?.text == sound.name }
        // Idles 300 ms so the prepared callback and loading-view updates have run before the test
        // checks them.
        idle(300)
        return activity to shown(activity) as DetailFragment
    }

    private fun touch(fragment: DetailFragment) {
        // A single ACTION_DOWN on the touch view toggles playback.
        fragment.binding.touchView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
    }

    @Test
    fun detailLoadsTheSoundOfItsArgumentAndPreparesItsPlayer() {
        val (_, fragment) = openDetail(horn)
        assertEquals(DataSource.toDataSource(horn.source), player!!.dataSource)
        assertEquals(State.PREPARED, player!!.state)
        // The loading view is hidden once the player has prepared.
        assertEquals(View.GONE, fragment.binding.loading.visibility)
    }

    @Test
    fun aTouchPlaysWithTheRippleAndABounceAndASecondStopsBoth() {
        val (_, fragment) = openDetail(horn)
        val binding = fragment.binding
        touch(fragment)
        assertEquals(State.STARTED, player!!.state)
        assertTrue(binding.rippleBackground.isRippleAnimationRunning)
        assertEquals(View.VISIBLE, binding.rippleBackground.visibility)
        assertNotNull(binding.soundIcon.animation)
        touch(fragment)
        // The second touch pauses the player rather than stopping it.
        assertEquals(State.PAUSED, player!!.state)
        assertFalse(binding.rippleBackground.isRippleAnimationRunning)
        assertEquals(View.INVISIBLE, binding.rippleBackground.visibility)
        assertNull(binding.soundIcon.animation)
    }

    @Test
    fun theVolumeBarSetsTheMusicVolume() {
        val (activity, fragment) = openDetail(horn)
        val seekBar = fragment.binding.volumeSeekBar
        assertEquals(80, seekBar.progress)
        // Calls the listener directly as a user change, with fromUser set to true.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 40, true)
        val audio = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // A progress of 40 is applied to the music stream, read back as 6, and stored in the
        // shared main view model.
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertEquals(40, fragment.mainViewModel.volumeProgress.value)
    }

    @Test
    fun aTimerStopsPlaybackWhenItRunsOutAndOptionZeroSetsNone() {
        val (_, fragment) = openDetail(horn)
        val spinner = fragment.binding.contentTimer.timerSpinner
        val viewModel = fragment.detailViewModel
        // Robolectric runs a view's animation to its end within an idle, so the animations stop
        // here to keep the clock where the test sets it; the player plays on.
        fun play() {
            touch(fragment)
            fragment.binding.rippleBackground.stopRippleAnimation()
            fragment.binding.soundIcon.animation.setAnimationListener(null)
            fragment.binding.soundIcon.clearAnimation()
        }
        // A timer that runs out before anything plays leaves the player ready to play; pausing it
        // then is an invalid call, which puts a real player in its error state.
        player!!.invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.EMULATE
        // Selection 2 starts a timer while nothing is playing. Idling just over thirty seconds
        // lets it run out, and the player must still be PREPARED, not in an error state.
        spinner.setSelection(2)
        idle(30_100)
        assertEquals(State.PREPARED, player!!.state)

        play()
        // Selection 1 sets a 15-second countdown: the player is still playing after 14.1 s and
        // paused after 15.1 s.
        spinner.setSelection(1)
        idle(100)
        assertEquals(15, viewModel.timerFlow.value)
        idle(14_000)
        assertEquals(State.STARTED, player!!.state)
        idle(1_000)
        assertEquals(State.PAUSED, player!!.state)

        play()
        spinner.setSelection(2)
        idle(100)
        // Choosing option 0 after option 2 cancels the running timer: timerFlow becomes -1, the UI
        // state's timer becomes 0, and playback continues for more than 40 s.
        spinner.setSelection(0)
        idle(100)
        assertEquals(-1, viewModel.timerFlow.value)
        assertEquals(0, viewModel.uiState.value.timer)
        idle(40_000)
        assertEquals(State.STARTED, player!!.state)
    }

    @Test
    fun aPlayerErrorEndsTheLoadingState() {
        val activity = launch()
        waitFor { shown(activity).view != null }
        (shown(activity) as BaseFragment<*>).navigate(DetailFragment(), "detail_sound" to cat.source)
        waitFor { (shown(activity) as? DetailFragment)?.binding?.soundName?.text == cat.name }
        val fragment = shown(activity) as DetailFragment
        idle(300)
        // The cat's player is stuck preparing, so the loading view is still shown.
        assertEquals(State.PREPARING, player!!.state)
        assertEquals(View.VISIBLE, fragment.binding.loading.visibility)
        // Fires the error listener with what 1 and extra 0; the loading view hides between 100 and
        // 300 ms later, not at once.
        player!!.invokeErrorListener(1, 0)
        idle(100)
        assertEquals(View.VISIBLE, fragment.binding.loading.visibility)
        idle(200)
        assertEquals(View.GONE, fragment.binding.loading.visibility)
        // A source the player cannot take ends it too.
        val broken = Sound(source = "http://127.0.0.1/broken.wav", name = "Broken")
        save(broken)
        // Makes setting this data source throw IOException, so this player never prepares.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken.source), IOException())
        // Navigates on from the cat's detail screen to a new detail screen.
        fragment.navigate(DetailFragment(), "detail_sound" to broken.source)
        waitFor { (shown(activity) as? DetailFragment)?.binding?.soundName?.text == broken.name }
        idle(300)
        assertEquals(View.GONE, (shown(activity) as DetailFragment).binding.loading.visibility)
    }

    @Test
    fun favoritesListOnlyTheFavouriteSoundsAndATapOpensDetail() {
        val activity = launch()
        waitFor { shown(activity).view != null }
        // The favourites button opens FavoriteFragment; the wait expects exactly one row.
        activity.binding.btnFavorites.performClick()
        waitFor { (shown(activity) as? FavoriteFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.childCount == 1 }
        val list = shown(activity).requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        // Only the cat, saved with isFavorite true, is listed.
        assertEquals(listOf(cat), (list.adapter as SoundAdapter).currentList)
        list.getChildAt(0).performClick()
        waitFor { (shown(activity) as? DetailFragment)?.binding?.soundName?.text == cat.name }
        assertEquals(cat.source, shown(activity).requireArguments().getString("detail_sound"))
        // The categories button leaves the detail screen.
        activity.binding.btnCategories.performClick()
        waitFor { shown(activity) !is DetailFragment }
    }
}
