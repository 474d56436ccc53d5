/*
 * Shows the trending video list and passes events between its ViewModel and the activity-wide
 * MainViewModel. onStart asks for a NORMAL fetch unless a Success is already held. observeData
 * hands each Success list to the adapter, and other resource states leave the list as it is. A
 * click runs AdManager.show, and only its callback sends a PreviewTrending event, which the event
 * collector forwards to MainViewModel.preview. ShowMessage events become short toasts.
 */
package com.ralnorel.syderex.ui.trending

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.ralnorel.syderex.R
import com.ralnorel.syderex.ui.activity.MainViewModel
import toast.ToastUtil
import util.LifecycleHelper
import com.ralnorel.syderex.databinding.TrendingBinding
import com.ralnorel.syderex.ui.base.BaseFragment
import recycler.BaseAdapter
import ads.AdManager
import adapter.TrendingAdapter
import com.ralnorel.syderex.data.model.TrendingVideo
import com.ralnorel.syderex.data.model.Resource
import hooks.FragmentHooks
import kotlinx.coroutines.launch

class TrendingFragment : BaseFragment<TrendingBinding>(), BaseAdapter.AdapterListener, FragmentHooks {

    private val viewModel by viewModels<TrendingViewModel>()
    private val mainViewModel by activityViewModels<MainViewModel>()

    /**
     * Created lazily on first use in setupViews, with this fragment registered as its listener.
     */
    private val trendingAdapter by lazy { TrendingAdapter(layoutInflater).apply { listener = this@TrendingFragment } }

    override fun getLayoutId() = R.layout.fragment_trending

    // A second back press within the delay sends the user to the home screen
    override fun handleExit() {
        if (viewModel.exitPressed) {
            startActivity(Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_HOME)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            })
            activity?.finish()
        } else {
            viewModel.exitPressed = true
            ToastUtil.show(R.string.tap_to_exit, requireContext())
            // Clears the flag 2000 ms later on the main thread, so a second press 1.5 s after the
            // first exits, while one at 2.5 s only shows the toast again.
            Handler(Looper.getMainLooper()).postDelayed({ viewModel.exitPressed = false }, 2000L)
        }
    }

    override fun onReady() {
    }

    override fun setupViews() {
        binding.viewModel = viewModel

        // Holds back restoring the saved scroll position until the adapter has items, so
        // restoration waits for the first submitted list.
        trendingAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        binding.recyclerView.let {
            it.adapter = trendingAdapter
            it.setHasFixedSize(true)
            it.itemAnimator?.changeDuration = 0L
        }
    }

    override fun observeData() {
        LifecycleHelper.observeWhenStarted(this) { scope ->
            scope.launch {
                viewModel.eventFlow.collect { event ->
                    when (event) {
                        is TrendingViewModel.Event.PreviewTrending -> mainViewModel.preview(event.source)
                        is TrendingViewModel.Event.ShowMessage ->
                            Toast.makeText(requireContext(), event.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            scope.launch {
                viewModel.videos.collect { resource ->
                    if (resource is Resource.Success) trendingAdapter.submitList(resource.data)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // A Success value already held skips the refetch, while a null or other state sends
        // NORMAL. The send is launched in a coroutine because it suspends until the videos flow
        // receives it.
        if (viewModel.videos.value !is Resource.Success) viewModel.viewModelScope.launch {
            viewModel.fetchModeStream.send(TrendingViewModel.FetchMode.NORMAL)
        }
    }

    override fun onVideoClick(video: TrendingVideo) {
        AdManager.show(requireActivity()) {
            viewModel.sendEvent(TrendingViewModel.Event.PreviewTrending(video.source))
        }
    }
}
