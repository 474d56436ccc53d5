/*
 * Plays one sound with a MediaPlayer and shows playback as a ripple plus a looping bounce on the
 * sound icon. setupViews loads the three bounce animations, wires the seek-bar and touch
 * listeners, and starts collecting detail state on the view's lifecycle scope. The companion
 * functions take the fragment as a parameter: prepareMedia builds the player when none exists, and
 * updatePlayback toggles between starting it and stopPlayback. The player, currentAnimation and
 * the hide-ripple runnable are shared state that onDestroyView clears before the view goes away.
 */
package com.ralnorel.syderex.ui.detail

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.ralnorel.syderex.R
import com.ralnorel.syderex.databinding.FragmentDetailBinding
import com.ralnorel.syderex.ui.activity.MainViewModel
import com.ralnorel.syderex.ui.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class DetailFragment : BaseFragment<FragmentDetailBinding>() {
    val detailViewModel : DetailViewModel by viewModels()
    val mainViewModel: MainViewModel by activityViewModels()
    /**
     * Null until prepareMedia assigns it and again after releasePlayer, so every use goes through
     * a safe call.
     */
    private var player: MediaPlayer? = null

    private lateinit var bounceAnimation: Animation
    private lateinit var bounceWidthAnimation: Animation
    private lateinit var bounceHeightAnimation: Animation
    /**
     * Assigned only in updatePlayback, which is why stopPlayback checks isInitialized before
     * touching it.
     */
    private lateinit var currentAnimation: Animation
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Removed from mainHandler in onDestroyView so a pending run cannot reach the binding after
     * the view is gone.
     */
    private val hideRippleRunnable = RippleHideRunnable(this)

    // Restarts the current animation each time it ends so it keeps looping
    val animationEndListener = object :
        Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
        }

        // The listener stays attached across runs, so the loop only ends when stopPlayback sets
        // the listener to null and clears the icon's animation.
        override fun onAnimationEnd(animation: Animation?) {
            binding.soundIcon.startAnimation(currentAnimation)
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }
    }

    override fun setupViews() {
        binding.headerView.setup(
            0, 0, true, "4279"
        )
        binding.adView.loadAd()
        binding.adView.setRevenueListener {
            ApplovinTracking.logAdRevenue(requireContext(), it)
        }
        binding.viewModel = detailViewModel
        // The ripple starts stopped; updatePlayback makes it visible and starts it on play.
        binding.rippleBackground.stopRippleAnimation()

        // These lateinit animations must be loaded here, before any updatePlayback call picks one
        // of them.
        bounceAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.bounce)
        bounceWidthAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.bounce_width)
        bounceHeightAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.bounce_height)
        binding.volumeSeekBar.setOnSeekBarChangeListener(ProgressChangeListener(this))
        binding.touchView.setOnTouchListener(RippleTouchListener(this))
        // Collection is tied to the view lifecycle, so it ends when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            collectDetailState(this@DetailFragment)
        }
    }

    override fun onDestroyView() {
        // The runnable and ripple are stopped before the player is released, and super runs last
        // while the binding is still usable.
        mainHandler.removeCallbacks(hideRippleRunnable)
        binding.rippleBackground.stopRippleAnimation()
        releasePlayer()
        super.onDestroyView()
    }

    fun releasePlayer() {
        try {
            player?.let {
                // stop is not allowed in the error state; reset and release still run.
                runCatching { it.stop() }
                it.reset()
                it.release()
                // Clearing the field lets a later prepareMedia call build a fresh player.
                player = null
            }
        }catch (e : Exception){

        }
    }
    fun stopPlayback() {
        // Only a playing player is paused: pausing one that never started puts it in the error state.
        if (player?.isPlaying == true) player?.pause()
        if (this::currentAnimation.isInitialized) {
            currentAnimation.setAnimationListener(null)
        }
        binding.soundIcon.clearAnimation()
        binding.rippleBackground.stopRippleAnimation()
        binding.rippleBackground.setVisibility(View.INVISIBLE)
    }
    companion object {
        const val DEFAULT_INDEX = 0

        fun updatePlayback(fragment: DetailFragment, isPlay: Boolean) {
            if (isPlay) {
                // A play request while already playing acts as a stop, so the same control toggles
                // playback.
                if (fragment.player?.isPlaying == true) {
                    fragment.stopPlayback()
                } else {
                    fragment.binding.rippleBackground.setVisibility(View.VISIBLE)
                    fragment.binding.rippleBackground.startRippleAnimation()
                    val animations = arrayOf(
                        fragment.bounceAnimation, fragment.bounceWidthAnimation, fragment.bounceHeightAnimation
                    )
                    // Picks one of the three loaded animations at random; for example, index 1
                    // gives the width bounce.
                    fragment.currentAnimation = animations[(0..2).random()]
                    fragment.currentAnimation.setAnimationListener(fragment.animationEndListener)
                    fragment.binding.soundIcon.startAnimation(fragment.currentAnimation)
                    try {
                        fragment.player?.let { player ->
                            player.seekTo(0)
                            player.start()
                        }
                    }catch (e : Exception){

                    }
                }
            } else {
                fragment.stopPlayback()
            }
        }

        fun prepareMedia(fragment: DetailFragment, path: String) {
            // A second call does nothing once a player exists, and an empty path never creates
            // one.
            if (fragment.player == null && path.isNotEmpty()) {
                val newPlayer = MediaPlayer()
                try {
                    fragment.detailViewModel.updateStateLoading(true)
                    newPlayer.apply {
                        setAudioAttributes(
                            AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build()
                        )
                        setDataSource(path)
                        setOnPreparedListener(PlayerPreparedListener(fragment))
                        setOnCompletionListener(PlayerCompletionListener(fragment))
                        setOnErrorListener(PlayerErrorListener(fragment))
                        prepareAsync()
                    }
                    // Assigned only after prepareAsync returns without throwing; if setDataSource
                    // fails, the new player is released and the field stays null, so a later call
                    // can try again.
                    fragment.player = newPlayer
                }catch (e : Exception){
                    newPlayer.release()
                    fragment.detailViewModel.updateStateLoading(false)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_detail
    }
}
