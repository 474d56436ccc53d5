/*
 * Shows the meme sound list in a RecyclerView with pull-to-refresh and a banner ad, and leaves
 * loading and category selection to the fragment-scoped MemeViewModel. setupViews wires the
 * binding, adapter and refresh listener. It also starts collecting the view model's events for as
 * long as the view lives. onStart asks for a load unless one is already running. A chosen category
 * is logged to analytics, then an ad is shown, and the view model only selects the category once
 * the ad callback completes. A back press goes through handleExit's two-press exit.
 */
package com.ralnorel.syderex.ui.meme

import adapters.MemeAdapter
import ads.AdManager
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.ralnorel.syderex.ui.base.BaseFragment
import callbacks.CategorySelectionListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralnorel.syderex.R
import com.ralnorel.syderex.ui.activity.MainViewModel
import com.ralnorel.syderex.databinding.MemeBinding
import kotlinx.coroutines.launch
import com.ralnorel.syderex.data.model.SoundCategory
import com.ralnorel.syderex.data.model.Sound
import sound.SoundPlayer
import com.ralnorel.syderex.data.model.Resource
import toast.ToastUtil

class MemeFragment : BaseFragment<MemeBinding>(), SoundPlayer.Listener, CategorySelectionListener {

    private val viewModel by viewModels<MemeViewModel>()
    private val mainViewModel by activityViewModels<MainViewModel>()
    /**
     * Lazy so that layoutInflater is only read after the fragment is attached; the adapter's
     * listener is this fragment.
     */
    private val adapter by lazy {
        MemeAdapter(layoutInflater).apply {
            listener = this@MemeFragment
        }
    }
    override fun onListEmpty() {
    }

    override fun onSoundStart(sound: Sound) {

    }

    override fun onSoundStop(sound: Sound) {

    }

    override fun getLayoutId() = R.layout.meme

    override fun onCategorySelected(category: SoundCategory) {
        // Spaces become underscores, so a category named "Funny Sounds" logs "c_Funny_Sounds",
        // with that same string as the bundle's key and value.
        val eventName = "c_${category.name.replace(" ", "_")}"
        FirebaseAnalytics.getInstance(requireActivity())
            .logEvent(eventName, bundleOf(eventName to eventName))
        // The selection happens only inside onComplete, so if the ad never calls back the category
        // stays unchanged; it is launched in viewModelScope, so it is not cancelled with the
        // fragment's view.
        AdManager.show(requireActivity(), object : AdManager.Callback {
            override fun onComplete() {
                viewModel.viewModelScope.launch {
                    viewModel.selectCategory(category)
                }
            }
        })
    }

    override fun handleExit() {
        // A second call within 2000 ms sends the user to the home screen. Otherwise a toast is shown
        // and the flag clears after 2 s.
        if (viewModel.exitPressed) {
            val startMain = Intent(Intent.ACTION_MAIN)
            startMain.addCategory(Intent.CATEGORY_HOME)
            startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(startMain)
            activity?.finish()
        } else {
            viewModel.exitPressed = true
            ToastUtil.show(R.string.play_again_message, requireContext())

            // The flag lives in the ViewModel, so it survives a configuration change, and the
            // reset is posted to the main looper so it runs on the same thread as handleExit.
            Handler(Looper.getMainLooper()).postDelayed(
                { viewModel.exitPressed = false }, 2000
            )
        }
    }

    override fun setupViews() {
        binding.bannerAd.setup(0, 0, true, "4279")
        binding.viewModel = viewModel
        try {
            // Reflection sets the refresh spinner's private view to zero alpha; if the field is
            // missing or inaccessible, the exception is swallowed and the spinner stays visible.
            val field = binding.swipeRefresh.javaClass.getDeclaredField("mCircleView")
            field.isAccessible = true
            (field[binding.swipeRefresh] as ImageView).alpha = 0f

        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalAccessException) {
        }
        // Scroll position is restored only once the adapter has items, so an empty list does not
        // consume the saved state.
        adapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        binding.recyclerView.apply {
            adapter = this@MemeFragment.adapter
            setHasFixedSize(true)
            // A zero change duration makes item updates redraw at once, without a crossfade.
            itemAnimator?.changeDuration = 0
        }
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.onManualRefresh()
        }
        // Tied to the view lifecycle, so collection is cancelled when the view is destroyed and
        // restarts with the next setupViews.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.collectEvents(this@MemeFragment)
        }
    }


    override fun onStart() {
        super.onStart()
        // Skipping while Loading avoids a second concurrent load; every other onStart, including a
        // return from the background, reloads the memes.
        if (viewModel.state.value !is Resource.Loading) {
            viewModel.viewModelScope.launch {
                viewModel.loadMemes()
            }
        }
    }

    companion object {
        const val defaultIndex = 0
    }

}
