/*
 * Keeps one ExoPlayer alive across a lifecycle owner's events and carries the play position, item
 * index and play-when-ready flag over each release and rebuild. Above API 23 the player exists
 * from onStart to onStop; on 23 and below it exists from onResume to onPause. initializePlayer
 * restores the saved position, sets the media item, requests audio focus and prepares, then posts
 * the progress runnable. releasePlayer reverses this: it abandons focus, removes the runnable,
 * saves the state and releases. The event, focus and progress helpers each receive this instance.
 */
package com.syderex.baselibrary.helper

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.c_2
import com.google.android.exoplayer2.util.Util
import m9.n_2
import playback.AudioFocusHelper
import playback.AudioFocusHelperListener
import playback.PlayerEventListener
import playback.ProgressRunnable

class ExoPlayerUtility(private val context: Context) :
    DefaultLifecycleObserver {
    /**
     * Null whenever the player is released, so every caller must null-check it.
     */
    var player: ExoPlayer? = null
    private val playerView: c_2? = null
    /**
     * Only initializePlayer reads this, so a new value is loaded on the next rebuild.
     */
    var mediaSource: MediaItem? = null
    private var listener: PlayerListener? = null
    private val keepAlive = false
    private val playerListener = PlayerEventListener(this)
    private val audioFocusHelperListener =
        AudioFocusHelperListener(this)
    private val audioFocusHelper: AudioFocusHelper by lazy {
        AudioFocusHelper(context, audioFocusHelperListener)
    }
    private var playWhenReady = true
    /**
     * INDEX_UNSET means there is no saved position, so the first build starts the media from its
     * default position.
     */
    private var windowIndex = C.INDEX_UNSET
    private var positionMs: Long = 0L
    private var volume = 1f
    private var wasPlaying = false
    private var handler = Handler(Looper.getMainLooper())
    /**
     * Posted to the main handler on each initialize and removed on release.
     */
    private var progressRunnable = ProgressRunnable(this, 1000)

    interface PlayerListener {
        fun onPlay()
        fun onPlayerError(error: n_2)
        fun onLoadingChanged(isLoading: Boolean)
        fun onPauseRequested()
        fun onSeekTo(positionInSeconds: Long)
        fun onNext()
        fun onPrevious()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        if (keepAlive) {
            initializePlayer()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        if (Util.SDK_INT > 23 && !keepAlive) {
            initializePlayer()
        }
    }

    /**
     * Passing false only stops playback by clearing playWhenReady; it does not give up audio
     * focus.
     */
    fun updateAudioFocus(hasUserTappedPlay: Boolean) {
        if (hasUserTappedPlay) {
            audioFocusHelper.requestFocus()
        } else {
            player?.playWhenReady = false
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        if (Util.SDK_INT > 23 && !keepAlive) {
            releasePlayer()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        if (Util.SDK_INT <= 23 && !keepAlive) {
            releasePlayer()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        if (keepAlive) {
            releasePlayer()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The null check also rebuilds on newer APIs after an outside releasePlayer call; after a
        // normal onStop, onStart has already built the player, so it is not built twice.
        if ((Util.SDK_INT <= 23 || player == null) && !keepAlive) {
            initializePlayer()
        }
    }


    private fun initializePlayer() {
        player = ExoPlayer.Builder(context)
            .build().apply {
                playerView?.setPlayer(this)
                addListener(playerListener)
                videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
                playWhenReady = this@ExoPlayerUtility.playWhenReady
                repeatMode = Player.REPEAT_MODE_OFF
                volume = this@ExoPlayerUtility.volume
                // The seek comes before setMediaItem, and the item is set without resetting
                // position when a saved one exists; for example, a player released at index 0 and
                // 5000 ms resumes at 5 s.
                val haveStartPosition = windowIndex != C.INDEX_UNSET
                if (haveStartPosition) {
                    seekTo(windowIndex, positionMs)
                }
                if (mediaSource != null) {
                    setMediaItem(mediaSource!!, !haveStartPosition)
                    // Focus is requested only when playback should start by itself.
                    if (playWhenReady)
                        audioFocusHelper.requestFocus()
                    prepare()
                }
            }
        handler.post(progressRunnable)
    }

    fun releasePlayer() {
        // Focus is abandoned through the helper's own fields: on Android O and later through its
        // focus request if there is one, and through the legacy listener otherwise.
        audioFocusHelper.run {
            hasAudioFocus = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
            } else {
                audioManager.abandonAudioFocus(focusChangeListener)
            }
        }
        handler.removeCallbacks(progressRunnable)
        player?.run {
            // The state is saved before release so that the next initializePlayer resumes from
            // here; the right-hand playWhenReady is the player's own value.
            positionMs = currentPosition
            windowIndex = currentMediaItemIndex
            this@ExoPlayerUtility.playWhenReady = playWhenReady
            removeListener(playerListener)
            release()
        }
        // Null marks the player as released, which lets onResume's null check rebuild it.
        player = null
    }
}
