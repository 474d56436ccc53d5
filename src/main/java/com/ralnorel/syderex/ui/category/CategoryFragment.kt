/*
 * Shows the sound categories, a banner ad and a pull-to-refresh spinner bound to the activity-wide
 * MainViewModel. setupViews wires the views and starts collectors tied to the view lifecycle, and
 * onStart asks for a normal reload. A category tap logs an analytics event and shows an
 * interstitial. Once the interstitial is dismissed, a PreviewSound command is sent, which the
 * collector turns into navigation to HomeFragment. Back presses go through handleExit, which needs
 * two presses within two seconds to leave the app.
 */
package com.ralnorel.syderex.ui.category

import adapter.CategoryAdapter
import ads.AdManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.ralnorel.syderex.ui.base.BaseFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralnorel.syderex.R
import com.ralnorel.syderex.ui.activity.MainViewModel
import com.ralnorel.syderex.databinding.FragmentCategoryBinding
import com.ralnorel.syderex.data.model.SoundCategory
import com.ralnorel.syderex.data.model.Sound
import com.ralnorel.syderex.ui.home.HomeFragment
import java.lang.reflect.Field
import kotlinx.coroutines.launch
import listener.CategoryListener
import com.ralnorel.syderex.data.model.Resource
import recycler.BaseAdapter
import toast.ToastUtil

class CategoryFragment : BaseFragment<FragmentCategoryBinding>(), BaseAdapter.OnItemClickListener, CategoryListener {

    private val categoryViewModel: CategoryViewModel by viewModels()

    private val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Created on first use in setupViews; this fragment receives the adapter's item and category
     * callbacks.
     */
    private val adapter: CategoryAdapter by lazy {
        CategoryAdapter(layoutInflater).also { adapter ->
            adapter.listener = this
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_category
    }

    override fun setupViews() {

        binding.adLayout.setup(0, 0, true, "4279")
        binding.bannerAdView.loadAd()
        // Logs each paid banner impression to analytics with the ad's revenue and unit id, a fixed
        // currency and a fixed platform name.
        binding.bannerAdView.setRevenueListener { ad ->
            FirebaseAnalytics.getInstance(requireActivity()).logEvent(
                "paid_ad_impression",
                Bundle().also { bundle ->
                    bundle.putDouble(FirebaseAnalytics.Param.VALUE, ad.revenue)
                    bundle.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, ad.adUnitId)
                    bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD")
                    bundle.putString(FirebaseAnalytics.Param.AD_PLATFORM, "AppLovin")
                }
            )
        }
        binding.setCategoryViewModel(categoryViewModel)
        binding.setMainViewModel(mainViewModel)

        try {
            // Reads the refresh layout's private spinner view by reflection and makes it fully
            // transparent. If the field is missing or inaccessible, the exception is swallowed and
            // the default spinner stays visible.
            val field: Field = binding.swipeRefreshLayout.javaClass.getDeclaredField("mCircleView")
            field.isAccessible = true
            val imageView: ImageView = field.get(binding.swipeRefreshLayout) as ImageView
            imageView.alpha = 0F
        } catch (_: NoSuchFieldException) {} catch (_: IllegalAccessException) {}


        // Saved scroll position is restored only once the list has items, so an empty first frame
        // does not use it up.
        adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        with(binding.recyclerView) {
            this.adapter = this@CategoryFragment.adapter
            setHasFixedSize(true)
            // A zero change duration stops the crossfade when an item is rebound.
            itemAnimator?.changeDuration = 0
        }

        binding.swipeRefreshLayout.setOnRefreshListener { mainViewModel.manualRefresh() }

        // Both collectors run in the view's lifecycle scope and are cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // The refreshing indicator follows the repository's loading state rather than the
            // swipe itself, so it also reflects loads started from onStart.
            mainViewModel.loadingFlow.collect { isLoading ->
                binding.swipeRefreshLayout.isRefreshing = isLoading
            }
        }
        // A chosen category opens its sounds.
        viewLifecycleOwner.lifecycleScope.launch {
            categoryViewModel.commandFlow.collect { event ->
                if (event is CategoryViewModel.Event.PreviewSound) navigate(HomeFragment(), "category" to event.nameCategory)
            }
        }

    }

    override fun onStart() {
        super.onStart()
        with(mainViewModel) {
            // Skips the request while a load is running; otherwise NORMAL makes loadData run with
            // refresh = false. The send runs in MainViewModel's scope, which is not tied to this
            // fragment.
            if (uiState.value !is Resource.Loading) {
                viewModelScope.launch { manualRefreshRequests.send(MainViewModel.RefreshMode.NORMAL) }
            }
        }
    }

    override fun handleExit() {
        // Second press while the flag is still set: open the home screen and finish the activity.
        if (categoryViewModel.isToastShown) {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            activity?.finish()
        } else {
            // First press: set the flag, show the hint and clear the flag 2000 ms later, so a
            // second press must come within two seconds.
            categoryViewModel.isToastShown = true
            val context = requireContext()
            val message = context.getString(R.string.press_back_exit_app)
            // Reuse the previous toast where the system still allows updating it
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // From API 30 on, a fresh toast is built on every first press.
                ToastUtil.toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
            } else {
                val toast = ToastUtil.toast
                if (toast == null || toast.view == null) {
                    ToastUtil.toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
                } else {
                    toast.setText(message)
                }
            }
            ToastUtil.toast?.show()
            Handler(Looper.getMainLooper()).postDelayed(
                { categoryViewModel.isToastShown = false },
                2000
            )
        }
    }

    private companion object {
        const val defaultIndex = 0
    }

    override fun onSoundClicked(sound: Sound) {

    }

    override fun onCategoryClicked(category: SoundCategory) {
        // For a category named "Rain Forest", the event name and the bundle's only key and value
        // all become "c_Rain_Forest".
        val nameCategory = category.name
        val bundle = Bundle().apply {
            putString("c_" + nameCategory.replace(" ", "_"), "c_" + nameCategory.replace(" ", "_"))
        }
        val firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        firebaseAnalytics.logEvent("c_" + nameCategory.replace(" ", "_"), bundle)
        // Navigation waits until the interstitial is dismissed. The command then goes through
        // CategoryViewModel's channel to the commandFlow collector started in setupViews.
        AdManager.showInterstitial(requireActivity(), object :
            AdManager.OnAdDismissedListener {
            override fun onDismissed() {
                with(categoryViewModel) {
                    category?.let { category ->
                        viewModelScope.launch {
                            commandChannel.send(CategoryViewModel.Event.PreviewSound(category.name))
                        }
                    }
                }
            }
        })
    }

    override fun onPlaybackStarted() {

    }

    override fun onPlaybackStopped() {

    }

}
