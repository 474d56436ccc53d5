/*
 * Shows the hot sounds list, with loading, refresh and no-internet views all driven by
 * HotViewModel.uiState. onStart and pull-to-refresh call fetchSounds, and observeData collects the
 * state and a separate event stream while the view is started. A sound click logs an analytics
 * event and sends a PreviewHot event, which the event collector turns into navigation with the
 * sound as JSON. HotViewModel.exitPressed is the state shared between handleExit and its delayed
 * reset.
 */
package com.ralnorel.syderex.ui.hot

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.ralnorel.syderex.R
import com.ralnorel.syderex.ui.activity.MainViewModel
import toast.ToastUtil
import com.ralnorel.syderex.databinding.FragmentHotBinding
import com.ralnorel.syderex.ui.base.BaseFragment
import com.ralnorel.syderex.ui.base.PreviewArgs
import recycler.BaseAdapter
import wa.SoundAdapter
import com.ralnorel.syderex.data.model.Resource
import com.ralnorel.syderex.data.model.Sound
import com.ralnorel.syderex.data.model.SoundCategory
import ya.SoundListener
import kotlinx.coroutines.launch
import java.net.SocketTimeoutException

/**
 * Acts as the adapter's click listener, so the list rows call back into onSoundClick here.
 */
class HotFragment : BaseFragment<FragmentHotBinding>(), BaseAdapter.Listener, SoundListener {

    companion object {
        /**
         * Position the list scrolls to after a different list is submitted.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Fragment-scoped, so exitPressed and uiState outlive configuration changes of this fragment.
     */
    private val hotViewModel: HotViewModel by viewModels()

    /**
     * Activity-scoped and shared; used here only to ask isOnline when an error arrives.
     */
    private val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Lazy, so it is built on first use in setupViews, when layoutInflater is available.
     */
    private val hotAdapter by lazy { SoundAdapter(layoutInflater).apply { listener = this@HotFragment } }

    override fun getLayoutId(): Int = R.layout.fragment_hot

    /**
     * The first press only sets exitPressed and shows a toast, and a press while it is still true
     * leaves.
     */
    override fun handleExit() {
        if (hotViewModel.exitPressed) {
            // Opens the home screen and finishes the activity, so the app goes to the background
            // instead of just popping this fragment.
            Intent(Intent.ACTION_MAIN).also {
                it.addCategory(Intent.CATEGORY_HOME)
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(it)
                activity?.finish()
            }
        } else {
            hotViewModel.exitPressed = true
            ToastUtil.show(R.string.tap_to_exit, requireContext())
            // A second back press within this window leaves the app
            Handler(Looper.getMainLooper()).postDelayed(
                { hotViewModel.exitPressed = false },
                2000
            )
        }
    }

    override fun setupViews() {
        binding.adView.setup(0, 0, true, "4279")
        // Lets the layout's data binding read hotViewModel directly.
        binding.viewModel = this.hotViewModel
        try {
            // Hide the refresh spinner circle; the loading animation is shown instead
            val swipeRefreshCircle = binding.swipeRefresh.javaClass.getDeclaredField("mCircleView")
            swipeRefreshCircle.isAccessible = true
            (swipeRefreshCircle.get(binding.swipeRefresh) as ImageView).alpha = 0F
        } catch (_: NoSuchFieldException) {
        } catch (_: IllegalAccessException) {
        }
        // The saved scroll position is restored only once the adapter has items, so it is not lost
        // while the list is still empty.
        hotAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        binding.rvSounds.apply {
            adapter = hotAdapter
            setHasFixedSize(true)
            // Zero change duration drops the cross-fade, so rows updated in place do not flicker.
            itemAnimator?.changeDuration = 0
        }
        // The spinner is switched off by uiState in observeData, not here.
        binding.swipeRefresh.setOnRefreshListener {
            fetchSounds(hotViewModel)
        }
    }

    override fun onStart() {
        super.onStart()
        hotViewModel.let { viewModel ->
            if (viewModel.uiState.value !is Resource.Loading) {
                viewModel.viewModelScope.launch {
                    fetchSounds(viewModel)
                }
            }
        }
    }

    override fun observeData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops at onStop and restarts at onStart, so binding is only touched while
            // the view is started.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    hotViewModel.uiState.collect { resource ->
                        resource?.let {
                            // For example, Loading with no data hides the list and shows the
                            // animation and spinner, while Error with earlier data keeps the list
                            // visible.
                            val items = it.data
                            binding.rvSounds.visibility =
                                if (items.isNullOrEmpty()) View.GONE else View.VISIBLE
                            binding.lottieLoading.visibility =
                                if (it is Resource.Loading) View.VISIBLE else View.GONE
                            binding.swipeRefresh.isRefreshing = it is Resource.Loading
                            binding.llNoInternet.visibility =
                                if (it is Resource.Error && (!mainViewModel.isOnline() || it.throwable is SocketTimeoutException)) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                            items?.let { items ->
                                // Only a changed list goes back to the top; the same list keeps its place.
                                val changed = items != hotAdapter.currentList
                                hotAdapter.submitList(items) {
                                    if (changed) binding.rvSounds.scrollToPosition(DEFAULT_INDEX)
                                }
                            }
                        }
                    }
                }

                launch {
                    hotViewModel.eventFlow.collect { event ->
                        when (event) {
                            is HotViewModel.UiEvent.ShowMessage -> {
                                context?.let { ToastUtil.show(it, event.message) }
                            }
                            is HotViewModel.UiEvent.PreviewHot -> {
                                // The sound travels to the preview screen as a JSON string inside
                                // PreviewArgs.
                                val jsonSound = Gson().toJson(event.sound)
                                navigate(PreviewArgs(jsonSound))
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onSoundClick(sound: Sound) {
        FirebaseAnalytics.getInstance(requireActivity()).also { firebaseAnalytics ->
            Bundle().also { bundle ->
                val item = "c_${sound.name.replace(" ", "_")}"
                bundle.putString(item, item)
                firebaseAnalytics.logEvent(item, bundle)
            }
        }
        // Navigation happens in the eventFlow collector, which only runs while the view is
        // started.
        hotViewModel.sendEvent(HotViewModel.UiEvent.PreviewHot(sound))
    }

    override fun onCategoryClick(category: SoundCategory) {
        // no-op
    }

    override fun onBindingReady() {
    }

    /**
     * Selection is not acted on here; row taps arrive through onSoundClick.
     */
    override fun onSoundSelected(sound: Sound) {
    }
}
