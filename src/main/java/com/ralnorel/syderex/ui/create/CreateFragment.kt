/*
 * Shows sounds from CreateViewModel in a RecyclerView and reacts to item taps. setupViews binds
 * the view model, sets up the banner and the adapter, and then starts two collectors. One
 * collector pushes each new sound list into the adapter. The other turns PreviewSound events into
 * navigation to DetailFragment, passing the sound's source. Selecting a sound shows an ad first
 * and sends the event only after the ad is dismissed. Previewing a sound writes it back through
 * the DAO.
 */
package com.ralnorel.syderex.ui.create

import adapter.BindingAdapter
import ads.AdManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.ralnorel.syderex.ui.base.BaseFragment
import com.ralnorel.syderex.ui.detail.DetailFragment
import com.ralnorel.syderex.R
import com.ralnorel.syderex.databinding.FragmentCreateBinding
import kotlinx.coroutines.launch
import listeners.CategoryListener
import com.ralnorel.syderex.data.model.Sound
import com.ralnorel.syderex.data.model.SoundCategory
import recycler.BaseAdapter

class CreateFragment : BaseFragment<FragmentCreateBinding>(), CategoryListener, BaseAdapter.AdapterListener {

    val viewModel: CreateViewModel by viewModels()

    /**
     * This is lazy so that layoutInflater is read only after the fragment is attached. The
     * fragment itself receives the adapter's item callbacks.
     */
    val adapter: BindingAdapter<Sound> by lazy {
        BindingAdapter(Sound, layoutInflater, R.layout.item_create).apply {
            listener = this@CreateFragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_create

    override fun onBindingReady() {

    }

    override fun setupViews() {
        binding.viewModel = viewModel

        binding.apply {
            banner.setup(0, 0, true, "4279")
        }
        this.adapter.apply {
            // soundsState starts as null, so restoring the scroll position waits until a non-empty
            // list arrives.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        binding.recyclerView.apply {
            adapter = this@CreateFragment.adapter
            setHasFixedSize(true)
            itemAnimator?.changeDuration = 0L
        }

        // These collectors use the view lifecycle's scope, so they stop when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.soundsState.collect { sounds ->
                adapter.submitList(sounds)
            }
        }
        // A chosen sound opens on Detail.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.eventFlow.collect { event ->
                if (event is CreateViewModel.UiState.PreviewSound) navigate(DetailFragment(), "detail_sound" to event.source)
            }
        }
    }


    override fun onSoundSelected(sound: Sound) {
        AdManager.showAd(requireActivity(), object : AdManager.AdCallback {
            override fun onAdDismissed() {
                viewModel.sendEvent(CreateViewModel.UiState.PreviewSound(sound.source))
            }
        })
    }

    override fun onSoundPreview(sound: Sound) {
        // This runs on the view model's scope, so the update continues after the fragment's view
        // is gone.
        viewModel.viewModelScope.launch {
            viewModel.soundDao.update(sound)
        }
    }

    override fun onCategorySelected(category: SoundCategory) {
    }
}
