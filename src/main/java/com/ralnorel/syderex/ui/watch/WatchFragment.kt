/*
 * Plays one video whose address comes from the view model, and keeps a seek bar in step with the
 * playback position. setupViews binds the view model into the layout, builds the player around the
 * layout's player view, ties it to the view lifecycle, starts the media and attaches the player
 * and seek bar listeners. observeData then copies every position the view model emits into the
 * seek bar.
 */
package com.ralnorel.syderex.ui.watch

import androidx.fragment.app.viewModels
import com.ralnorel.syderex.ui.base.BaseFragment
import base.PlayerListener
import base.SeekBarListener
import com.syderex.baselibrary.utils.media.ExoPlayerUtility
import com.google.android.exoplayer2.MediaItem
import com.ralnorel.syderex.App
import com.ralnorel.syderex.R
import com.ralnorel.syderex.databinding.FragmentWatchBinding
import extensions.lifecycleScopeWhenStarted
import kotlinx.coroutines.launch

class WatchFragment : BaseFragment<FragmentWatchBinding>() {

    private val viewModel: WatchViewModel by viewModels()

    lateinit var playerUtility: ExoPlayerUtility

    override fun getLayoutId(): Int = R.layout.fragment_watch

    override fun setupViews() {
        binding.viewModel = viewModel

        // playerUtility is assigned only here, so touching it before setupViews runs throws
        // UninitializedPropertyAccessException.
        playerUtility = ExoPlayerUtility(binding.playerView, requireContext()).apply {
            // The player observes the view lifecycle, not the fragment's, so its callbacks follow
            // the view, which can be destroyed and rebuilt while the fragment lives on.
            viewLifecycleOwner.lifecycle.addObserver(this)
            repeatMode = false
            playMedia(MediaItem.Builder().setUri(viewModel.src).build(),
                playbackParam = App.PLAYBACK_PARAM_DEFAULT)
            listener = PlayerListener(this@WatchFragment)
        }

        binding.seekBar.setOnSeekBarChangeListener(SeekBarListener(this))
    }

    override fun observeData() {
        lifecycleScopeWhenStarted { scope ->
            scope.launch {
                // StateFlow hands a new collector its current value first, so the bar is set at
                // once, starting from 0.
                viewModel.position.collect { position ->
                    binding.seekBar.progress = position.toInt()
                }
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
