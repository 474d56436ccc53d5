/*
 * Ties an ExoPlayer to a lifecycle owner. A player is built on start when the API is above 23, or
 * on resume when the API is 23 or below or when no player exists, and it is released on the
 * matching stop or pause. playMedia keeps the chosen media as pending state, so each newly built
 * player gets it again. releasePlayer saves the position and item index so that initializePlayer
 * can seek back to them. Audio focus is requested through AudioController before playback and
 * abandoned on release, and PositionUpdater runs on the main-thread handler between creation and
 * release.
 */
package com.syderex.baselibrary.utils.media

import android.content.Context
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.google.android.exoplayer2.source.ProgressiveMediaSource

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player

import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.common.collect.ImmutableList

import compat.SdkCompat

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy

import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource

import com.google.android.exoplayer2.util.Util

class ExoPlayerUtility(
    private val playerView: StyledPlayerView?,
    val context: Context
) :
    DefaultLifecycleObserver {
    var player: ExoPlayer? = null
    var listener: PlayerListener? = null
    /**
     * Read only when a player is built, so changes take effect on the next player.
     */
    var repeatMode = false
    private var playbackPosition = 0L
    // -1 means no saved media item index to seek to
    private var mediaItemIndex = -1
    /**
     * Gates the audio focus request in preparePlayer. releasePlayer resets it to false, so a
     * rebuilt player is only prepared until playback is requested again.
     */
    private var playWhenReady = true
    private var pendingMediaItem: MediaItem? = null
    /**
     * When set, it wins over pendingMediaItem in initializePlayer.
     */
    private var pendingMediaSource: ProgressiveMediaSource? = null
    private var playbackParam = PlaybackParameters.DEFAULT
    private val isDisabled: Boolean = false
    private val playerListener = ExoPlayerEventListener(this)
    val audioFocusListener = AudioFocusListener(this)

    private val audioController: AudioController by lazy { AudioController(this) }

    private val volume: Float = 1.0F

    /**
     * True stores the setting and asks AudioController for focus; false pauses the live player
     * directly.
     */
    fun setPlayWhenReady(playWhenReady : Boolean){
        this.playWhenReady = playWhenReady
        if (playWhenReady) {
            audioController.requestFocus()
        }else{
            player?.setPlayWhenReady(false)
        }
    }

    val handler = Handler(Looper.getMainLooper())

    private val positionUpdater = PositionUpdater(this@ExoPlayerUtility)

    interface PlayerListener {
        fun onPositionChanged(position: Long)
        fun onDurationChanged(duration: Long)
        fun onBufferingStarted()
        fun onPlayerError(error: PlaybackException)
        fun onLoadingChanged(isLoading: Boolean)
        fun onIsPlayingChanged(isPlaying: Boolean)
    }

    /**
     * Media is set after the seek with resetPosition false when a position was saved, so that
     * position is kept. For example, a release at item 0, 12000 ms gives seekTo(0, 12000), and
     * playback resumes there.
     */
    private fun initializePlayer() {
        val exoPlayer = ExoPlayer.Builder(context).build()
        playerView?.player = exoPlayer
        exoPlayer.addListener(playerListener)
        // Apply the video scaling mode to the video renderer
        exoPlayer.videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
        exoPlayer.setRepeatMode(
            if (repeatMode) Player.REPEAT_MODE_ALL
            else Player.REPEAT_MODE_OFF
        )
        exoPlayer.volume = volume
        exoPlayer.playbackParameters = playbackParam
        // Stays -1 until the first release, so the first player starts at the media's default
        // position.
        val haveStartPosition = mediaItemIndex != -1
        if (haveStartPosition) {
            exoPlayer.seekTo(mediaItemIndex, playbackPosition)
        }

        if (pendingMediaSource != null) {
            exoPlayer.setMediaSources(
                listOf(pendingMediaSource!!),
                !haveStartPosition
            )
            preparePlayer(exoPlayer)
        } else if (pendingMediaItem != null) {
            exoPlayer.setMediaItems(
                ImmutableList.of(pendingMediaItem!!),
                !haveStartPosition
            )
            preparePlayer(exoPlayer)
        }
        player = exoPlayer

        // Posted on every build; releasePlayer removes it from the handler.
        handler.post(positionUpdater)
    }

    /**
     * The player is passed in because initializePlayer calls this before assigning the player
     * field.
     */
    private fun preparePlayer(player: ExoPlayer) {
        player.prepare()
        if (this.playWhenReady) {
            audioController.requestFocus(player)
        }
    }

    private fun releasePlayer() {
        val controller = audioController
        val audioManager = controller.audioManager
        // Focus is abandoned the same way it was requested: by request object on API 26 and above,
        // and by listener below that.
        if (SdkCompat.isAtLeast(Build.VERSION_CODES.O)) {
            val request = controller.audioFocusRequest
            if (request != null) {
                audioManager.abandonAudioFocusRequest(request)
            }
        } else {
            audioManager.abandonAudioFocus(controller.focusChangeListener)
        }
        handler.removeCallbacks(positionUpdater)
        player?.let {
            // Saved before release so the next initializePlayer seeks back here.
            playbackPosition = it.currentPosition
            mediaItemIndex = it.currentMediaItemIndex
            playWhenReady = false
            it.removeListener(playerListener)
            it.release()
        }
        player = null
        // The released player sends no more events, so the listener is told that playback stopped.
        listener?.onIsPlayingChanged(false)
    }

    /**
     * With a cache, the item is wrapped in a caching progressive source; without one, the item is
     * used as is. A live player gets the new media with its position reset, and the media is also
     * kept for later re-creation. The playback parameters apply to this and later players.
     */
    fun playMedia(
        mediaItem: MediaItem, isPlaying: Boolean = true, cache: Cache? = null,
        playbackParam: PlaybackParameters = PlaybackParameters.DEFAULT
    ) {
        // Kept so that later rebuilt players reuse the same parameters.
        this.playbackParam = playbackParam
        player?.playbackParameters = playbackParam
        if (cache!=null){
            val factory = CacheDataSource.Factory()
            factory.setCache(cache)
            val httpDataSourceFactory = DefaultHttpDataSource.Factory()
            httpDataSourceFactory.setAllowCrossProtocolRedirects(true)
            factory.setUpstreamDataSourceFactory(httpDataSourceFactory)
            // After a cache error, reads go to the upstream HTTP source instead of failing.
            factory.setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
            val extractorsFactory = DefaultExtractorsFactory()
            // The factory's DRM session manager applies the item's DRM configuration, if any.
            val source = ProgressiveMediaSource.Factory(factory, extractorsFactory)
                .setLoadErrorHandlingPolicy(DefaultLoadErrorHandlingPolicy())
                .setContinueLoadingCheckIntervalBytes(ProgressiveMediaSource.DEFAULT_LOADING_CHECK_INTERVAL_BYTES)
                .createMediaSource(mediaItem)
            this.pendingMediaSource = source
            // resetPosition true starts the new media from its default position. The saved
            // mediaItemIndex and playbackPosition are left as they are and still apply at the next
            // rebuild.
            player?.setMediaSources(listOf(source),true)
        }else{
            this.pendingMediaSource = null
            this.pendingMediaItem = mediaItem
            player?.setMediaItems(
                ImmutableList.of(mediaItem),true
            )
        }

        this.playWhenReady = isPlaying
        // Without a live player the media is only stored, and it is prepared at the next
        // initializePlayer.
        player?.let { preparePlayer(it) }
    }

    override fun onCreate(owner: LifecycleOwner) {
        if (isDisabled) initializePlayer()
    }

    override fun onStart(owner: LifecycleOwner) {
        // API above 23 pairs onStart with onStop; API 23 and below pairs onResume with onPause.
        if (Util.SDK_INT > 23 && !isDisabled) {
            initializePlayer()
            val surfaceView = playerView?.videoSurfaceView
            // A GLSurfaceView must be resumed and paused along with its host so that its render
            // thread matches the view state.
            if (surfaceView is GLSurfaceView) {
                surfaceView.onResume()
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // The null check also builds a player on newer APIs if onStart did not.
        if ((Util.SDK_INT <= 23 || player == null) && !isDisabled) {
            initializePlayer()
            val surfaceView = playerView?.videoSurfaceView
            if (surfaceView is GLSurfaceView) {
                surfaceView.onResume()
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        if (Util.SDK_INT <= 23 && !isDisabled) {
            val surfaceView = playerView?.videoSurfaceView
            if (surfaceView is GLSurfaceView) {
                surfaceView.onPause()
            }
            releasePlayer()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        if (Util.SDK_INT > 23 && !isDisabled) {
            val surfaceView = playerView?.videoSurfaceView
            if (surfaceView is GLSurfaceView) {
                surfaceView.onPause()
            }
            releasePlayer()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (isDisabled) releasePlayer()
    }

}
