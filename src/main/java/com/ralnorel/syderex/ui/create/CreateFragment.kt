package com.ralnorel.syderex.ui.create

import adapters.AdapterHost
import adapters.BindingAdapter
import ads.BannerAdManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import base.BaseBindingFragment
import com.ralnorel.syderex.R
import databinding.FragmentCreateBinding
import kotlinx.coroutines.launch
import listeners.CategoryListener
import models.Sound
import models.SoundCategory

class CreateFragment : BaseBindingFragment<FragmentCreateBinding>(), CategoryListener, AdapterHost.AdapterListener {

    val viewModel: CreateViewModel by viewModels()

    val adapter: BindingAdapter<Sound> by lazy {
        BindingAdapter(Sound, layoutInflater, R.layout.item_create).apply {
            listener = this@CreateFragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_create
    override fun getContainerId(): Int = R.id.createFragment

    override fun onBindingReady() {

    }

    override fun getColumnCount(): Int {
        return 2
    }

    override fun onViewCreated() {
        binding.viewModel = viewModel

        binding.apply {
            banner.load(0, 0, "4279", true)
        }
        this.adapter.apply {
            // Scroll position is restored only once the list is non-empty, so it waits for the
            // first loaded sounds rather than the initial null.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        binding.recyclerView.apply {
            adapter = this@CreateFragment.adapter
            setHasFixedSize(true)
            // A zero change duration stops item updates from cross-fading when a list with changed
            // sounds arrives.
            this@apply.itemAnimator?.changeDuration = 0L
        }

        // Collection is tied to the view's lifecycle and stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.soundsState.collect { sounds ->
                adapter.submitList(sounds)
            }
        }
    }


    /**
     * The preview state is emitted only from onAdDismissed. If the ad callback never reports a
     * dismissal, no preview is requested.
     */
    override fun onSoundSelected(sound: Sound) {
        BannerAdManager.showAd(requireActivity(), object : BannerAdManager.AdCallback {
            override fun onAdDismissed() {
                viewModel.emit(CreateViewModel.UiState.PreviewSound(sound.source))
            }
        })
    }

    override fun onSoundPreview(sound: Sound) {
        // This runs in the view model's scope, so the update is not cancelled when the fragment's
        // view goes away.
        viewModel.viewModelScope.launch {
            viewModel.soundDao.update(sound)
        }
    }

    override fun onCategorySelected(category: SoundCategory) {
    }
}
