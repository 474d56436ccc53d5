package com.ralnorel.syderex.ui.base

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.applovin.mediation.MaxAd
import com.ralnorel.syderex.App
import com.ralnorel.syderex.R
import com.ralnorel.syderex.data.model.Sound
import com.ralnorel.syderex.ui.detail.ApplovinTracking
import com.ralnorel.syderex.ui.detail.DetailFragment
import com.google.gson.Gson

/** Shows [screen] with [arguments] in the activity's container; back returns to what showed before. */
fun FragmentManager.show(screen: Fragment, vararg arguments: Pair<String, Any?>) {
    screen.arguments = bundleOf(*arguments)
    beginTransaction().replace(R.id.container, screen).addToBackStack(null).commit()
}

/**
 * The screens: inflates the binding of [getLayoutId], calls [setupViews] and [observeData] and,
 * while the screen shows, hands the back press to [handleExit].
 */
abstract class BaseFragment<B : ViewDataBinding> : Fragment() {
    private var _binding: B? = null
    val binding: B get() = _binding!!

    abstract fun getLayoutId(): Int

    abstract fun setupViews()

    open fun observeData() {}

    /** Back returns to the previous screen. */
    open fun handleExit() {
        parentFragmentManager.popBackStack()
    }

    private var grantedAction: (() -> Unit)? = null
    private var deniedAction: (() -> Unit)? = null
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
        if (results.isNotEmpty() && results.values.all { it }) grantedAction?.invoke() else deniedAction?.invoke()
    }
    private val contentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onActivityResult(it) }

    /** Runs [positiveAction] with every one of [permissions] granted, asking for those missing; else [negativeAction]. */
    fun requestAccess(permissions: List<String>, positiveAction: () -> Unit, negativeAction: () -> Unit) {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) return positiveAction()
        grantedAction = positiveAction
        deniedAction = negativeAction
        permissionLauncher.launch(missing.toTypedArray())
    }

    /** Opens [intent] for a result, which [onActivityResult] gets. */
    fun openForResult(intent: Intent) = contentLauncher.launch(intent)

    open fun onActivityResult(result: ActivityResult) {}

    override fun getDefaultViewModelProviderFactory() =
        (requireActivity().application as App).viewModelFactory(this, arguments)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.lifecycleOwner = viewLifecycleOwner
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = handleExit()
        })
        setupViews()
        observeData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /** Shows [screen] with [arguments] in the activity's container; back returns here. */
    fun navigate(screen: Fragment, vararg arguments: Pair<String, Any?>) = parentFragmentManager.show(screen, *arguments)

    /** Previews the sound of [args] on Detail. */
    fun navigate(args: PreviewArgs) =
        navigate(DetailFragment(), "detail_sound" to Gson().fromJson(args.jsonSound, Sound::class.java).source)

    fun trackImpressionRevenue(ad: MaxAd) = ApplovinTracking.logAdRevenue(requireContext(), ad)
}
