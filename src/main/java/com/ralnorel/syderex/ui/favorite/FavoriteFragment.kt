/*
 * Shows the user's favorite sounds in a list and, after an interstitial ad, opens a tapped sound
 * in the detail screen. FavoriteViewModel.sounds feeds the adapter. A tap goes through AdManager,
 * and its completion sends a PreviewSound event into the view model's channel. The collector
 * started in setupViews turns that event into navigation, passing the sound source under
 * "detail_sound".
 */
package com.ralnorel.syderex.ui.favorite

import wa.SoundAdapter
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView

import com.ralnorel.syderex.data.model.SoundCategory
import com.ralnorel.syderex.data.model.Sound

import cd.OnCategoryClickListener

import com.applovin.mediation.MaxAd

import com.ralnorel.syderex.R
import com.ralnorel.syderex.ui.detail.DetailFragment
import dagger.hilt.android.AndroidEntryPoint

import com.ralnorel.syderex.databinding.FragmentFavoriteBinding

import recycler.BaseAdapter

import kotlinx.coroutines.launch

import com.ralnorel.syderex.ui.base.BaseFragment

import p3.SpacingItemDecoration

import ads.AdManager

@AndroidEntryPoint
class FavoriteFragment : BaseFragment<FragmentFavoriteBinding>(), BaseAdapter.Listener, OnCategoryClickListener {
    companion object {
        const val INITIAL_POSITION = 0
    }

    private val viewModel by viewModels<FavoriteViewModel>()
    /**
     * Built once per fragment instance, so it outlives a recreated view. With PREVENT_WHEN_EMPTY
     * set in setupViews, a saved scroll position waits until the list has items, which matters
     * because the first list submitted is null.
     */
    val adapter by lazy { SoundAdapter(layoutInflater).apply { listener = this@FavoriteFragment } }

    override fun onSoundClick(sound: Sound) {
        AdManager.showInterstitialAd(requireActivity(), object : AdManager.Callback {
            override fun onComplete() {
                // The send runs in viewModelScope, not the view's scope. The channel has no
                // buffer, so the send suspends until the event collector in setupViews receives
                // the event.
                viewModel.viewModelScope.launch {
                    viewModel._events.send(FavoriteViewModel.UiEvent.PreviewSound(sound.source))
                }
            }
        })
    }

    override fun setupViews() {
        // Loading ads
        binding.headerView.setup(0, 0, true, "4279")
        binding.adView.loadAd()
        binding.adView.setRevenueListener { ad: MaxAd ->
            trackImpressionRevenue(ad)
        }

        // Bind this fragment's view model to the layout
        binding.viewModel = viewModel

        // Set up recycler view
        adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        val recyclerView = binding.recyclerView
        recyclerView.adapter = adapter
        // Tells RecyclerView that its own size does not depend on the adapter contents.
        recyclerView.setHasFixedSize(true)
        // A change duration of zero makes item updates appear at once instead of animating.
        recyclerView.itemAnimator?.changeDuration = 0L
        // R.dimen.item_spacing is read in pixels as a float and truncated by toInt, e.g. 12.75
        // becomes 12.
        recyclerView.addItemDecoration(
            SpacingItemDecoration(
                requireContext().resources.getDimension(R.dimen.item_spacing)
                    .toInt()
            )
        )

        // Observe the favorite sounds
        viewLifecycleOwner.lifecycleScope.launch {
            // The first value is the stateIn initial null, so the adapter first receives null
            // before any favorites arrive.
            // A chosen sound opens on Detail.
            launch {
                // This is a child of the view-lifecycle coroutine, so it starts before the sounds
                // collect below suspends, and both are cancelled when the view is destroyed.
                viewModel.eventFlow.collect { event ->
                    if (event is FavoriteViewModel.UiEvent.PreviewSound) navigate(DetailFragment(), "detail_sound" to event.source)
                }
            }
            // This collect does not return while the view lives, so nothing placed after it in
            // this block would run.
            viewModel.sounds.collect { adapter.submitList(it) }
        }
    }

    override fun onCategoryClick(category: SoundCategory) {}

    override fun getLayoutId(): Int = R.layout.fragment_favorite
}
