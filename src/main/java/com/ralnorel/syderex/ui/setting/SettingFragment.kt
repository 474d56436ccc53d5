/*
 * Shows the settings screen, which lists sound categories in a wrapping, centered flexbox grid and
 * writes a chosen category back through the view model's `categoryDao`. The fragment tells
 * `MainActivity` when the screen opens in `setupViews` and when it closes in `onDestroyView`, so
 * those two calls come in pairs. `observeData` subscribes to the view model's three state flows
 * and discards their values here. Those subscriptions start the lazily shared flows.
 */
package com.ralnorel.syderex.ui.setting

import adapter.BindingAdapter
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.ralnorel.syderex.ui.base.BaseFragment
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.ralnorel.syderex.R
import com.ralnorel.syderex.ui.activity.MainActivity
import com.ralnorel.syderex.ui.activity.MainViewModel
import com.ralnorel.syderex.databinding.FragmentSettingBinding
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import listener.SoundItemListener
import com.ralnorel.syderex.data.model.Sound
import com.ralnorel.syderex.data.model.SoundCategory
import recycler.BaseAdapter
import util.LifecycleHelper

class SettingFragment : BaseFragment<FragmentSettingBinding>() , BaseAdapter.AdapterListener, SoundItemListener {

    private val settingViewModel by viewModels<SettingViewModel>()
    private val mainViewModel by activityViewModels<MainViewModel>()
    /**
     * The adapter is built lazily on first use, when `layoutInflater` is available. Its listener
     * is this fragment, so item callbacks arrive here.
     */
    private val categoryAdapter by lazy {
        BindingAdapter<SoundCategory>(SoundCategory, layoutInflater, R.layout.item_setting).apply {
            listener = this@SettingFragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_setting

    override fun setupViews() {
        binding.setViewModel(getViewModel())
        (requireActivity() as MainActivity).onSettingOpened()
        // With `PREVENT_WHEN_EMPTY`, RecyclerView holds back a saved scroll position until the
        // adapter has items. This keeps the position from being lost while categories are still
        // loading.
        categoryAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        val layoutManager = FlexboxLayoutManager(requireContext()).apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.CENTER
        }
        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = categoryAdapter
        recyclerView.setHasFixedSize(true)
        // A change duration of zero makes item change animations finish at once, so an updated
        // category redraws without a cross-fade.
        recyclerView.itemAnimator?.changeDuration = DEFAULT_FLAG.toLong()
    }

    override fun onSoundPreview(sound: Sound) {

    }

    override fun selectCategory(category: SoundCategory) {
        // The update runs in the view model's scope rather than the view's, so the DAO write is
        // not cancelled if the view is destroyed mid-write.
        getViewModel().viewModelScope.launch {
            getViewModel().categoryDao.update(category)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        (requireActivity() as MainActivity).onSettingClosed()

    }

    override fun onSoundClick(sound: Sound) {
    }

    override fun observeData() {
        // Each flow gets its own coroutine because collecting a state flow suspends until
        // cancelled, so sequential collects would never reach the second one.
        LifecycleHelper.observeWhenStarted(this) { scope ->
            scope.launch { getViewModel().enabledState.collect() }
            scope.launch { getViewModel().soundsState.collect() }
            scope.launch { getViewModel().categoriesState.collect() }
        }
    }

    override fun onContentReady() {

    }

    fun getViewModel(): SettingViewModel {
        return settingViewModel
    }

    private companion object {
        const val DEFAULT_FLAG = 0
    }
}
