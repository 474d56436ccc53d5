/*
 * Shows the sounds of one category and, after logging the tap to Firebase Analytics and showing an
 * interstitial ad, opens a tapped sound in the detail screen. The activity-scoped MainViewModel
 * supplies a list through manualUiState, which is copied into HomeViewModel.categoryState.
 * HomeViewModel turns that list into sounds, which feed the adapter. Taps send PreviewSound
 * through the view model's channel, and the collector in setupViews turns it into navigation.
 */
package com.ralnorel.syderex.ui.home

import wa.SoundAdapter

import android.os.Bundle

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView

import com.ralnorel.syderex.data.model.SoundCategory
import com.ralnorel.syderex.data.model.Sound

import cd.OnCategoryClickListener

import com.applovin.mediation.MaxAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralnorel.syderex.R
import com.ralnorel.syderex.ui.activity.MainViewModel

import com.ralnorel.syderex.ui.detail.DetailFragment
import dagger.hilt.android.AndroidEntryPoint

import com.ralnorel.syderex.databinding.FragmentHomeBinding

import recycler.BaseAdapter

import kotlinx.coroutines.launch

import com.ralnorel.syderex.ui.base.BaseFragment

import ads.AdManager

@AndroidEntryPoint
class HomeFragment : BaseFragment<FragmentHomeBinding>(), BaseAdapter.Listener, OnCategoryClickListener {
    companion object {
        const val INITIAL_POSITION = 0
    }

    private val viewModel by viewModels<HomeViewModel>()
    /**
     * Scoped to the hosting activity, so its state outlives this fragment and its view.
     */
    private val mainViewModel by activityViewModels<MainViewModel>()
    /**
     * Built once per fragment instance and reused when the view is recreated. PREVENT_WHEN_EMPTY
     * holds back scroll restoration until the list is no longer empty.
     */
    val adapter by lazy { SoundAdapter(layoutInflater).apply { listener = this@HomeFragment } }

    override fun onSoundClick(sound: Sound) {
        // Log the clicked sound to analytics
        // Spaces become underscores, e.g. "Air Horn" gives "s_Air_Horn". The bundle uses this same
        // string as both key and value.
        val eventName = "s_" + sound.name.replace(" ", "_")
        val bundle = Bundle().apply { putString(eventName, eventName) }
        // Logging happens before the ad is requested, so it does not depend on the ad's outcome.
        FirebaseAnalytics.getInstance(activity!!).logEvent(eventName, bundle)

        AdManager.showInterstitialAd(requireActivity(), object : AdManager.Callback {
            override fun onComplete() {
                // Sent in viewModelScope. The unbuffered channel suspends the send until the event
                // collector in setupViews receives it.
                viewModel.viewModelScope.launch {
                    viewModel._events.send(HomeViewModel.UiEvent.PreviewSound(sound.source))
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
        recyclerView.setHasFixedSize(true)
        // A change duration of zero makes item updates appear at once instead of animating.
        recyclerView.itemAnimator?.changeDuration = 0L

        // Observe all the sounds and categories
        viewLifecycleOwner.lifecycleScope.launch {
            // A StateFlow ignores a value equal to its current one, so an unchanged list does not
            // restart the repository query.
            launch { mainViewModel.manualUiState.collect { viewModel.categoryState.value = it } }
            // A chosen sound opens on Detail.
            launch {
                // This is a child coroutine, so it starts before the sounds collect below
                // suspends, and it is cancelled with the view.
                viewModel.eventFlow.collect { event ->
                    if (event is HomeViewModel.UiEvent.PreviewSound) navigate(DetailFragment(), "detail_sound" to event.source)
                }
            }
            // This collect does not return while the view lives, so it must stay last in this
            // block.
            viewModel.sounds.collect { adapter.submitList(it) }
        }
    }

    override fun onCategoryClick(category: SoundCategory) {}

    override fun getLayoutId(): Int = R.layout.fragment_home
}
